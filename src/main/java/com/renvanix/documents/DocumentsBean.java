/*
 * Pairs a Documents record with the progress text and percentage that DocumentsAdapter shows; a
 * document already marked sent starts with the sent message and progress 0, which hides its bar.
 */
package com.renvanix.documents;

import com.fs.communal.activities.R;
import com.renvanix.db.Documents;
import com.renvanix.helpers.Config;

public class DocumentsBean
{
	public String progressComment = "";
	public int progress = 0;
	public Documents doc;

	public DocumentsBean(Documents doc)
	{
		super();

		this.doc = doc;
		if(doc.is_sent == 1) {
			// Needs Config.appContext, which Config.Initialize sets, before a bean for a sent
			// document is built.
			progressComment = Config.appContext.getString(R.string.fileSent);
			this.progress = 0;
		}
	}

	public void setProgressComment(String progressComment)
	{
		this.progressComment = progressComment;

	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public void setProgress(String progressComment, int progress)
	{
		// The percentage is appended only when positive, e.g. ("Sending", 45) gives "Sending
		// (45%)" while ("Sending", 0) gives "Sending".
		this.progressComment = progressComment + (progress>0?" ("+progress+"%)":"");
		this.progress = progress;
	}
}
