/*
 * Drives the first-run synchronization screen. onResume requests a general sync, and sticky
 * SyncEvent posts arriving on the main thread update a progress bar and a status text. The first
 * finished event marks setup done and may chain a further sync for a draft or case named in the
 * launching intent. Follow-up events of type REQUEST_DRAFT, SPECIFIC_DRAFT or CASES then start a
 * cursor loader for that single record, and onLoadFinished records either the found draft or an
 * error string resource in errorCode. finishSetup reads errorCode, draft and caseOpenId to choose
 * the next screen, and boolean flags seeded from the intent in onCreate keep each follow-up step
 * to at most one run per activity instance.
 */
package com.ixtadex.inspect4all.launcher.activity

import app.account.AccountHelper
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.NetworkState
import animation.AnimatorEndListener
import app.theme.ThemeManager
import app.ui.callback.BaseActivity
import app.db.migration.CallbackAdapter
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar
import databinding.SetupActivityBinding
import deeplink.DeepLinkArgs
import records.DraftCursorRecord
import loader.LoaderFragment.LoaderId
import navigation.ActivityRouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.provider.CaseUris
import contract.DraftQueryFilter
import app.cache.SelectBuilder
import services.AppServices
import sync.SyncEvent
import sync.SyncEvent.SyncThreadType
import sync.SyncState
import ui.UpdateViewAdapter
import app.json.AccountUtils
import app.json.ConfirmDialogCallback
import app.json.DismissCallback
import java.util.Objects
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.function.NullCallback

/**
 * Activity that runs all required initial syncs in the background and opens the next screen once
 * the syncs are finished.
 */
class SetupActivity : BaseActivity(), ThemedDialog.ThemedDialogListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Token from the draft_request extra; when set, the first finished sync sends it to the sync
     * adapter, and its absence makes draftRequestPending start true.
     */
    private var draftRequestToken: String? = null
    /**
     * Value of the draft_open extra; when set, the first finished sync passes it straight to
     * requestDraftSync as the draft UUID.
     */
    private var draftOpenToken: String? = null
    /**
     * Case identifier from the case_open extra; it selects the case sync, feeds the case loader,
     * and makes finishSetup open home with deep link arguments.
     */
    private var caseOpenId: String? = null
    /**
     * UUID of the last draft sync requested, later handed to the draft loader as its draft_open
     * argument.
     */
    private var draftUuid: String? = null
    /**
     * Set only by onLoadFinished when the draft query returns a row; non-null together with
     * errorCode 0 sends finishSetup to the draft editor.
     */
    private var draft: DraftCursorRecord? = null
    /**
     * String resource id of the error to show, or DEFAULT_ERROR_CODE for none; whichever method
     * writes it last before finishSetup decides the outcome.
     */
    private var errorCode = 0
    private lateinit var binding: SetupActivityBinding
    private lateinit var setupProgressBar: ThemedProgressBar
    private lateinit var setupCurrentProgressText: TextView
    /**
     * True once the first finished SyncEvent arrives; after that, progress updates and network
     * changes are ignored, and the flag is saved across recreation.
     */
    private var setupDone = false
    /**
     * Guards the case loader: it starts true when no case was asked for, so a CASES event starts a
     * load only when caseOpenId is set, and only once.
     */
    private var casesRequested = false
    /**
     * Guards the draft loader: it starts false when either draft extra is present and is set false
     * again when a REQUEST_DRAFT event starts a specific draft sync.
     */
    private var noDraftRequested = true
    /**
     * Guards the REQUEST_DRAFT branch: it starts false only when a draft_request token exists, so
     * that branch fires at most once and only in that case.
     */
    private var draftRequestPending = true
    /**
     * Connectivity seen at the previous network callback, used to detect on and off transitions;
     * starting true means a first check that finds no network counts as a drop.
     */
    private var lastConnectivityState = true

    /** {@inheritDoc} */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        val cursor = data
        val caseExpected = LoaderId.LOAD_SINGLE_CASE
        val draftExpected = LoaderId.LOAD_SINGLE_DRAFT
        val id = LoaderId.fromId(loader.id)
        // A null or empty cursor maps to the not-found message of the loader that produced it; for
        // example, an empty draft result sets error_draft_notfound and an empty case result sets
        // error_case_notfound.
        if ((cursor == null || cursor.getCount() == 0) && id == draftExpected) {
            errorCode = R.string.error_draft_notfound
        } else if ((cursor == null || cursor.getCount() == 0) && id == caseExpected) {
            errorCode = R.string.error_case_notfound
        } else if (id == draftExpected) {
            // Positions the cursor on its first row before it is wrapped in DraftCursorRecord.
            cursor?.moveToFirst()
            draft = DraftCursorRecord(cursor)
            errorCode = DEFAULT_ERROR_CODE
        } else if (id == caseExpected) {
            // A found case needs no record kept, because caseOpenId alone drives the deep link in
            // finishSetup.
            errorCode = DEFAULT_ERROR_CODE
        } else {
            // Any other loader id is treated as a missing draft.
            errorCode = R.string.error_draft_notfound
        }
        LoaderManager.getInstance(this).destroyLoader(id.ordinal)
        // Every load result ends setup, whether or not the record was found.
        finishSetup()
    }

    /**
     * Both the plain exit and the case deep link go to the class that ActivityRouter names as
     * home.
     */
    private fun createLauncherIntent(): Intent {
        return Intent(this, ActivityRouter.homeActivityClass())
    }

    /**
     * Prompt the synchronization adapter to sync a single draft using the specified UUID.
     *
     * @param draftUuid The `UUID` of the draft.
     */
    private fun requestDraftSync(draftUuid: String?) {
        // Stored so the later SPECIFIC_DRAFT event can pass the same UUID to the draft loader.
        this.draftUuid = draftUuid
        // Without a UUID there is nothing to sync, so setup ends at once with a draft-not-found
        // error.
        if (draftUuid == null) {
            errorCode = R.string.error_draft_notfound
            finishSetup()
        } else {
            AccountHelper(this, null)
            val extras = Bundle()
            extras.putString("sync_draft_uuid", draftUuid)
            extras.putInt("sync_type", 25)
            // The manual and expedited flags ask the Android sync framework to run the sync now
            // rather than wait for its own scheduling.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            ContentResolver.requestSync(
                ThemeManager.INSTANCE.account,
                "com.ixtadex.incontrol.klepierre.provider",
                extras
            )
        }
    }

    /**
     * Prompt the synchronizations adapter to sync specified synchronization type(s).
     */
    private fun requestDefaultSync() {
        AccountHelper(this, null)
        // Starts from the launching intent's extras, so any values in them are forwarded to the
        // sync adapter alongside the sync type.
        val extras = getIntent().getExtras() ?: Bundle()
        extras.putInt("sync_type", 2)
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        ContentResolver.requestSync(
            ThemeManager.INSTANCE.account,
            "com.ixtadex.incontrol.klepierre.provider",
            extras
        )
    }

    /**
     * Open the next screen and close the setup task.
     */
    private fun finishSetup() {
        // Requires setupProgressBar to be bound, which is why onCreate calls this only after
        // inflating the layout; the bar is filled completely whatever the outcome.
        setupProgressBar.setProgress(setupProgressBar.getMax())
        // An error takes priority over a loaded draft or case; with a case id the error travels
        // inside the deep link arguments, otherwise it is passed as the error extra.
        if (errorCode != DEFAULT_ERROR_CODE) {
            val intent: Intent
            if (caseOpenId != null) {
                intent = createLauncherIntent()
                intent.putExtra(
                    "DEEP_LINK_ARGS",
                    DeepLinkArgs(1, caseOpenId, errorCode)
                )
            } else {
                val errorActivity = ActivityRouter.homeActivityClass()
                intent = Intent(this, errorActivity)
                intent.putExtra("error", errorCode)
            }
            startActivity(intent)
        } else if (draft != null) {
            var uiActivityClass: Class<*>? = null
            try {
                uiActivityClass = Class.forName("com.ixtadex.inspect4all.editor.draft.DraftEditorActivity")
            } catch (e: ClassNotFoundException) {
                // ignored, the intent is then started without a target class
            }
            val editorActivity = Intent(this, uiActivityClass)
            editorActivity.putExtra("draft", draft)
            startActivity(editorActivity)
        } else if (caseOpenId != null) {
            val intent = createLauncherIntent()
            intent.putExtra(
                "DEEP_LINK_ARGS",
                DeepLinkArgs(1, caseOpenId)
            )
            startActivity(intent)
        } else {
            // A setup with nothing requested goes straight to home.
            startActivity(createLauncherIntent())
        }
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so pressing back does not return to setup.
        finishAffinity()
    }

    /**
     * Back does not leave setup; it asks whether to log out, and a yes answer reaches onClick
     * through positiveListener.
     */
    override fun onBackPressed() {
        val dialog = ThemedDialog()
        val args = Bundle()
        args.putInt("title", R.string.generic_action_log_out)
        args.putInt("message", R.string.view_launch_sync_cancel)
        args.putInt("positive", R.string.generic_response_yes)
        dialog.positiveListener = this
        args.putInt("negative", R.string.generic_response_no)
        dialog.negativeListener = DismissCallback.INSTANCE
        val fragmentManager = supportFragmentManager
        dialog.arguments = args
        dialog.show(fragmentManager, "ThemedDialog")
    }

    /** {@inheritDoc} */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slide-in counterpart of the exit animation set in onPause.
        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change)

        binding = SetupActivityBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        setupProgressBar = binding.setupProgressBar
        setupCurrentProgressText = binding.setupCurrentProgressText
        getIntent().getStringExtra("deep_link")
        draftOpenToken = getIntent().getStringExtra("draft_open")
        draftRequestToken =
            getIntent().getStringExtra("draft_request")
        caseOpenId = getIntent().getStringExtra("case_open")
        // These flags are derived again from the intent on every create; only setupDone and
        // connectivity come from saved state.
        casesRequested = caseOpenId == null
        noDraftRequested = draftOpenToken == null && draftRequestToken == null
        draftRequestPending = draftRequestToken == null
        // After recreation the dialog fragment is restored by its tag but its listener fields are
        // not, so they are set again here.
        val existingListener: ThemedDialog? =
            supportFragmentManager.findFragmentByTag("ThemedDialog") as ThemedDialog?
        if (existingListener != null) {
            existingListener.positiveListener = this
            existingListener.negativeListener = ConfirmDialogCallback.INSTANCE
        }
        if (savedInstanceState != null) {
            lastConnectivityState = savedInstanceState.getBoolean(SAVE_INSTATE_KEY_CONNECTIVITY)
            setupDone = savedInstanceState.getBoolean(SAVE_INSTATE_KEY_IS_DONE)
            // A setup that had already finished before recreation is completed right away instead
            // of waiting for another sync event.
            if (setupDone) {
                finishSetup()
            }
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.launcher_color))
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.launcher_color))
    }

    /** {@inheritDoc} */
    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Cursor> {
        // Queries drafts for the row whose unique_identifier equals the draft_open argument.
        if (loaderId == DRAFT_LOADER_ID) {
            return SelectBuilder.buildSelect(21)
                .fromUri(DraftQueryFilter.CONTENT_URI)
                .appendSpace("unique_identifier")
                .equalTo(args?.getString("draft_open"))
                .build()
                .createLoader(this)
        }
        // Queries cases for the row whose unique_identifier equals the case_open argument.
        if (loaderId == CASE_LOADER_ID) {
            return SelectBuilder.buildSelect(21)
                .fromUri(CaseUris.CONTENT_URI)
                .appendSpace("unique_identifier")
                .equalTo(args?.getString("case_open"))
                .build()
                .createLoader(this)
        }
        // An unknown id records a draft-not-found error and returns a bare Loader with no query.
        errorCode = R.string.error_draft_notfound
        return Loader(this)
    }

    /** {@inheritDoc} */
    override fun onPause() {
        super.onPause()
        // Plays the slide-out only when the activity is really closing, not when another screen
        // merely covers it.
        if (isFinishing) {
            overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast)
        }
    }

    /** {@inheritDoc} */
    override fun onResume() {
        super.onResume()
        // Fails fast with a NullPointerException if no tracker is available.
        Objects.requireNonNull(AppServices.getTracker())
        // Each resume before setup is done rechecks connectivity and asks again for the general
        // sync; once setup is done, nothing is requested.
        if (!setupDone) {
            onNetworkStateChanged(NetworkState(this))
            requestDefaultSync()
        }
    }

    /** {@inheritDoc} */
    override fun onSaveInstanceState(outState: Bundle) {
        // All other state is rebuilt from the intent in onCreate, so only these two flags are
        // kept.
        outState.putBoolean(SAVE_INSTATE_KEY_CONNECTIVITY, lastConnectivityState)
        outState.putBoolean(SAVE_INSTATE_KEY_IS_DONE, setupDone)
        super.onSaveInstanceState(outState)
    }

    /**
     * Sticky delivery also hands over the latest SyncEvent posted before subscribing, and MAIN
     * mode keeps the view updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSyncThreadUpdate(thread: SyncEvent) {
        // The first finished event ends the general sync phase; the branches below pick one
        // follow-up in the order draft_open, draft_request, case_open, and finish directly when
        // none was asked for.
        if (thread.isFinished() && !setupDone) {
            setupDone = true
            val draftRequest = draftOpenToken
            if (draftRequest != null) {
                requestDraftSync(draftRequest)
            } else {
                val requestDraftToken = draftRequestToken
                val caseToken = caseOpenId
                if (requestDraftToken != null) {
                    AccountHelper(this, null)
                    val extras = Bundle()
                    extras.putString(
                        "request_draft_token",
                        requestDraftToken
                    )
                    extras.putInt("sync_type", 26)
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
                    ContentResolver.requestSync(
                        ThemeManager.INSTANCE.account,
                        "com.ixtadex.incontrol.klepierre.provider",
                        extras
                    )
                } else if (caseToken != null) {
                    AccountHelper(this, null)
                    val extras = Bundle()
                    // No case id is put in the extras; caseOpenId is used only later, as the case
                    // loader argument.
                    extras.putInt("sync_type", 27)
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
                    ContentResolver.requestSync(
                        ThemeManager.INSTANCE.account,
                        "com.ixtadex.incontrol.klepierre.provider",
                        extras
                    )
                } else {
                    finishSetup()
                }
            }
        } else if (thread.hasType(SyncThreadType.REQUEST_DRAFT) && !draftRequestPending) {
            // a specific draft needs to be loaded
            draftRequestPending = true
            // Marks the specific draft sync as still to do in the event's state map.
            thread.states.put(SyncThreadType.SPECIFIC_DRAFT, SyncState.TODO)
            // The draft UUID comes from the event, not from the intent.
            val uuid = thread.draftUuid
            noDraftRequested = false
            requestDraftSync(uuid)
        } else if (thread.hasType(SyncThreadType.SPECIFIC_DRAFT) && !noDraftRequested) {
            // draft synced, now load draft
            noDraftRequested = true
            val args = Bundle()
            args.putString("draft_open", draftUuid)
            // initLoader with a fixed id reuses an existing loader of that id instead of starting
            // another.
            LoaderManager.getInstance(this).initLoader(DRAFT_LOADER_ID, args, this)
        } else if (thread.hasType(SyncThreadType.CASES) && !casesRequested) {
            // case synced, now load case
            casesRequested = true
            val args = Bundle()
            args.putString("case_open", caseOpenId)
            LoaderManager.getInstance(this).initLoader(CASE_LOADER_ID, args, this)
        } else if (!thread.isFinished() && !setupDone) {
            // need to update status
            setupProgressBar.setMax(thread.states.size)
            var progress = 0
            for (type in thread.states.keys) {
                if (thread.states[type] == SyncState.DONE) {
                    progress++
                }
            }
            setupProgressBar.setProgress(progress)
            // The label follows the first type in PROGRESS in the map's iteration order; with none
            // in progress, currentType stays null and the else branch shows the generic sync
            // title.
            var currentType: SyncEvent.SyncThreadType? = null
            for (type in thread.states.keys) {
                if (thread.states[type] == SyncState.PROGRESS) {
                    currentType = type
                    break
                }
            }
            val message: String

            when (currentType) {
                SyncEvent.SyncThreadType.USER -> message =
                    getString(R.string.view_setup_progress_synctype_user)

                SyncEvent.SyncThreadType.ORGANIZATION -> message =
                    getString(R.string.view_setup_progress_synctype_organization)

                SyncEvent.SyncThreadType.ASSETS -> message =
                    getString(R.string.view_setup_progress_synctype_assets)

                SyncEvent.SyncThreadType.FORMS -> message =
                    getString(R.string.view_setup_progress_synctype_forms)

                SyncEvent.SyncThreadType.DRAFTS, SyncEvent.SyncThreadType.CREATED_DRAFTS -> message =
                    getString(R.string.view_setup_progress_synctype_drafts)

                SyncEvent.SyncThreadType.NOTIFICATIONS -> message =
                    getString(R.string.view_setup_progress_synctype_notifications)

                SyncEvent.SyncThreadType.GROUPS -> message =
                    getString(R.string.view_setup_progress_synctype_groups)

                SyncEvent.SyncThreadType.DOCUMENTS, SyncEvent.SyncThreadType.CREATED_DOCUMENTS -> message =
                    getString(R.string.view_setup_progress_synctype_documents)

                SyncEvent.SyncThreadType.SPECIFIC_DRAFT, SyncEvent.SyncThreadType.REQUEST_DRAFT -> message =
                    getString(R.string.view_setup_progress_synctype_draft)

                SyncEvent.SyncThreadType.TASKS -> message =
                    getString(R.string.view_setup_progress_synctype_tasks)

                SyncEvent.SyncThreadType.CASES -> message =
                    getString(R.string.view_setup_progress_synctype_cases)

                SyncEvent.SyncThreadType.CASE_SNIPPET -> message =
                    getString(R.string.view_setup_progress_synctype_case_snippets)

                SyncEvent.SyncThreadType.GROUP_MEMBERS -> message =
                    getString(R.string.view_setup_progress_synctype_group_members)

                SyncEvent.SyncThreadType.FILES -> message =
                    getString(R.string.view_setup_progress_synctype_files)

                else -> message =
                    getString(R.string.view_main_navigation_sync_title_progress)
            }
            setupCurrentProgressText.setText(message)
        }
    }

    /** {@inheritDoc} */
    override fun onNetworkStateChanged(networkState: NetworkState?) {
        // The previous state is read before the super call and compared with the new one, so only
        // on and off transitions act.
        val wasConnected = lastConnectivityState
        super.onNetworkStateChanged(networkState)
        if (setupDone) {
            // this network change should have no impact now, we can leave.
            return
        }
        // A null networkState throws here.
        val isConnected = networkState!!.isConnected()
        // Going offline hides the bar by shrinking it horizontally to zero.
        if (wasConnected && !isConnected) {
            val progressBar = setupProgressBar
            val animTime = progressBar.getResources().getInteger(android.R.integer.config_mediumAnimTime)
            progressBar.animate()
                .scaleX(0f)
                .setDuration(animTime.toLong())
                .setListener(AnimatorEndListener(UpdateViewAdapter(progressBar, null)))
            // The connection error is recorded only for a user with a profile whose launch
            // involves a draft; it takes effect whenever finishSetup next runs, not here.
            if (AccountUtils.hasUserProfile(this)) {
                if (!noDraftRequested || !draftRequestPending) {
                    errorCode = R.string.error_no_connection
                }
            }
        } else if (!wasConnected && isConnected) {
            val progressBar = setupProgressBar
            // only animate in when the bar is not already shown
            if (!(progressBar.getVisibility() == View.VISIBLE && progressBar.scaleX > 0f)) {
                val animTime = progressBar.getResources().getInteger(android.R.integer.config_mediumAnimTime)
                progressBar.setVisibility(View.VISIBLE)
                progressBar.animate()
                    .scaleX(1f)
                    .setDuration(animTime.toLong())
                    .setListener(AnimatorEndListener(CallbackAdapter(null as NullCallback?)))
            }
            // Coming back online asks again for the general sync.
            requestDefaultSync()
        }
        // Stored for the next transition check and saved in onSaveInstanceState.
        lastConnectivityState = isConnected
    }

    /**
     * Positive answer of the back dialog: logs out and returns to LauncherActivity before closing
     * the dialog.
     */
    override fun onClick(dialog: ThemedDialog) {
        AccountUtils.logOut(this, true)
        navigateUpTo(Intent(this, LauncherActivity::class.java))
        dialog.dismiss()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // nothing is held from the loader's data
    }

    companion object {
        /**
         * 0 means no error; any other value is a string resource id shown by the next screen.
         */
        const val DEFAULT_ERROR_CODE = 0
        /**
         * These ids link the initLoader calls in onSyncThreadUpdate to the matching branches of
         * onCreateLoader.
         */
        private const val CASE_LOADER_ID = 18
        private const val DRAFT_LOADER_ID = 12
        private const val SAVE_INSTATE_KEY_CONNECTIVITY = "last_connectivity_state"
        private const val SAVE_INSTATE_KEY_IS_DONE = "setup_done"
    }
}
