/*
 * Renders DocumentsBean items as rows with date, type name, progress text, a progress bar and a
 * thumbnail. Row views are recycled through a ViewHolder kept in the view tag, so every field of a
 * reused row is overwritten on each getView call. The holder also keeps the bound Documents, which
 * lets click handlers read the document from the row's tag.
 */
package com.renvanix.documents;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.db.Documents;

import java.util.List;

public class DocumentsAdapter extends ArrayAdapter<DocumentsBean>
{
	private static int count = 0;

	private LayoutInflater inflater;
	public final List <DocumentsBean> documentsList;
    public final Context context;

	 public DocumentsAdapter(Context context, int textViewResourceId,List<DocumentsBean> objects )
	 {
		 super(context, textViewResourceId, objects);
		 this.documentsList = objects;
         this.context = context;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are looked up once and cached in a new holder.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.documents_row, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.docDate = (TextView) convertView.findViewById(R.id.textViewDocumentDate);
			viewHolder.docName = (TextView) convertView.findViewById(R.id.textViewDocumentName);
			viewHolder.docProgressText = (TextView) convertView.findViewById(R.id.textViewDocumentProgress);
			viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.progressBarDocument);
            viewHolder.img=(ImageView)convertView.findViewById(R.id.imageViewDocumentThumb);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

        DocumentsBean documentBean = documentsList.get(position);
        Documents document = documentBean.doc;
        viewHolder.docDate.setText(document.creation_date);
        // A type id of -1 shows only the type text; any other id appends the document id, e.g.
        // type text "T" with id 12 gives "T 12".
        if(document.doc_type_id!=-1){
            viewHolder.docName.setText(document.getType()+" "+document.id);
        }else{
            viewHolder.docName.setText(document.getType());
        }
        // A non-null secondDescription takes priority over the bean's progress comment.
        if(documentBean.doc == null || documentBean.doc.secondDescription == null)
            viewHolder.docProgressText.setText(documentBean.progressComment);
        else
            viewHolder.docProgressText.setText(documentBean.doc.secondDescription);

        viewHolder.doc = document;
        int progress = documentBean.progress;
        viewHolder.bar.setProgress(progress);

		// Progress 0 is also what DocumentsBean sets for sent documents, so their bar is hidden;
		// INVISIBLE keeps the bar's space in the layout.
		if (progress == 0)
			viewHolder.bar.setVisibility(View.INVISIBLE);
		else
			viewHolder.bar.setVisibility(View.VISIBLE);


        try{
            Bitmap bmp=viewHolder.doc.getImageMiniature();
            // Clearing the image when there is no thumbnail stops a recycled row from showing the
            // previous document's picture; any exception while loading is printed and the row is
            // still returned.
            if(bmp!=null)
            {
                viewHolder.img.setImageBitmap(bmp);
            }
            else
                viewHolder.img.setImageDrawable(null);
        }catch(Exception exc)
        {
            exc.printStackTrace();
        }
		return convertView;
	}


	/**
	 * Caches one row's child views together with the document last bound to that row.
	 */
	public static class ViewHolder
	{
        public Documents doc;
        TextView docDate;
		TextView docName;
		TextView docProgressText;
        ProgressBar bar;
        ImageView img;
    }
}
