/*
 * Shows one document row. setEntity copies the date, name, optional form name and shared marker
 * into the bound views, then updateDownloadState chooses between a progress bar and a stored-file
 * lookup. The share icon passes the row's Document to the handler, and the overflow icon opens a
 * popup menu whose clone item requires a form. Views are bound in the constructor, and setEntity
 * must run before any click handler reads entity.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.DownloadStateCallback;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

import ui.cursor.EntityViewHolder;

import document.MenuItemClickListener;

import entity.BaseEntity;
import model.Document;

import storage.PdfStorage;

import java.util.Locale;

public class DocumentViewHolder extends EntityViewHolder {

    @BindView(R.id.document_item_created)
    public TextView date;
    @BindView(R.id.document_item_name)
    public TextView name;
    @BindView(R.id.document_item_shared)
    public TextView shared;
    @BindView(R.id.document_item_form_container)
    public LinearLayout formContainer;
    @BindView(R.id.document_item_form_name)
    public TextView formName;
    @BindView(R.id.document_item_share)
    public ImageView share;
    @BindView(R.id.document_item_download)
    public ImageView download;
    @BindView(R.id.document_item_download_progress)
    public I4AProgressBar downloadProgress;
    @BindView(R.id.document_item_overflow)
    public ImageView overflow;
    /**
     * Set by DocumentAdapter when the holder is created; shareDocument does nothing while it is
     * null.
     */
    public ShareHandler listener;

    public DocumentViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_toolbar_document_item, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    @OnClick
    public void shareDocument() {
        // Does nothing until the adapter has supplied a handler.
        if (listener != null) {
            ((DocumentFragment) listener).showShareDialog((Document) entity);
        }
    }

    @OnClick
    public void showPopupMenu(final View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(DocumentViewHolder.this));
        popupMenu.inflate(R.menu.document_item_popup_menu);

        //disable menu options
        if (((Document) entity).formId == null) {
            // A document without a formId loses the clone entry.
            popupMenu.getMenu().removeItem(R.id.document_item_clone);
        }
        popupMenu.show();
    }

    @Override
    public void setEntity(BaseEntity entity) {
        Document document = (Document) entity;
        this.entity = document;

        // Uses day-month-year with 24-hour time, formatted for the device's default locale.
        date.setText(document.dateLastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        name.setText(document.name);
        String formValue = document.formName;

        // A null or empty form name hides the whole form container, not only its text.
        if (formValue != null && !formValue.isEmpty()) {
            formContainer.setVisibility(View.VISIBLE);
            formName.setText(document.formName);
        } else {
            formContainer.setVisibility(View.GONE);
        }

        // Only whether shared is null matters; its value is not displayed.
        if (document.shared != null) {
            shared.setVisibility(View.VISIBLE);
        } else {
            shared.setVisibility(View.GONE);
        }

        updateDownloadState();
    }

    public void updateDownloadState() {
        Document document = (Document) entity;

        // The download label has no bound field, so it is looked up by id on each call.
        if (document.isDownloading()) {
            download.setVisibility(View.GONE);
            itemView.findViewById(R.id.document_item_download_label).setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);
        } else {
            // The progress bar is reset and hidden before the stored file is looked up by fileId.
            // DownloadStateCallback gets this holder so it can update the row with the result.
            downloadProgress.reset();
            downloadProgress.setVisibility(View.GONE);

            PdfStorage pdfStorage = new PdfStorage(getContext());
            pdfStorage.findFile(document.fileId, new DownloadStateCallback(this));
        }
    }

    /**
     * Declares no methods; shareDocument casts the handler to DocumentFragment to call
     * showShareDialog.
     */
    public interface ShareHandler {
    }
}
