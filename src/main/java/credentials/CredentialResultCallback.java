/*
 * Completes Smart Lock credential tasks for a CredentialSaver, with kind choosing the reaction.
 * Kind 0 handles a credential request. A result goes to save(), and a failure either starts the
 * resolution flow with request code 1 or signs the account out. Other kinds act only on failure,
 * by starting a resolution with request code 0, and log when it cannot be sent.
 */
package credentials;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.account.AccountHelper;

public final class CredentialResultCallback implements OnCompleteListener {
    public final CredentialSaver helper;

    public CredentialResultCallback(CredentialSaver helper, int kind) {
        this.kind = kind;
        this.helper = helper;
    }

    public final int kind;



    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0: {
                CredentialSaver saver = this.helper;

                if (task.isSuccessful()) {
                    saver.save(((CredentialRequestResponse) task.getResult()).getCredential());

                } else {
                    Exception exception = task.getException();
                    boolean callbackFailed = true;

                    if (exception instanceof ResolvableApiException) {

                        Status status = ((ResolvableApiException) exception).getStatus();

                        // In the Play services common status codes, 6 is RESOLUTION_REQUIRED, and
                        // only that status starts a resolution here.
                        if (status.getStatusCode() == 6) {
                            try {
                                status.startResolutionForResult((Activity) saver.context, 1);
                                // Cleared only once the resolution has started. A send failure, or
                                // a context that is not an Activity, leaves it true.
                                callbackFailed = false;

                            } catch (IntentSender.SendIntentException | ClassCastException ignore) {
                            }
                        }
                    }

                    // Any failure that is not resolved above ends in signOut on the callback,
                    // which is cast to AccountHelper.
                    if (callbackFailed) {
                        ((AccountHelper) saver.callback).signOut();
                    }
                }
                return;
            }
            default: {
                CredentialSaver saver = this.helper;

                if (!task.isSuccessful()) {
                    Exception exception = task.getException();

                    if (exception instanceof ResolvableApiException) {
                        ApiException apiException = (ResolvableApiException) exception;
                        try {
                            // This branch never signs out, and a send failure is only logged under
                            // the GoogleSmartLock tag.
                            Activity activity = (Activity) saver.context;
                            apiException.getStatus().startResolutionForResult(activity, 0);
                        } catch (IntentSender.SendIntentException sendException) {
                            Log.e("GoogleSmartLock", "Failed to send resolution.", sendException);
                        }
                    }
                }
                return;
            }
        }
    }
}
