/*
 * Dialog for emailing a Document. It loads organization settings through loader 1, which decide
 * whether the DOCX option is offered, then validates the recipient and starts a ShareDocumentTask
 * with the chosen formats. The Document must be in the arguments before onCreate. Views are bound
 * in onCreateView, and onViewCreated then starts the loader and styles them. While documentCursor
 * is null the form stays in its loading state and send does nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import androidx.loader.content.Loader;

import app.cache.SelectBuilder;

import document.DocumentResultCallback;

import app.json.ContactPicker;
import app.json.PermissionHelper;

import androidx.loader.app.LoaderManager;

import model.Document;
import model.DocumentCursor;

import content.querybuilder.IntQueryStep;
import content.querybuilder.QueryStep;

import contract.OrganizationContract;

import task.ShareDocumentTask;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import app.json.ViewStyler;

public class DocumentShareDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {

    public Document document;
    /**
     * Settings row set by onLoadFinished; it stays null until the loader returns at least one row,
     * and both the view state and send depend on it.
     */
    public DocumentCursor documentCursor;
    @BindView(R.id.document_share_dialog_header)
    public RelativeLayout header;
    @BindView(R.id.document_share_dialog_footer)
    public RelativeLayout footer;

    @BindView(R.id.document_share_dialog_receiver)
    public EditText receiver;
    @BindView(R.id.document_share_dialog_message)
    public EditText message;
    @BindView(R.id.document_share_dialog_confirm)
    public Button confirm;
    @BindView(R.id.document_share_dialog_cancel)
    public Button cancel;
    @BindView(R.id.document_share_dialog_content_container)
    public ScrollView container;
    @BindView(R.id.document_share_dialog_loading)
    public ProgressBar loadingIndicator;

    @BindView(R.id.document_share_dialog_pdf)
    public CheckBox pdf;
    @BindView(R.id.document_share_dialog_docx)
    public CheckBox docx;

    /**
     * Loading hides the form and confirm button and shows the spinner. The other branch reads
     * documentCursor.docxEnabled, so it is only reached when documentCursor is set; every caller
     * passes either documentCursor == null or true.
     */
    public final void updateViewState(boolean loading) {
        if (loading) {
            container.setVisibility(View.INVISIBLE);
            confirm.setVisibility(View.GONE);

            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.VISIBLE);

            loadingIndicator.setVisibility(View.INVISIBLE);

            if (documentCursor.docxEnabled) {
                docx.setVisibility(View.VISIBLE);

            }
            else {
                docx.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 1 builds a loader, a select over the organization content URI; any other id
        // returns null.
        switch (id) {
            case 1:

                final QueryStep step = SelectBuilder.buildSelect(21)
                        .fromUri(OrganizationContract.CONTENT_URI);
                return new IntQueryStep(step, id).build().createLoader(getContext());
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        switch (loader.getId()) {
            case 1:
                Cursor c = (Cursor) cursor;
                // A null or empty result leaves documentCursor unchanged, so if nothing was loaded
                // earlier the dialog stays in its loading state.
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    documentCursor = new DocumentCursor(c);
                }
                updateViewState(documentCursor == null);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The arguments must carry a parcelable Document under the key "document"; without it the
        // dialog cannot be created.
        if ((document = (Document) args.getParcelable("document")) == null) {
            throw new IllegalStateException("Must supply a document to this fragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.document_share_dialog, container, false);
        // ButterKnife.bind fills the @BindView fields and wires the clicks through
        // DocumentShareDialog_ViewBinding, so the fields are null until this runs.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initLoader reuses an existing loader 1 if one is still alive, so a result it already
        // holds can reach onLoadFinished again.
        LoaderManager.getInstance(this).initLoader(1, null, this);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            // A transparent window background means only the inflated layout is drawn, not the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ColorPalette colors = ThemeManager.INSTANCE.colors;
        ViewStyler.style(header, colors.secondary);
        ViewStyler.style(footer, colors.borderLight);
        ViewStyler.style(confirm, colors.secondary);
        ViewStyler.style(cancel, colors.border);

        cancel.setTextColor(colors.bodyText);

        //by default
        pdf.setChecked(true);

        // Shows the spinner until the organization row arrives, unless documentCursor is already
        // set.
        updateViewState(documentCursor == null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            // Applies the DialogAnimation style to the dialog window's enter and exit transitions.
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @OnClick
    public void send() {
        // Ignored until the organization settings have loaded.
        if (documentCursor == null) {
            return;
        }
        String recepient = receiver.getText().toString();
        String body = message.getText().toString();

        // Both checks show the same error. "bob" fails the second check, while "a@b" passes, since
        // only the presence of an @ is tested.
        if (recepient.isEmpty()) {
            receiver.setError(getString(R.string.error_email_invalid));
            receiver.requestFocus();
            return;
        }

        if (!recepient.contains("@")) {
            receiver.setError(getString(R.string.error_email_invalid));
            receiver.requestFocus();
            return;
        }

        // Switches to the loading view before starting the task, which hides confirm so it cannot
        // be pressed again.
        updateViewState(true);

        boolean pdfChecked = pdf.isChecked();
        boolean docxChecked = docx.isChecked();

        // Sends the document id, recipient, message and both format flags; the outcome comes back
        // to this dialog through DocumentResultCallback.
        ShareDocumentTask task = new ShareDocumentTask(requireContext(), this.document.id, recepient,
                body, pdfChecked, docxChecked, new DocumentResultCallback(this));
        task.execute();
    }

    @OnClick
    public void close() {
        dismiss();
    }

    @OnClick
    public void openContacts() {
        // ActionCallback receives this dialog and handles the permission outcome; a picked contact
        // comes back through onActivityResult.
        PermissionHelper.requestPermission((BaseActivity) getActivity(), Manifest.permission.READ_CONTACTS, new ActionCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 11901 is handled; everything else is ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != 11901) {
            return;
        }

        String email = ContactPicker.readEmail(getContext(), data);
        if (!TextUtils.isEmpty(email)) {
            receiver.setText(email);
            receiver.setSelection(email.length());
        }
    }

}
