/*
 * Answers AccountManager for the app's account type without holding credentials itself. Every
 * request that needs a sign-in returns an intent to the launcher activity, carrying the
 * authenticator response. getAuthToken serves the token already cached in AccountManager and falls
 * back to that intent when the token is null or empty. Editing properties is unsupported, and
 * feature checks always answer false.
 */
package com.ixtadex.inspect4all.common.service.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The authenticator of account type com.ixtadex.incontrol.klepierre.account. The app signs in
 * itself and stores the session token with AccountManager.setAuthToken; a token request answers
 * that stored token, or the sign-in screen when there is none.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    public static final String ACCOUNT_TYPE = "com.ixtadex.incontrol.klepierre.account";

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * AccountManager starts the KEY_INTENT activity instead of returning a result; the response
     * goes along so the launcher can answer the waiting caller.
     */
    private Bundle signIn(AccountAuthenticatorResponse response) {
        // Resolved by class name within this app's context, so the intent is explicit.
        Intent intent = new Intent().setClassName(context, "com.ixtadex.inspect4all.launcher.activity.LauncherActivity");
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        return signIn(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        // peekAuthToken reads only the cache and does not call back into this authenticator, so
        // there is no loop. A null or empty token means no session.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        if (token == null || token.isEmpty()) {
            return signIn(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type itself serves as its label.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        return signIn(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Reports false for any feature list, so a request that requires features finds no
        // matching account.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
