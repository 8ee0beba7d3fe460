/*
 * Lists the device accounts of one fixed account type through the system AccountManager, and reads
 * a cached auth token for one of them.
 */
package app.account2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountTokenProvider {

    public AccountManager accountManager;

    public AccountTokenProvider(Context context) {
        accountManager = AccountManager.get(context);
    }

    public Account[] getAccounts() {
        return accountManager.getAccountsByType("com.ixtadex.incontrol.klepierre.account");
    }

    public String getAuthToken(Account account) {
        // peekAuthToken only reads the cache and returns null when no token of this type is
        // stored.
        return accountManager.peekAuthToken(account, "com.ixtadex.incontrol.klepierre.account");
    }

}
