/*
 * Runs the main screen's navigation drawer. It loads the signed-in user and organization rows
 * through loaders and uses the organization's flags to show or hide drawer entries. Clicks on an
 * entry switch the main activity's content. On first creation, onCreate starts the loaders and
 * showLoaderData turns their cursors into mUser and mOrganization, which then drive the visibility
 * updaters and the profile icon. After a restore, onCreate takes both values from the saved bundle
 * instead, and onViewCreated reapplies visibility itself. Views exist only after onCreateView
 * binds them, so every update method assumes that binding has already happened.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.NetworkState;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.demo.RequestDemoFragment;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import app.account.AccountHelper;
import app.ui.callback.ResultCallback;
import contract.OrganizationContract;
import contract.UserContract;
import app.cache.FileDao;
import app.cache.SelectBuilder;
import app.cache.VariantDao;
import event.ConnectivityMessage;
import loader.LoaderFragment;
import model.DocumentCursor;
import model.TokenResponse;
import query.CursorQuery;
import content.querybuilder.IntQueryStep;
import storage.AppPreferences;
import storage.CloudStorage;
import sync.SyncEvent;
import sync.SyncState;
import app.async.task.ErrorDialogHelper;
import app.theme.ColorPalette;
import app.theme.ThemeManager;
import app.json.BitmapUtils;
import app.json.JsonUtil;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills the LoaderFragment hooks overridden below: createQuery builds the query for a loader id,
 * showLoaderData receives that loader's cursor, and onUriChanged reacts to URIs the registered
 * observer reports.
 */
public class NavigationDrawerFragment extends LoaderFragment {

    public static final int NO_ID = 0;

    private static final String TAG = "Navigation";

    /**
     * Key under which onSaveInstanceState stores the selected entry's view id, which onCreate
     * reads back into mLastSelectedId.
     */
    private static final String SELECTED_ID_BUNDLE_KEY = "last_selected";

    /**
     * Integer.MIN_VALUE is the "nothing restored" marker, and onViewCreated only tries to restore
     * a selection when the value differs from it.
     */
    public int mLastSelectedId = Integer.MIN_VALUE;

    /**
     * Entry currently drawn as selected; selectItem keeps exactly one entry in that state. It must
     * be set before onSaveInstanceState runs, because that method reads its id without a null
     * check.
     */
    public NavigationItem mSelectedItem;

    /**
     * User row decoded from the LOAD_USER cursor or restored from the saved bundle; it stays null
     * until one of those happens.
     */
    public TokenResponse mUser;

    /**
     * Organization row whose flags decide whether the tasks, notifications, cases, upgrade and
     * register entries are shown.
     */
    public DocumentCursor mOrganization;

    /**
     * Last applied tasks visibility, kept so that updateTasksVisibility can hold the previous
     * state while mOrganization is still null.
     */
    public boolean mTasksVisible;

    public boolean mNotificationsVisible;

    public boolean casesVisible;

    /**
     * Each content-selecting click handler casts this to MainActivity, so a non-null value must be
     * a MainActivity; while it is null, those handlers do nothing.
     */
    public NavigationCallbacks callbacks;

    /**
     * Bound by ButterKnife.bind in onCreateView, like every view field below, and null before that
     * call.
     */
    @BindView(R.id.main_drawer_toolbar_drawer_forms)
    public NavigationItem forms;

    @BindView(R.id.main_drawer_toolbar_drawer_drafts)
    public NavigationItem drafts;

    @BindView(R.id.main_drawer_toolbar_drawer_documents)
    public NavigationItem documents;

    @BindView(R.id.main_drawer_toolbar_drawer_tasks)
    public NavigationItem tasks;

    @BindView(R.id.main_drawer_toolbar_drawer_notifications)
    public NavigationItem notifications;

    @BindView(R.id.main_drawer_toolbar_drawer_cases)
    public NavigationItem cases;

    @BindView(R.id.main_drawer_toolbar_drawer_demo)
    public NavigationItem demo;

    @BindView(R.id.main_drawer_toolbar_drawer_upgrade)
    public NavigationItem upgrade;

    @BindView(R.id.main_drawer_toolbar_drawer_register)
    public NavigationItem register;

    @BindView(R.id.main_drawer_toolbar_drawer_profile)
    public NavigationItem profile;

    /**
     * Sync entry whose title, progress icon, detail bar and action text are rewritten by
     * onConnectivityMessage and onSyncThreadUpdate.
     */
    @BindView(R.id.main_drawer_toolbar_drawer_synchronize)
    public SynchronizationItem synchronize;

    @Override
    public CursorQuery createQuery(LoaderId id, Bundle args) {
        if (id == LoaderId.LOAD_USER) {
            return new IntQueryStep(SelectBuilder.buildSelect(21).fromUri(UserContract.CONTENT_URI), 1).build();
        }
        if (id == LoaderId.LOAD_ORGANIZATIONS) {
            return new IntQueryStep(SelectBuilder.buildSelect(21).fromUri(OrganizationContract.CONTENT_URI), 1).build();
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECTED_ID_BUNDLE_KEY, mSelectedItem.getId());
        outState.putParcelable("user", mUser);
        outState.putParcelable("organization", mOrganization);
    }

    @OnClick
    public void openDemoView() {
        new RequestDemoFragment()
                .show(getParentFragmentManager(), "RequestDemoFragment");
    }

    @OnClick
    public void openRegisterView() {
        register.icon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jump));
        Intent intent = LauncherActivity.createIntent(getContext(), mUser.email);
        startActivity(intent, null);
    }

    @OnClick
    public void openUpgradeView() {
        upgrade.icon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jump));
        new ErrorDialogHelper(getContext(), ContentRedirectRequest.ContentRedirectAlias.Pricing, new ResultCallback(this)).execute();
    }

    @OnClick
    public void selectCases() {
        if (callbacks != null) {
            selectItem(cases);
            ((MainActivity) callbacks).closeDrawer();

            MainActivity mainActivity = (MainActivity) callbacks;
            mainActivity.showFragment(mainActivity.caseTabsFragment, "cases", false,true);
            mainActivity.menuVisible = false;
            mainActivity.invalidateOptionsMenu();
        }
    }

    @OnClick
    public void selectDocuments() {
        if (callbacks != null) {
            selectItem(documents);
            ((MainActivity) callbacks).closeDrawer();

            MainActivity mainActivity = (MainActivity) callbacks;
            mainActivity.showFragment(mainActivity.documentFragment, "documents", false, false);
            mainActivity.menuVisible = true;
            mainActivity.invalidateOptionsMenu();

        }
    }

    @OnClick
    public void selectDrafts() {
        if (callbacks != null) {
            selectItem(drafts);
            ((MainActivity) callbacks).closeDrawer();

            MainActivity mainActivity = (MainActivity) callbacks;
            mainActivity.showFragment(mainActivity.draftFragment, "drafts", false, false);
            mainActivity.menuVisible = true;
            mainActivity.invalidateOptionsMenu();

        }
    }

    @OnClick
    public void selectForms() {
        if (callbacks != null) {
            selectItem(forms);
            ((MainActivity) callbacks).closeDrawer();

            MainActivity mainActivity = (MainActivity) callbacks;
            mainActivity.showFragment(mainActivity.formFragment, "forms", false, false);
            mainActivity.menuVisible = true;
            mainActivity.invalidateOptionsMenu();
        }
    }

    @OnClick
    public void selectNotifications() {
        if (callbacks != null) {
            selectItem(notifications);
            ((MainActivity) callbacks).closeDrawer();

            MainActivity mainActivity = (MainActivity) callbacks;
            mainActivity.showFragment(mainActivity.notificationFragment, "notifications", false, false);
            mainActivity.menuVisible = true;
            mainActivity.invalidateOptionsMenu();
        }
    }

    @OnClick
    public void selectSync() {
        Context context = getContext();

        NetworkState settings = new NetworkState(context);
        if (settings.isConnected()) {
            new AccountHelper(getContext(), null);

            Bundle extras = new Bundle();
            extras.putInt("sync_type", 1);
            // MANUAL makes the sync framework ignore the auto-sync settings and backoff, and
            // EXPEDITED places the request ahead of queued syncs, so a tap starts a sync right
            // away.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", extras);
        } else {
            synchronize.progress.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jump));
        }
    }

    @OnClick
    public void selectTasks() {
        if (callbacks != null) {
            selectItem(tasks);
            ((MainActivity) callbacks).closeDrawer();

            MainActivity mainActivity = (MainActivity) callbacks;
            mainActivity.showFragment(mainActivity.taskFragment, "tasks", false, false);
            mainActivity.menuVisible = true;
            mainActivity.invalidateOptionsMenu();
        }
    }

    @OnClick
    public void selectUser() {
        new UserSettingsDialog()
                .show(getParentFragmentManager(), "UserSettingsDialog");
    }

    @Override
    public void showLoaderData(LoaderId id, Cursor data, int loaderTokenId) {
        if (id == LoaderId.LOAD_USER) {
            mUser = (TokenResponse) new VariantDao(getContext(), 1).fromCursor(data);
            updateProfileIcon();
        } else if (id == LoaderId.LOAD_ORGANIZATIONS) {
            mOrganization = (DocumentCursor) new FileDao(getContext(), 2).fromCursor(data);

            updateTasksVisibility();
            updateNotificationsVisibility();
            updateUpgradeVisibility();
            updateRegisterVisibility();

            if (mOrganization != null && mOrganization.isUpgradable()) {
                ThemeManager themeManager = ThemeManager.INSTANCE;
            }
            demo.setVisibility(View.GONE);
            updateCasesVisibility();
        }
    }

    @Override
    public void onUriChanged(Uri uri) {
        String lastSegment = uri.getLastPathSegment();
        Objects.requireNonNull(lastSegment);
        if (lastSegment.equals("organization")) {
            restartLoader(LoaderId.LOAD_ORGANIZATIONS);
        }
    }

    @Override
    public void resetLoaderUi(LoaderId id) {
        // nop
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mLastSelectedId = savedInstanceState.getInt(SELECTED_ID_BUNDLE_KEY);
            TokenResponse user = savedInstanceState.getParcelable("user");
            if (user != null) {
                mUser = user;
            }

            DocumentCursor organization = savedInstanceState.getParcelable("organization");
            if (organization != null) {
                mOrganization = organization;
            }
        }

        if (mUser == null) {
            initLoaders(LoaderId.LOAD_USER);
        }

        if (mOrganization == null) {
            initLoaders(LoaderId.LOAD_ORGANIZATIONS);
        }

        ContentResolver contentResolver = getContext().getContentResolver();
        contentResolver.registerContentObserver(OrganizationContract.CONTENT_URI, true, loaderObserver);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_drawer, container, false);
        ButterKnife.bind(this, view);

        // always set later
        upgrade.setVisibility(View.GONE);
        register.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        forms.setText(getString(R.string.view_main_form_title));
        forms.setIcon(R.drawable.ic_purchase_form);

        drafts.setText(getString(R.string.view_main_draft_title));
        drafts.setIcon(R.drawable.ic_edit_file);

        documents.setText(getString(R.string.view_main_document_title));
        documents.setIcon(R.drawable.ic_file);

        tasks.setText(getString(R.string.view_main_task_title));
        tasks.setIcon(R.drawable.ic_calendar);

        notifications.setText(getString(R.string.view_main_notification_title));
        notifications.setIcon(R.drawable.ic_notification);

        cases.setText(getString(R.string.view_main_case_title));
        cases.setIcon(R.drawable.ic_case);

        demo.setText(getString(R.string.view_main_demo_title));
        demo.setIcon(R.drawable.ic_conference);

        upgrade.setText(getString(R.string.view_main_upgrade_title));
        upgrade.setIcon(R.drawable.ic_upgrade);

        register.setText(getString(R.string.generic_action_register));
        register.setIcon(R.drawable.ic_upgrade);

        profile.setText(getString(R.string.view_main_settings_title));
        profile.setIcon(R.drawable.ic_user);

        if (!view.isInEditMode()) {
            ColorPalette color = ThemeManager.INSTANCE.colors;

            view.setBackgroundColor(color.primary);
            view.findViewById(R.id.main_drawer_toolbar_drawer_background_right).setBackgroundColor(color.primaryVariant);

            updateProfileIcon();
        }

        // A fresh fragment selects forms. A restored one matches the saved id against each entry's
        // view id, so a saved id equal to drafts.getId() highlights drafts, and an id that matches
        // no entry is logged and falls back to forms.
        if (savedInstanceState == null) {
            selectItem(forms);
        } else if (mLastSelectedId != Integer.MIN_VALUE) {
            if (mLastSelectedId == forms.getId()) {
                selectItem(forms);
            } else if (mLastSelectedId == drafts.getId()) {
                selectItem(drafts);
            } else if (mLastSelectedId == documents.getId()) {
                selectItem(documents);
            } else if (mLastSelectedId == tasks.getId()) {
                selectItem(tasks);
            } else if (mLastSelectedId == notifications.getId()) {
                selectItem(notifications);
            } else if (mLastSelectedId == cases.getId()) {
                selectItem(cases);
            } else {
                Log.w(TAG, "Illegal last selected id " + mLastSelectedId);
                selectItem(forms);
            }
        }

        // After a restore the loaders may not run, because mOrganization came from the bundle, so
        // visibility must be reapplied here from the restored row. On fresh creation,
        // showLoaderData does this instead.
        if (savedInstanceState != null) {
            updateTasksVisibility();
            updateNotificationsVisibility();
            updateUpgradeVisibility();
            updateRegisterVisibility();

            if (mOrganization != null && mOrganization.isUpgradable()) {
                ThemeManager themeManager = ThemeManager.INSTANCE;
            }
            demo.setVisibility(View.GONE);

            updateCasesVisibility();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectivityMessage(ConnectivityMessage event) {
        if (event.connected) {
            synchronize.title.setText(R.string.view_main_navigation_sync_title_default);
        } else {
            synchronize.title.setText(R.string.view_main_navigation_sync_status_connection);
        }
    }

    @Override
    public void onSyncThreadUpdate(SyncEvent event) {
        if (event.error != null) {
            I4AProgressBar progress = synchronize.progress;
            progress.clearAnimation();
            progress.setImageResource(progress.crossIcon);
            progress.scheduleReset();
            synchronize.detailProgress.setVisibility(View.INVISIBLE);
            synchronize.title.setText(R.string.view_main_navigation_sync_status_error);
            synchronize.action.setText(event.error);
        } else if (event.isFinished()) {
            I4AProgressBar progress = synchronize.progress;
            progress.clearAnimation();
            progress.setImageResource(progress.checkIcon);
            progress.scheduleReset();
            synchronize.detailProgress.setVisibility(View.INVISIBLE);
            synchronize.title.setText(R.string.view_main_navigation_sync_title_default);
            synchronize.showLastSync(
event.lastSync);
        } else if (!event.isFinished()) {
            synchronize.progress.startSpinning();

            // A progress of -1 means there is no measurable percentage, so the bar is hidden; a
            // value such as 40 shows the bar set to 40.
            if (event.progress != -1) {
                synchronize.detailProgress.setVisibility(View.VISIBLE);
                synchronize.detailProgress.setProgress(event.progress);
            } else {
                synchronize.detailProgress.setVisibility(View.INVISIBLE);
            }
            synchronize.action.setText(R.string.view_main_navigation_sync_title_progress);

            // title of the first thread type that is still in progress
            int titleRes;
            // Earlier checks win when several threads run at once. If FORMS and TASKS are both in
            // PROGRESS, the form status string is shown.
            if (event.states.get(SyncEvent.SyncThreadType.USER) == SyncState.PROGRESS
                    || event.states.get(SyncEvent.SyncThreadType.GROUP_MEMBERS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_user;
            } else if (event.states.get(SyncEvent.SyncThreadType.ORGANIZATION) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_organization;
            } else if (event.states.get(SyncEvent.SyncThreadType.ASSETS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_asset;
            } else if (event.states.get(SyncEvent.SyncThreadType.FORMS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_form;
            } else if (event.states.get(SyncEvent.SyncThreadType.DRAFTS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_draft;
            } else if (event.states.get(SyncEvent.SyncThreadType.TASKS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_task;
            } else if (event.states.get(SyncEvent.SyncThreadType.CASES) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_case;
            } else if (event.states.get(SyncEvent.SyncThreadType.CASE_SNIPPET) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_case_snippet;
            } else if (event.states.get(SyncEvent.SyncThreadType.GROUPS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_group;
            } else if (event.states.get(SyncEvent.SyncThreadType.FILES) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_file;
            } else if (event.states.get(SyncEvent.SyncThreadType.NOTIFICATIONS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_notification;
            } else if (event.states.get(SyncEvent.SyncThreadType.DOCUMENTS) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_document;
            } else if (event.states.get(SyncEvent.SyncThreadType.PDF) == SyncState.PROGRESS) {
                titleRes = R.string.view_main_navigation_sync_status_pdf;
            } else {
                // Integer.MIN_VALUE marks that no listed thread is in PROGRESS, and in that case
                // the title keeps its previous text.
                titleRes = Integer.MIN_VALUE;
            }

            if (titleRes != Integer.MIN_VALUE) {
                synchronize.title.setText(titleRes);
            }
        }
    }

    /**
     * Clears the old entry's selected state before marking the new one; the item must be non-null
     * because it is dereferenced right away.
     */
    public final void selectItem(NavigationItem item) {
        if (mSelectedItem != null) {
            mSelectedItem.setSelectedState(false);
        }

        mSelectedItem = item;
        mSelectedItem.setSelectedState(true);
    }

    /**
     * With an organization, its tasksEnabled flag decides. Without one, the previous mTasksVisible
     * is kept, so a false flag while still loading leaves the entry hidden.
     */
    public final void updateTasksVisibility() {
        if (mOrganization == null && mTasksVisible || mOrganization != null && mOrganization.tasksEnabled) {
            mTasksVisible = true;
            tasks.setVisibility(View.VISIBLE);
        } else {
            mTasksVisible = false;
            tasks.setVisibility(View.GONE);
        }
    }

    public final void updateNotificationsVisibility() {
        // Same rule as tasks, driven by notificationsEnabled, with mNotificationsVisible as the
        // fallback.
        if (mOrganization == null && mNotificationsVisible || mOrganization != null && mOrganization.notificationsEnabled) {
            mNotificationsVisible = true;
            notifications.setVisibility(View.VISIBLE);
        } else {
            mNotificationsVisible = false;
            notifications.setVisibility(View.GONE);
        }
    }

    public final void updateCasesVisibility() {
        // Same rule as tasks, driven by casesEnabled, with casesVisible as the fallback.
        if (mOrganization == null && casesVisible || mOrganization != null && mOrganization.casesEnabled) {
            casesVisible = true;
            cases.setVisibility(View.VISIBLE);
        } else {
            casesVisible = false;
            cases.setVisibility(View.GONE);
        }
    }


    /**
     * Shown only when an organization is loaded and reports that it can be upgraded; otherwise the
     * entry is hidden.
     */
    public final void updateUpgradeVisibility() {
        if (mOrganization != null && mOrganization.isUpgradable()) {
            upgrade.setVisibility(View.VISIBLE);
        } else {
            upgrade.setVisibility(View.GONE);
        }
    }

    /**
     * Both the organization and the stored endpoint must allow registration. The endpoint comes
     * from the "endpoint" preference, which is decoded and then parsed from JSON; when that key is
     * absent, the entry is hidden.
     */
    public final void updateRegisterVisibility() {
        if (mOrganization != null && mOrganization.isRegistrationAllowed()) {
            AppPreferences preferences = new AppPreferences(getContext());
            EndpointDetailsModel endpointDetails;
            if (!preferences.contains("endpoint")) {
                endpointDetails = null;
            } else {
                endpointDetails = (EndpointDetailsModel) JsonUtil.fromJson(
                        preferences.decode(preferences.getString("endpoint")), EndpointDetailsModel.class);
            }

            if (endpointDetails != null && endpointDetails.isRegistrationEnabled()) {
                register.setVisibility(View.VISIBLE);
                return;
            }
        }

        register.setVisibility(View.GONE);
    }

    /**
     * Returns early without a user or avatar. Otherwise it loads the avatar through CloudStorage,
     * reads it back as a bitmap (the profile drawable must be a BitmapDrawable for the cast), and
     * sets it again. Finally it scales the icon's layout size by 1.6, with the int compound
     * assignment truncating the result, so 30 px becomes 48 px.
     */
    public final void updateProfileIcon() {
        if (mUser == null || mUser.avatar == null) {
            return;
        }

        CloudStorage storage = new CloudStorage(getContext());
        profile.setIcon(storage.loadBitmap(mUser.avatar));

        Bitmap organizationBitmap = BitmapUtils.toBitmap((BitmapDrawable) profile.getDrawable());
        if (organizationBitmap == null) {
            return;
        }

        double biggerScale = 1.6;
        profile.setIcon(organizationBitmap);
        profile.icon.getLayoutParams().width *= biggerScale;
        profile.icon.getLayoutParams().height *= biggerScale;
        profile.icon.requestLayout();
    }

    // region: Nested
    public interface NavigationCallbacks {
    }
    // endregion: Nested
}
