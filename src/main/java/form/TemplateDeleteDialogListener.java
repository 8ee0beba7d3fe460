package form;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import app.async.task.RemoveTemplatesTask;
import app.theme.ThemeManager;

import kotlin.Unit;

/**
 * Positive button of the forms screen's delete dialog: removes the form from the organization
 * (v1 DELETE Form) and, once the server agreed, syncs so the form leaves the local list. An error
 * is shown as a toast.
 */
public final class TemplateDeleteDialogListener implements ThemedDialog.ThemedDialogListener {
    public final Fragment fragment;
    public final String formId;

    public TemplateDeleteDialogListener(Fragment fragment, String formId) {
        this.fragment = fragment;
        this.formId = formId;
    }

    @Override
    public void onClick(ThemedDialog dialog) {
        final Context context = fragment.requireContext().getApplicationContext();
        new RemoveTemplatesTask(context, formId, error -> {
            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("sync_type", 1);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle);
            }
            return Unit.INSTANCE;
        }).execute();
        dialog.dismiss();
    }
}
