/*
 * Holds the Smart Lock credentials client and turns a retrieved credential into an app login. A
 * credential with an account type causes a sign-out instead. A password credential first clears
 * local data when it belongs to a user other than the current variant's, then runs LoginTask and
 * keeps the credential.
 */
package credentials;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;

import java.util.Objects;

import app.account.AccountHelper;
import app.account.AccountLoginCallback;
import app.cache.VariantDao;
import app.async.task.LoginTask;
import app.json.AccountUtils;

public class CredentialSaver {

    public final CredentialsClient client;
    public Context context;
    /**
     * Set only after a password login has been started, and stays null otherwise.
     */
    public Credential credential;
    public SmartLockCallback callback;


    public CredentialSaver(Context context, SmartLockCallback callback) {
        this.context = context;
        this.callback = callback;
        // The client is built once from the constructor's context with default options.
        client = Credentials.getClient(context, CredentialsOptions.DEFAULT);
    }

    public final void save(Credential credential) {

        if (credential.getAccountType() != null) {
            ((AccountHelper) callback).signOut();

        } else {
            SmartLockCallback smartLock = callback;
            String user = credential.getId();
            String pass = credential.getPassword();

            AccountHelper accountHelper = (AccountHelper) smartLock;
            VariantDao variantDao = new VariantDao(accountHelper.context, 1);
            // Local data is cleared only when a current variant exists and its email differs from
            // the credential id. With no current variant, nothing is cleared.
            if (variantDao.getCurrent() != null && !Objects.equals(variantDao.getCurrent().email, user)) {
                AccountUtils.clearDatabase(accountHelper.context);
            }
            // The listener hears that login has started before the task runs, and
            // AccountLoginCallback receives the outcome.
            accountHelper.listener.onLoginStarted();
            LoginTask loginTask = new LoginTask(accountHelper.context, user, pass, new AccountLoginCallback(accountHelper));
            loginTask.execute();

            this.credential = credential;
        }

    }


}
