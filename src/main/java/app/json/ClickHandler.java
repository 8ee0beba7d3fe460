/*
 * One click listener class serves five uses, chosen by the constructor that sets kind. Kind 0
 * passes the snackbar to a SnackbarListener, 1 and 2 pass a list item model to its listener, 3
 * passes an image string to the adapter's listener, and 4 starts deleting a form template. target
 * and payload are typed Object and cast back in onClick, so each kind relies on its constructor
 * having stored the matching pair. The template case checks connectivity and active drafts before
 * it builds a confirmation dialog.
 */
package app.json;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.NetworkState;
import androidx.fragment.app.FragmentManager;

import app.cache.DraftDao;
import app.cyrevan.CaseImageAdapter;
import app.datasource.DataSourceItemListener;
import app.datasource.DataSourceItemViewHolder;
import app.document.DocumentDataItemCallback;
import app.document.DocumentDataViewHolder;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormViewHolder;

import entity.FormEntity;
import form.TemplateDeleteDialogListener;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Only the constructors set it, to a value from 0 to 4.
     */
    public final int kind;
    /**
     * The receiver for the kind, cast in onClick back to the type its constructor accepted.
     */
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SnackbarUtils.SnackbarListener snackbarListener = (SnackbarUtils.SnackbarListener) this.target;
                Snackbar snackbar = (Snackbar) this.payload;
                // With a null listener, clicking the action does nothing.
                if(snackbarListener != null) {
                    snackbarListener.onAction(snackbar);
                }
                return;
            case 1:
                DataSourceItemListener dataSourceItemListener = (DataSourceItemListener) this.target;
                DataSourceItemModel dataSourceItemModel = (DataSourceItemModel) this.payload;
                int dataSourceViewType = DataSourceItemViewHolder.viewType;
                // Both values go through checkNotNullParameter before the listener is called.
                Intrinsics.checkNotNullParameter(dataSourceItemListener, "$listener");
                Intrinsics.checkNotNullParameter(dataSourceItemModel, "$dataSourceItemModel");
                dataSourceItemListener.onItemSelected(dataSourceItemModel);
                return;
            case 2:
                DocumentDataItemCallback documentDataItemCallback = (DocumentDataItemCallback) this.target;
                DocumentDataItemModel documentDataItemModel = (DocumentDataItemModel) this.payload;
                int documentDataViewType = DocumentDataViewHolder.ITEM_VIEW_TYPE;
                // checkNotNullParameter throws if either value is null, so the callback is never
                // reached with a null listener or model.
                Intrinsics.checkNotNullParameter(documentDataItemCallback, "$listener");
                Intrinsics.checkNotNullParameter(documentDataItemModel, "$documentDataItemModel");
                documentDataItemCallback.onItemSelected(documentDataItemModel);
                return;
            case 3:
                CaseImageAdapter caseImageAdapter = (CaseImageAdapter) this.target;
                String image = (String) this.payload;
                // The adapter's listener is read at click time, so a listener set after this
                // handler was made is still used, and a null one is skipped.
                CaseImageAdapter.ImageSelectListener imageListener = caseImageAdapter.listener;
                if(imageListener != null) {
                    imageListener.onImageSelected(image);
                }
                return;
            // Only kind 4, set by the FormViewHolder constructor, reaches this branch.
            default:
                FormViewHolder formViewHolder = (FormViewHolder)this.target;
                FormEntity formEntity = (FormEntity)this.payload;
                FormViewHolder.FormItemListener formItemListener = formViewHolder.listener;
                String formId = formEntity.id;
                // The holder's listener must be a FormFragment, or this cast throws
                // ClassCastException.
                FormFragment formFragment = (FormFragment)formItemListener;
                Context context = formFragment.getContext();
                // Deletion needs a network that is connected or still connecting. Offline, a short
                // snackbar reports the missing connection instead.
                if(new NetworkState(context).isConnectedOrConnecting()) {
                    String message = formFragment.getString(R.string.view_main_form_template_delete_message);
                    // If the form has any active drafts, the draft warning is appended after ". ",
                    // giving the base message, a period and space, then the warning.
                    if(new DraftDao(formFragment.getContext()).getActiveDrafts(formId).size() > 0) {
                        message = message + ". " + formFragment.getString(R.string.warning_form_template_delete_draft_warning);
                    }
                    ThemedDialog themedDialog = new ThemedDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("title", R.string.view_main_form_template_delete_title);
                    bundle.putString("message_text", message);
                    ConfirmDialogCallback confirmDialogCallback = ConfirmDialogCallback.TEMPLATE_DELETE_CANCEL;
                    bundle.putInt("negative", R.string.generic_response_cancel);
                    themedDialog.negativeListener = confirmDialogCallback;
                    // Delete hands the fragment and form id to TemplateDeleteDialogListener, and
                    // Cancel uses the shared TEMPLATE_DELETE_CANCEL callback.
                    TemplateDeleteDialogListener templateDeleteDialogListener = new TemplateDeleteDialogListener(formFragment, formId);
                    bundle.putInt("positive", R.string.generic_action_delete);
                    themedDialog.positiveListener = templateDeleteDialogListener;
                    FragmentManager fragmentManager = formFragment.getParentFragmentManager();
                    themedDialog.setArguments(bundle);
                    themedDialog.show(fragmentManager, "ThemedDialog");
                    return;
                }
                View fragmentView = formFragment.getView();
                if(fragmentView != null) {
                    // -1 is Snackbar.LENGTH_SHORT. Nothing is shown if the fragment has no view.
                    Snackbar.make(fragmentView.findViewById(R.id.containerCoordinatorLayout), R.string.error_no_connection, -1).show();

                }
        }
    }

    /**
     * Kind 4 is the form template delete click. The other constructors set kinds 0 to 3.
     */
    public ClickHandler(FormViewHolder formViewHolder, FormEntity formEntity) {
        this.kind = 4;
        this.target = formViewHolder;
        this.payload = formEntity;
    }

    public ClickHandler(SnackbarUtils.SnackbarListener snackbarListener, Snackbar snackbar) {
        this.kind = 0;
        this.target = snackbarListener;
        this.payload = snackbar;
    }

    public ClickHandler(CaseImageAdapter caseImageAdapter, String s) {
        this.kind = 3;
        this.target = caseImageAdapter;
        this.payload = s;
    }

    public ClickHandler(DataSourceItemListener dataSourceItemListener, DataSourceItemModel dataSourceItemModel) {
        this.kind = 1;
        this.target = dataSourceItemListener;
        this.payload = dataSourceItemModel;
    }

    public ClickHandler(DocumentDataItemCallback documentDataItemCallback, DocumentDataItemModel documentDataItemModel) {
        this.kind = 2;
        this.target = documentDataItemCallback;
        this.payload = documentDataItemModel;
    }
}
