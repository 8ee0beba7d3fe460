/*
 * Hosts the drawer screen that switches between the forms, drafts, documents, tasks, notifications
 * and cases fragments, and reacts to one-shot results passed to it as intent extras. onCreate
 * reuses fragments the fragment manager restored by tag, or creates new ones, and points their
 * listeners at this activity. It then handles extras for a deleted draft, a finalized document, an
 * error or a shared draft. onStart handles deep-link arguments and requests a sync on every start.
 * The menuVisible flag, together with invalidateOptionsMenu, decides whether the toolbar menu is
 * built. Barcode results arrive in onActivityResult and go to showDraftRequestDialog, which reuses
 * the dialog while it is visible.
 */
package com.ixtadex.inspect4all.installed.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.NetworkState;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationDrawerFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationFragment;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;
import com.ixtadex.inspect4all.installed.nfc.NFCWriteActivity;
import com.ixtadex.inspect4all.preference.PreferenceActivity;

import app.account.AccountHelper;
import app.cache.FileDao;
import app.draft.callbacks.DialogDismissListener;
import app.json.ConfirmDialogCallback;
import app.json.DismissCallback;
import app.json.JsonUtil;
import app.json.RatingManager;
import app.main.options.MainActivityOptionsListener;
import app.model2.JsCallType;
import kotlin.jvm.internal.Intrinsics;
import app.drawer.DrawerBaseActivity;
import app.ui.callback.DialogCallback;
import app.theme.ThemeManager;

import nfc.NdefHandler;
import nfc.NdefUtil;

import model.Document;
import model.Draft;

import deeplink.DeepLinkArgs;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import storage.AppPreferences;

import services.AppServices;

public class MainActivity extends DrawerBaseActivity implements NavigationDrawerFragment.NavigationCallbacks {

    public FormFragment formFragment;
    public DraftFragment draftFragment;
    public DraftRequestDialog draftRequestDialog;
    public DocumentFragment documentFragment;
    public TaskFragment taskFragment;
    public NotificationFragment notificationFragment;
    public CaseTabsFragment caseTabsFragment;
    public NavigationDrawerFragment navigationDrawerFragment;
    /**
     * This is created when the activity object is constructed, from the application context, so
     * Incontrol.instance must already be set. onCreate uses it to count finalized drafts.
     */
    public RatingManager preferences = RatingManager.getInstance(Incontrol.instance.getApplicationContext());
    public boolean menuVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);
        // After a recreation the fragment manager restores fragments under these tags, and looking
        // them up first avoids creating a second instance. The listener is still assigned in both
        // cases, because a restored fragment is rebuilt through its no-argument constructor and
        // its listener field starts out unset.
        formFragment = (FormFragment) getSupportFragmentManager().findFragmentByTag("forms");

        if (formFragment == null) {
            formFragment = new FormFragment();
        }

        formFragment.listener = this;
        draftFragment = (DraftFragment) getSupportFragmentManager().findFragmentByTag("drafts");

        if (draftFragment == null) {
            draftFragment = new DraftFragment();
        }

        draftFragment.listener = this;
        documentFragment = (DocumentFragment) getSupportFragmentManager().findFragmentByTag("documents");

        if (documentFragment == null) {
            documentFragment = new DocumentFragment();
        }

        documentFragment.listener = this;
        taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("tasks");

        if (taskFragment == null) {
            taskFragment = new TaskFragment();
        }

        taskFragment.listener = this;
        notificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentByTag("notifications");

        if (notificationFragment == null) {
            notificationFragment = new NotificationFragment();
        }

        notificationFragment.listener = this;
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentByTag("navigation");

        if (navigationDrawerFragment == null) {
            navigationDrawerFragment = new NavigationDrawerFragment();
        }

        navigationDrawerFragment.callbacks = this;
        caseTabsFragment = (CaseTabsFragment) getSupportFragmentManager().findFragmentByTag("cases");

        if (caseTabsFragment == null) {
            caseTabsFragment = new CaseTabsFragment();
        }

        caseTabsFragment.listener = this;

        // This block runs only on a first start. A recreated activity gets its shown fragment and
        // the drawer fragment back from the fragment manager, and adding them again would
        // duplicate them.
        if (savedInstanceState == null) {
            closeDrawer();
            showFragment(formFragment, "forms", false, false);
            menuVisible = true;
            invalidateOptionsMenu();
            AppServices.replaceFragment(getSupportFragmentManager(), R.id.themed_drawer, navigationDrawerFragment, "navigation", null);
        }

        // getExtras returns a copy, so each one-shot extra is also removed from the intent itself.
        // Otherwise a recreated activity, which sees the same intent, would show the message
        // again.
        Bundle args = getIntent().getExtras();

        if (args != null) {
            Draft deletedDraft = args.getParcelable("deleted_draft");

            if (deletedDraft != null) {
                args.remove("deleted_draft");
                getIntent().removeExtra("deleted_draft");
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(findViewById(R.id.themed_container),
                        R.string.view_draft_delete_success, 0).show();
            }

            Document createdDocument = args.getParcelable("created_document");

            if (createdDocument != null) {
                args.remove("created_document");
                getIntent().removeExtra("created_document");
                RatingManager ratingManager = preferences;
                // Counts finalized drafts in the rating preferences. A missing key reads as 0, so
                // the first finalization stores 1.
                int finalizedDrafts = ratingManager.preferences.getInt("ratingNumberOfDraftsFinalized", 0);
                ratingManager.preferences.edit().putInt("ratingNumberOfDraftsFinalized", finalizedDrafts + 1).apply();
                Snackbar.make(findViewById(R.id.themed_container),
                        R.string.view_draft_finalize_success, 0).show();
                closeDrawer();
                showFragment(documentFragment, "documents", false, false);
                menuVisible = true;
                invalidateOptionsMenu();
                FileDao dao = new FileDao(this, 2);

                // Only a shared install gets the thank-you dialog; other installs just switch to
                // the documents list.
                if (dao.getCurrent().isSharedInstall()) {
                    ThemedDialog dialog = new ThemedDialog();
                    Bundle dialogArgs = new Bundle();
                    dialogArgs.putInt("title", R.string.view_main_shared_title);
                    String appName = this.getString(R.string.appName);
                    String msg = getString(R.string.view_main_shared_thanks, appName);
                    EndpointDetailsModel epdm = null;
                    AppPreferences preferences = new AppPreferences(this);
                    String json;

                    // The stored endpoint value is decoded before it is parsed as JSON.
                    // checkNotNull throws a NullPointerException if parsing yields null.
                    if (preferences.contains("endpoint")) {

                        json = preferences.getString("endpoint");
                        json = preferences.decode(json);
                        epdm = (EndpointDetailsModel) JsonUtil.fromJson(json, EndpointDetailsModel.class);
                        Intrinsics.checkNotNull(epdm);
                    }

                    //check promotion flag
                    if (epdm != null && epdm.isRegistrationPromotionEnabled()) {
                        //offer promotion
                        msg += "\n\n" + getString(R.string.view_main_shared_promote, appName);
                        // With promotion enabled, the dialog gets a cancel button and an
                        // alternate-style register button handled by DialogCallback. Without an
                        // endpoint record, or with promotion off, the dialog shows only an OK
                        // button.
                        dialogArgs.putString("message_text", msg);
                        dialogArgs.putInt("negative", R.string.generic_response_cancel);
                        dialog.negativeListener = DialogDismissListener.DISMISS_THIRD;
                        dialog.useAltPositive = true;
                        dialogArgs.putInt("positive", R.string.generic_action_register);
                        dialog.positiveListener = new DialogCallback(this);
                    } else {
                        //only show info
                        dialogArgs.putString("message_text", msg);
                        dialogArgs.putInt("positive", R.string.generic_response_ok);
                        dialog.positiveListener = DismissCallback.CALLBACK_3;
                    }

                    dialog.setArguments(dialogArgs);
                    dialog.show(getSupportFragmentManager(), "ThemedDialog");
                }
            }

            // getInt returns 0 for a missing key, so 0 means there is no error to show.
            int errorRes = args.getInt("error");

            if (errorRes != 0) {
                args.remove("error");
                getIntent().removeExtra("error");
                showErrorDialog(errorRes);
            }

            Draft sharedDraft = args.getParcelable("shared");

            // A shared draft only produces a short toast, and it is removed the same way as the
            // other one-shot extras.
            if (sharedDraft != null) {
                args.remove("shared");
                getIntent().removeExtra("shared");
                Toast.makeText(this, R.string.view_draft_shared_title, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getIntent().getExtras();

        // DEEP_LINK_ARGS is read but not removed from the intent, so this branch runs again on
        // each start while the intent still carries it.
        if (args != null && args.getParcelable("DEEP_LINK_ARGS") != null) {
            DeepLinkArgs deepLinkArgs = args.getParcelable("DEEP_LINK_ARGS");

            if (deepLinkArgs != null) {
                // A non-zero errorRes takes precedence over the link type. Type position 0 opens
                // the cases fragment and hides the toolbar menu.
                if (deepLinkArgs.errorRes != 0) {
                    showErrorDialog(deepLinkArgs.errorRes);
                } else if (JsCallType.ordinal(deepLinkArgs.type) == 0) {
                    closeDrawer();
                    showFragment(caseTabsFragment, "cases", false, true);
                    menuVisible = false;
                    invalidateOptionsMenu();
                }
            }
        } else if (args != null) {
            boolean firstTime = args.getBoolean("first_time");
        }

        AccountHelper helper = new AccountHelper(this, null);
        // A sync is requested on every start. force and expedited are the ContentResolver extra
        // keys for a manual, expedited sync, and sync_type 1 travels along as one more extra.
        args = new Bundle();
        args.putInt("sync_type", 1);
        args.putBoolean("force", true);
        args.putBoolean("expedited", true);
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", args);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // The menu is cleared first, so after invalidateOptionsMenu a hidden menu keeps no items
        // from the previous build.
        m.clear();

        if (menuVisible) {
            getMenuInflater().inflate(R.menu.main_drawer_toolbar_menu, m);
        }

        return super.onCreateOptionsMenu(m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Preferences and scan consume the event and return true. Scan opens an options dialog
        // listing the scan_options array and passes the choice to MainActivityOptionsListener.
        if (item.getItemId() == R.id.app_bar_preferences) {
            Intent i = new Intent(this, PreferenceActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.app_bar_scan) {
            OptionsDialog dialog = new OptionsDialog();
            Bundle args = new Bundle();
            args.putInt("item_array_res", R.array.scan_options);
            dialog.setArguments(args);
            dialog.callback = new MainActivityOptionsListener(this, 0);
            dialog.show(getSupportFragmentManager(), "OptionsDialog");
            return true;
        } else if (item.getItemId() == R.id.app_bar_write_nfc) {
            Intent i = new Intent(this, NFCWriteActivity.class);
            startActivity(i);
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that do not belong to the barcode
        // scanner, and getContents is null when the scan was cancelled. Only a scanned value opens
        // the draft request dialog, with raw type 4.
        IntentResult args = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (args != null) {
            String tag = args.getContents();
            if (tag != null) {
                showDraftRequestDialog(tag, 4);
            }
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkState status) {
        super.onNetworkStateChanged(status);

        // Only a visible dialog that is still loading a draft is told about a lost connection.
        if (draftRequestDialog != null && draftRequestDialog.isVisible()) {
            DraftRequestDialog dialog = draftRequestDialog;

            if (!status.isConnected() && dialog.loadingDraft) {
                dialog.showErrorMessage(R.string.error_no_connection);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops the fragment back stack first. With nothing to pop, a press with the drawer
        // closed opens it, and a press with the drawer open finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount()
 > 0) {
            super.onBackPressed();
        } else if (isDrawerOpen()) {
            finish();
        } else {
            openDrawer();
        }
    }

    @Override
    public void onNfcTagDetected(Tag tag) {
        // The detected tag goes to NdefUtil together with a handler that wraps an options listener
        // on this activity.
        NdefUtil.dispatchTag(tag, new NdefHandler(new MainActivityOptionsListener(this, 1), 0));
    }

    public final void showDraftRequestDialog(String url, int type) {
        // While a dialog is visible, a new value is used only if that dialog is waiting for an NFC
        // scan. In that case the flag is cleared, the value becomes its request token and open()
        // is called; otherwise the value is dropped.
        if (draftRequestDialog != null && draftRequestDialog.isVisible()) {
            if (draftRequestDialog.nfcScanPending) {
                draftRequestDialog.nfcScanPending = false;
                draftRequestDialog.requestToken = url;
                draftRequestDialog.open();
            }
        } else {
            // With no visible dialog, a new one is created and kept in draftRequestDialog, so
            // later calls and network changes can reach it.
            draftRequestDialog = new DraftRequestDialog();
            Bundle args = new Bundle();
            args.putString("form_request_token", url);
            // The raw type is converted with JsCallType.ordinal before it is stored.
            args.putInt("request_type", JsCallType.ordinal(type));
            draftRequestDialog.setArguments(args);
            draftRequestDialog.show(getSupportFragmentManager(), "DraftRequestDialog");
        }
    }

    /**
     * Shows a themed error dialog with the given message resource and a single OK button handled
     * by ConfirmDialogCallback. errorRes must be a valid string resource id.
     */
    public final void showErrorDialog(int errorRes) {
        ThemedDialog dialog = new ThemedDialog();
        Bundle args = new Bundle();
        args.putInt("title", R.string.error);
        args.putInt("message", errorRes);
        args.putInt("positive", R.string.generic_response_ok);
        dialog.positiveListener = ConfirmDialogCallback.INSTANCE;
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "ThemedDialog");
    }

    public static final int DEFAULT_CODE = 0;

}
