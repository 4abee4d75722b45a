/*
 * Callback through which an upload reports progress text and percentage and marks the uploading
 * document as sent.
 */
package com.renvanix.documents;

public interface IDocumentSendable
{
	void setProgress(String progressComment, int progress);
	void setUploadingDocumentAsSent();
}
