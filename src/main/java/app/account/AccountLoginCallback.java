/*
 * Handles a login result for AccountHelper. A non-empty message reselects the stored accounts
 * without a Smart Lock query. Otherwise the stored Smart Lock credential is deleted, a toast is
 * shown and the helper signs out.
 */
package app.account;

import android.accounts.Account;
import android.widget.Toast;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;

import app.async.task.LoginTask;
import credentials.CredentialSaver;

import java.util.Objects;

public final class AccountLoginCallback implements LoginTask.LoginCallback {
    public final AccountHelper helper;

    @Override
    public final void onLogin(boolean success, String token, String message, String username, String password, UserSettingsModel userSettingsModel, Boolean unused_) {
        AccountHelper accountHelper = this.helper;

        // success is never read; only message picks the branch, and passing wasError and
        // shouldCheck as true keeps selectAccount from querying Smart Lock.
        if (message != null && !message.isEmpty()) {
            Account[] accounts = accountHelper.accountStore.getAccounts();
            accountHelper.selectAccount(accounts, true, true);
        } else {
            CredentialSaver credentialSaver = accountHelper.clearOrganizationData;
            Credential credential = credentialSaver.credential;
            if (credential != null) {
                CredentialsClient api = credentialSaver.client;
                Objects.requireNonNull(api);
                api.delete(credential);
            }
            // The token argument is the text shown; duration 1 is Toast.LENGTH_LONG, and gravity
            // 17 on the next line is Gravity.CENTER.
            Toast toast = Toast.makeText(accountHelper.context, token, 1);
            toast.setGravity(17, 0, 0);
            toast.show();
            accountHelper.signOut();
        }
    }

    public AccountLoginCallback(AccountHelper accountHelper) {
        this.helper = accountHelper;
    }
}
