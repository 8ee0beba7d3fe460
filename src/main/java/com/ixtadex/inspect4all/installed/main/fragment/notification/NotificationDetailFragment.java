/*
 * Shows the details of one notification: a header title, then date, description, form and document
 * rows that all use the same row layout. onCreateView inflates the layout and binds the fragment
 * before it binds each row holder to its container. onViewCreated then fills the rows from the
 * notification and hides the form and document rows when the notification has none. The document
 * it looks up is kept in a field, so a tap on the document row can open the stored file. The
 * action button closes the hosting activity.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

import model.Document;

import model.NotificationCursorItem;

import storage.PdfStorage;

import app.json.FileOpener;

import app.cache.DownloadDao;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

public class NotificationDetailFragment extends ThemedFragment {

    @BindView(R.id.notification_detail_group_date) public View dateGroup;
    @BindView(R.id.notification_detail_group_description) public View descriptionGroup;
    @BindView(R.id.notification_detail_group_form) public View formGroup;
    @BindView(R.id.notification_detail_group_document) public View documentGroup;
    @BindView(R.id.notification_detail_notification_name) public TextView headerTaskName;
    @BindView(R.id.notification_detail_action_button) public ThemedButton actionButton;
    /**
     * There is one holder per row. Their views exist only after binding in onCreateView.
     */
    public final IncludedGroup dateRow = new IncludedGroup();
    public final IncludedGroup descriptionRow = new IncludedGroup();
    public final IncludedGroup formRow = new IncludedGroup();
    public final IncludedGroup documentRow = new IncludedGroup();
    /**
     * This may be set directly before the view is created; otherwise onViewCreated reads it from
     * the arguments.
     */
    public NotificationCursorItem notification;
    /**
     * This is set only when the notification has a document id. It stays null when there is no id
     * or the lookup finds nothing, and onDocumentClick treats that as no document.
     */
    public Document document;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A notification that is already set takes priority over the "notification" argument. If
        // neither supplies one, creation fails.
        if (notification == null) {
            notification = getArguments().getParcelable("notification");
        }

        if (notification == null) {
            throw new IllegalStateException("No ExpandedNotificationEntity passed");
        }

        headerTaskName.setText(notification.title);

        dateRow.icon.setImageResource(R.drawable.ic_clock);
        dateRow.title.setText(R.string.generic_label_dateTime);
        // The date uses the short date-time style in the device's default locale.
        dateRow.value.setText(notification.date.toString(DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())));

        descriptionRow.icon.setImageResource(R.drawable.ic_info);
        descriptionRow.title.setText(R.string.generic_label_description);
        descriptionRow.value.setText(notification.description);

        // Without a form, the whole row container is hidden, not just its text.
        if (notification.hasForm()) {
            formRow.icon.setImageResource(R.drawable.ic_file);
            formRow.title.setText(R.string.generic_component_form);
            formRow.value.setText(notification.hasForm() ? notification.formName : getString(R.string.view_task_formname_unknown));
        } else {
            formGroup.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats a null id and an empty id alike, so both hide the document row.
        if (!TextUtils.isEmpty(notification.documentId)) {
            document = (Document) new DownloadDao(getContext()).findByIdentifier(notification.documentId);

            // The arrow appears only for a found document that has a name; otherwise the value
            // shows the unknown-name text.
            if ((document != null) && (document.name != null)) {
                documentRow.arrow.setVisibility(View.VISIBLE);
            }

            documentRow.icon.setImageResource(R.drawable.ic_file);
            documentRow.title.setText(R.string.generic_component_document);
            documentRow.value.setText(((document != null) && (document.name != null)) ? document.name : getString(R.string.view_task_formname_unknown));
        } else {
            documentGroup.setVisibility(View.GONE);
        }

        actionButton.setText(R.string.generic_response_ok);
        actionButton.setEnabled(true);
    }

    @Override
    public String getTitle() {
        return getString(R.string.view_main_notification_title);
    }

    /**
     * There are three outcomes: with no document a "none" message is shown, with a document whose
     * file is not yet in PDF storage a sync message is shown, and only a stored file is opened.
     * The row stays clickable even when its arrow is hidden.
     */
    @OnClick(R.id.notification_detail_group_document) public void onDocumentClick() {
        if (document != null) {
            if (new PdfStorage(getContext()).exists(document.fileId)) {
                FileOpener.open(getContext(), document.fileId);
            } else {
                Toast.makeText(getContext(), R.string.view_main_notification_error_document_sync, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.view_main_notification_error_document_none, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.notification_detail_action_button) public void onActionButtonClicked() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_detail_fragment, container, false);
        // The fragment must be bound first, because that fills the four group fields the row
        // bindings below use as containers.
        ButterKnife.bind(this, view);
        // Each row binds inside its own group because all rows share the same child ids; a lookup
        // across the whole view would resolve each row to the first match.
        ButterKnife.bind(dateRow, dateGroup);
        ButterKnife.bind(descriptionRow, descriptionGroup);
        ButterKnife.bind(formRow, formGroup);
        ButterKnife.bind(documentRow, documentGroup);
        return view;
    }

    /**
     * Holds the icon, title, value and arrow of one detail row. It has no view of its own and is
     * bound to a group container.
     */
    public static class IncludedGroup {

        @BindView(R.id.list_detail_item_icon) public ImageView icon;
        @BindView(R.id.list_detail_item_title) public TextView title;
        @BindView(R.id.list_detail_item_value) public TextView value;
        @BindView(R.id.list_detail_item_arrow) public ImageView arrow;

    }

}
