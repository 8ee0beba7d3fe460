/*
 * A Kotlin three-argument callback that delivers an asynchronous result to one of two screens,
 * chosen by which constructor built it. For the share dialog the arguments are a success flag, an
 * offline flag and an error message. For a template detail screen they are the new id, the
 * template and an error message. invoke returns null on every path.
 */
package document;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.account.AccountHelper;
import app.theme.ThemeManager;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;
import model.Template;
import contracts.FormContract;

import kotlin.jvm.functions.Function3;

public final class DocumentResultCallback implements Function3 {

    // 0: share dialog result, 1: template add result
    public final int mode;
    public final Object target;

    public DocumentResultCallback(DocumentShareDialog documentShareDialog) {
        this.mode = 0;
        this.target = documentShareDialog;
    }

    public DocumentResultCallback(TemplateDetailFragment templateDetailFragment) {
        this.mode = 1;
        this.target = templateDetailFragment;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        boolean added = true;
        switch (this.mode) {
            case 0:
                DocumentShareDialog documentShareDialog = (DocumentShareDialog) this.target;
                // first is always unboxed and second is unboxed on success, so a null in either
                // throws NullPointerException.
                Boolean bool = (Boolean) first;
                Boolean bool2 = (Boolean) second;
                String str = (String) third;
                // The dialog may have been detached or hidden while the request ran. In that case
                // the result is dropped and none of its views are touched.
                if (!documentShareDialog.isDetached() && documentShareDialog.isAdded() && documentShareDialog.isVisible()) {
                    // This runs before the branch, so the view state is reset with false on both
                    // the failure and the success path.
                    documentShareDialog.updateViewState(false);
                    if (!bool.booleanValue()) {
                        // A failure shows the supplied message as a long toast centred on screen
                        // (gravity 17 is Gravity.CENTER) and leaves the dialog open.
                        Toast makeText = Toast.makeText(documentShareDialog.getContext(), str, 1);
                        makeText.setGravity(17, 0, 0);
                        makeText.show();
                        return null;
                    }
                    // On success the form is reset: receiver and message emptied, PDF checked and
                    // DOCX unchecked.
                    documentShareDialog.receiver.setText("");
                    documentShareDialog.message.setText("");
                    documentShareDialog.pdf.setChecked(true);
                    documentShareDialog.docx.setChecked(false);
                    // The offline flag selects which confirmation string the toast shows.
                    int i2 = bool2.booleanValue() ? R.string.view_document_share_offline : R.string.view_document_share_send;
                    Toast makeText2 = Toast.makeText(documentShareDialog.getContext(), i2, 1);
                    makeText2.setGravity(17, 0, 0);
                    makeText2.show();
                    // dismissAllowingStateLoss avoids the IllegalStateException that dismiss()
                    // throws once the host has saved its state.
                    documentShareDialog.dismissAllowingStateLoss();
                }
                return null;
            default:
                TemplateDetailFragment templateDetailFragment = (TemplateDetailFragment) this.target;
                String str2 = (String) first;
                Template template = (Template) second;
                String str3 = (String) third;
                if (str3 != null) {
                    Log.d("Template", "Unable to add template " + str3);
                    // On error the add state shows "added" only if the template already had an
                    // addedId. A failed add on a template whose id is set keeps true, and a failed
                    // first add gives false.
                    if (templateDetailFragment.template.addedId == null) {
                        added = false;
                    }
                    templateDetailFragment.updateAddState(added);
                    templateDetailFragment.add.clearAnimation();
                } else {
                    // On success the new id is stored, and a content observer is registered on
                    // FormContract.CONTENT_URI with descendant URIs included. A manual, expedited
                    // sync of type 1 is then requested.
                    templateDetailFragment.template.addedId = str2;
                    templateDetailFragment.getContext().getContentResolver().registerContentObserver(FormContract.CONTENT_URI, true, templateDetailFragment.contentObserver);
                    Context context = templateDetailFragment.getContext();
                    AccountHelper accountHelper = new AccountHelper(context, null);
                    Bundle bundle = new Bundle();
                    bundle.putInt("sync_type", 1);
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                    ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle);
                }
                return null;
        }
    }
}
