/*
 * Keeps the current account in ThemeManager.INSTANCE.account in step with the accounts in
 * AccountTokenProvider and with Google Smart Lock. refresh and signOut feed selectAccount.
 * selectAccount keeps only accounts with a non-empty token and then either adopts one, logs out
 * several, or asks Smart Lock for stored credentials. It reports back through AccountListener.
 * saveAccount adds or reuses an account, stores its token and can save the password to Smart Lock,
 * while logout invalidates the token and clears the current account. Smart Lock results arrive
 * later through CredentialResultCallback.
 */
package app.account;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.tasks.Task;
import app.launcher.LauncherFragment;

import app.account2.AccountTokenProvider;
import app.theme.ThemeManager;
import credentials.CredentialResultCallback;
import credentials.CredentialSaver;
import credentials.SmartLockCallback;

import java.util.ArrayList;
import java.util.Objects;

public class AccountHelper implements SmartLockCallback {
    public final AccountListener listener;
    public final Context context;
    /**
     * Holds the Smart Lock client and the last credential; it is built in the constructor with
     * this helper as its SmartLockCallback and is read by logout, selectAccount, saveAccount and
     * AccountLoginCallback.
     */
    public CredentialSaver clearOrganizationData;

    public final AccountTokenProvider accountStore;
    /**
     * Set true in the constructor; when false, logout, selectAccount and saveAccount skip every
     * Smart Lock call.
     */
    public boolean smartLockEnabled;

    /**
     * Takes one account out of use: its cached token is invalidated, auto sign-in is switched off
     * when Smart Lock is on, and the current account is cleared. A null account only logs a
     * warning and changes nothing.
     */
    public final void logout(Account account) {
        if (account == null) {
            Log.w("AccountHelper", "Trying to logout non existing account!");
        } else {
            String accessToken = this.accountStore.accountManager.peekAuthToken(account, "com.ixtadex.incontrol.klepierre.account");
            boolean tokenExists = (accessToken != null && !accessToken.isEmpty());
            if (tokenExists) {
                this.accountStore.accountManager.invalidateAuthToken("com.ixtadex.incontrol.klepierre.account", accessToken); // Clear the token locally
            }

            if (this.smartLockEnabled) {
                CredentialSaver credentialSaver = this.clearOrganizationData;
                Objects.requireNonNull(credentialSaver);

                CredentialsClient api = credentialSaver.client;
                Objects.requireNonNull(api);
                api.disableAutoSignIn();
            }

            // Cleared even when the account logged out is not the current one, as happens for each
            // account when selectAccount finds several.
            ThemeManager.INSTANCE.account = null;
        }
    }

    /**
     * Logs out the current account, then runs selectAccount on an empty array with both flags
     * true, which skips Smart Lock, logs that no account was found and calls onAccountsReady.
     */
    public void signOut() {
        Account[] accountsToLogout = new Account[0];

        logout(ThemeManager.INSTANCE.account);
        selectAccount(accountsToLogout, true, true);
    }

    public AccountHelper(Context context, AccountListener accountHelper) {
        this.context = context;
        this.listener = accountHelper;
        this.accountStore = new AccountTokenProvider(context);
        this.smartLockEnabled = true;
        this.clearOrganizationData = new CredentialSaver(context, this);
    }

    /**
     * isSignOut is passed as shouldCheck, so true keeps selectAccount from querying Smart Lock
     * even when no account has a token.
     */
    public void refresh(boolean isSignOut) {
        Account[] accounts = this.accountStore.getAccounts();
        this.selectAccount(accounts, false, isSignOut);
    }

    /**
     * Accounts whose token is null or empty are dropped first. With none left, Smart Lock on and
     * both flags false, it shows RETRIEVING and starts an asynchronous credential request, without
     * calling onAccountsReady. Otherwise zero left changes nothing, one left becomes current, and
     * two or more are all logged out; then the listener gets onAccountsReady. Example: three
     * accounts, only one with a token, makes that one current.
     */
    public final void selectAccount(Account[] accounts, boolean wasError, boolean shouldCheck) {
        // Create a list to hold the accounts that have tokens
        ArrayList<Account> validAccounts = new ArrayList<>();

        // Iterate over each account
        for (Account account : accounts) {
            // Retrieve the auth token for the account
            String authToken = this.accountStore.getAuthToken(account);
            // Check if the token exists and is not empty to ensure it's a valid session
            boolean hasValidToken = authToken != null && !authToken.isEmpty();
            // Add the account to the validAccounts list if it has a valid token
            if (hasValidToken) {
                validAccounts.add(account);
            }
        }

        // Convert the list of valid accounts to an array
        Account[] validAccountsArray = validAccounts.toArray(new Account[validAccounts.size()]);

        // Handle the scenario based on the number of valid accounts found
        if (validAccountsArray.length == 0 && this.smartLockEnabled && !wasError && !shouldCheck) {
            Log.d("AccountHelper", "No existing account found, searching for Google Smart Lock accounts");
            this.listener.showState(LauncherFragment.State.RETRIEVING);
            CredentialSaver credentialSaver = this.clearOrganizationData;
            Objects.requireNonNull(credentialSaver);

            // Build the credential query
            String[] types = new String[0];
            // Requests password-based credentials with no extra account types.
            CredentialRequest credentialRequest = new CredentialRequest.Builder().setPasswordLoginSupported(true).setAccountTypes(types).build();

            // Request credentials using Smart Lock
            CredentialsClient api = credentialSaver.client;
            Objects.requireNonNull(api);
            Task task = api.request(credentialRequest);
            CredentialResultCallback callback = new CredentialResultCallback(credentialSaver, 0);
            Objects.requireNonNull(task);
            // The retrieval result goes to a CredentialResultCallback built with 0, where the save
            // path uses 1. It runs on the main thread.
            task.addOnCompleteListener(callback);
        } else {
            if (validAccountsArray.length == 0) {
                // No accounts have tokens
                Log.d("AccountHelper", "No existing account found");
            } else if (validAccountsArray.length == 1) {
                // Only one account has tokens
                Log.d("AccountHelper", "Found one existing account, using this to log in");
                Account account2 = validAccountsArray[0];
                ThemeManager.INSTANCE.account = account2;
            } else {
                // More than one account has tokens, log all out
                Log.d("AccountHelper", "Found multiple existing accounts, logging all out");
                for (Account account3 : validAccountsArray) {
                    // logout clears the current account on each pass, so none is current
                    // afterwards.
                    logout(account3);
                }
            }

            AccountListener accountHelper = this.listener;
            if (accountHelper != null) {
                accountHelper.onAccountsReady();
            }
        }
    }

    /**
     * Reuses the first stored account whose name equals username, or adds a new one. When Smart
     * Lock is on and password is not null, it saves the password. It then stores accessToken and
     * makes the account current.
     */
    public void saveAccount(String username, String password, String accessToken) {
        Account account;
        Account[] accounts = accountStore.getAccounts();

        Account account2;
        int length = accounts.length;
        int i = 0;
        // Linear search; account2 ends null when no name matches, including when the account list
        // is empty.
        while (true) {
            if (i >= length) {
                account2 = null;
                break;
            }
            account2 = accounts[i];
            if (account2.name.equals(username)) {
                break;
            }
            i++;
        }

        // Check if the account already exists
        if (account2 != null) {
            account = account2;
        } else {
            AccountTokenProvider accountStore = this.accountStore;
            Objects.requireNonNull(accountStore);
            account = new Account(username, "com.ixtadex.incontrol.klepierre.account");
            accountStore.accountManager.addAccountExplicitly(account, "com.ixtadex.incontrol.klepierre.account", null);
        }

        if (this.smartLockEnabled) {
            Credential credential;
            CredentialSaver credentialSaver = this.clearOrganizationData;
            Objects.requireNonNull(credentialSaver);

            if (password != null) {
                credential = new Credential.Builder(username).setPassword(password).build();
            } else {
                credential = null;
            }

            if (credential != null) {
                CredentialsClient api = credentialSaver.client;
                Objects.requireNonNull(api);
                // The save is asynchronous; its result goes to a CredentialResultCallback in mode
                // 1, which selectAccount does not use.
                Task saveTask = api.save(credential);
                CredentialResultCallback contextObj = new CredentialResultCallback(credentialSaver, 1);

                Task task = saveTask;
                Objects.requireNonNull(task);
                task.addOnCompleteListener(contextObj);
            }
        }
        // Runs right after the Smart Lock save is started, so the token and current account are
        // set without waiting for its result.
        accountStore.accountManager.setAuthToken(account, "com.ixtadex.incontrol.klepierre.account", accessToken);
        ThemeManager.INSTANCE.account = account;
    }
}
