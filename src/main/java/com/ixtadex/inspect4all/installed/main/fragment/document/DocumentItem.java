/*
 * Row layout for one document. setEntity fills in the date, the name and the form name when there
 * is one. It shows the download icon only when PdfStorage has no file for the document's fileId.
 * Tapping the icon while online swaps it for a progress bar and requests an expedited sync of type
 * 11 carrying that fileId, and offline it shows a toast. The overflow icon opens a popup menu, and
 * a MenuItemClickListener holding this row handles its item clicks.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.NetworkState;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import model.Document;

import app.theme.ThemeManager;

import storage.PdfStorage;

import layouts.EntityItemLayout;

import app.account.AccountHelper;

import document.MenuItemClickListener;

import java.util.Locale;

public class DocumentItem extends EntityItemLayout<Document> {

    public static final int NONE = 0;

    public DocumentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.document_item_created)
    public TextView date;

    @BindView(R.id.document_item_name)
    public TextView name;

    @BindView(R.id.document_item_form_name)
    public TextView formName;

    @BindView(R.id.document_item_download)
    public ImageView download;

    @BindView(R.id.document_item_download_progress)
    public ProgressBar downloadProgress;

    @BindView(R.id.document_item_overflow)
    public ImageView overflow;

    @BindView(R.id.document_item_form_container)
    public LinearLayout formContainer;

    @OnClick(R.id.document_item_download)
    public void downloadPdf() {
        Context context = getContext();
        boolean connected = new NetworkState(context).isConnected();
        if (connected) {
            // The progress bar replaces the icon at once, and the next setEntity call resets both
            // views.
            download.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);
            new AccountHelper(getContext(), null);
            // The sync_uuid extra carries the bound document's fileId.
            String documentUUID = getEntity().fileId;
            Bundle settingsBundle = new Bundle();
            settingsBundle.putString("sync_uuid", documentUUID);
            settingsBundle.putInt("sync_type", 11);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", settingsBundle);
        } else {
            Toast.makeText(getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.document_item_overflow)
    public void showPopupMenu(View view) {
        final PopupMenu popup = new PopupMenu(getContext(), view);
        // The listener is set before the menu is inflated and shown, and it receives this row.
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.inflate(R.menu.document_item_popup_menu);
        popup.show();
    }

    @Override
    public void setEntity(Document entity) {
        super.setEntity(entity);
        // Formats the date as day-month-year with 24-hour time and seconds, using the default
        // locale.
        this.date.setText(entity.dateLastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        this.name.setText(entity.name);
        // A null or empty form name hides the whole container. Both branches set visibility, so a
        // row bound again never keeps the previous document's state.
        if (entity.formName == null || entity.formName.isEmpty()) {
            formContainer.setVisibility(View.GONE);
        } else {
            formContainer.setVisibility(View.VISIBLE);
            this.formName.setText(entity.formName);
        }
        // The progress bar is reset on every bind, so a row bound again never keeps a spinner from
        // an earlier download request.
        this.downloadProgress.setVisibility(View.GONE);
        PdfStorage ps = new PdfStorage(getContext());
        // The download icon shows only while no stored PDF exists for this fileId.
        if (ps.exists(getEntity().fileId)) {
            this.download.setVisibility(View.GONE);
        } else {
            this.download.setVisibility(View.VISIBLE);
        }
    }
}
