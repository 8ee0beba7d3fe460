package callback;

import android.view.View;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

import task.ResultListener;

/**
 * Answer of PdfStorage.findFile for a document row: the download icon shows only while no PDF of
 * the document is stored.
 */
public final class DownloadStateCallback implements ResultListener {

    public final DocumentViewHolder holder;

    public DownloadStateCallback(DocumentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(boolean found) {
        holder.download.setVisibility(found ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(com.ixtadex.incontrol.klepierre.R.id.document_item_download_label).setVisibility(holder.download.getVisibility());
    }
}
