/*
 * Bundles many single-method listener interfaces into one class: each constructor stores a kind
 * number and the object the callbacks work on. Every callback casts target to the type its kind
 * needs. accept, onResult(boolean), onRefresh and onMenuItemClick switch on kind. The other
 * callbacks each serve one kind: onActivityResult kind 4, onResult(String) kind 10,
 * onNdefRecordRead kind 2, apply kind 5, onUriChanged kind 6, onLocationUpdated kind 12 and
 * onCameraMove kind 13. Calling a method on an instance of another kind fails with
 * ClassCastException at the cast of target. Both fields are final, so an instance keeps its kind
 * and target for life.
 */
package app.db.migration;

import android.animation.Animator;
import android.location.Location;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.NetworkState;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.draft.location.LocationFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder.CaseNoteViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskViewHolder;
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity;
import app.cache.StatusCache;
import entity.StatusRecord;

import app.account.AccountHelper;
import app.cache.CaseDao;
import app.draft.callbacks.DialogCancelListener;
import app.draft.callbacks.DialogClickListener;

import kotlin.jvm.functions.Function1;
import task.ResultListener;
import app.function.NullCallback;
import app.function.ValueMapper;
import app.json.PermissionHelper;
import app.observer.MediaStoreObserver;
import app.launcher.RegisterFragment;
import app.location.LocationRequester;
import app.main.options.MainActivityOptionsListener;
import app.mapping.DispatchAction;
import entity.CaseNoteEntity;
import app.theme.ThemeManager;
import app.async.task.ErrorDialogHelper;
import app.ui.callback.BaseActivity;
import app.ui.callback.ResultCallback;
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import app.webbridge.JsBridge;
import app.webbridge.JsCallbackController;
import draft.section.drawer.SectionDrawerFragment;
import draft.section.drawer.SectionEntry;
import draft.section.drawer.SectionHost;
import finalize.DraftFinalizeFragment;
import finalize.DraftPdfDownloadCallback;
import kotlin.jvm.internal.Intrinsics;
import loader.LoaderFragment;
import nfc.NdefHandler;
import nfc.NdefReadTask;
import nfc.NdefUtil;
import notes.NoteAdapter;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

// Shared callback implementation; kind selects which target and behaviour apply.
public final class CallbackAdapter implements NullCallback,
        NdefReadTask.NdefReadListener,
        ActivityResultCallback,
        ValueMapper,
        JsCallbackController.ResultCallback,
        ResultListener,
        SwipeRefreshLayout.OnRefreshListener,
        CaseNoteViewHolder.ImagePreviewCallback,
        PopupMenu.OnMenuItemClickListener,
        MediaStoreObserver.ChangeListener,
        OnLocationUpdatedListener,
        GoogleMap.OnCameraMoveListener {

    /**
     * Set only by the constructors, one value per constructor; a method that switches on it sends
     * values it does not list to its default branch.
     */
    public final int kind;
    /**
     * The constructor's argument, stored untyped; methods cast it unchecked, so it must be the
     * type the constructor took for this kind.
     */
    public final Object target;

    /**
     * Kinds 0, 1, 3 and 22 handle their own targets. Every other kind is treated as wrapping a
     * NullCallback and forwards an Animator, so a mismatched argument fails with
     * ClassCastException.
     */
    @Override
    public void accept(Object anim) {
        switch (kind) {
            case 0: {
                // Kind 0: the argument is a MigrationTransaction, in which the table named and
                // described by the SchemaChanges is created.
                SchemaChanges paramSchemaChanges = (SchemaChanges) target;
                ((MigrationTransaction) anim).createTable(paramSchemaChanges.tableName, paramSchemaChanges.columns);
                return;
            }
            case 1: {
                TempTableMigration paramDbMigration = (TempTableMigration) target;
                MigrationTransaction tx = (MigrationTransaction) anim;
                // Kind 1: the name is pasted into the SQL as is, so a tableName of "notes" gives
                // "DROP TABLE notes".
                String dropQuery = "DROP TABLE " + paramDbMigration.tableName;
                tx.database.execSQL(dropQuery);
                return;
            }
            case 3: {
                NdefUtil.TagCallback paramCallback = (NdefUtil.TagCallback) target;
                List list = (List) anim;
                // Kind 3: the tag callback must be an NdefHandler, and the list must have at least
                // two elements, since element 1 is read; a shorter list throws
                // IndexOutOfBoundsException.
                MainActivityOptionsListener host = ((NdefHandler) paramCallback).mActivity;
                String value = (String) list.get(1);
                MainActivity activity = host.activity;
                activity.showDraftRequestDialog(value, 2);
                return;
            }
            case 22: {
                // A link of the register screen's agreement text (LinkMovementHandler hands its
                // alias): the server gives the page behind it, which opens in the browser.
                BaseActivity activity = (BaseActivity) ((RegisterFragment) target).requireActivity();
                // valueOf throws IllegalArgumentException when the string is not a constant name
                // of the alias enum.
                new ErrorDialogHelper(activity, ContentRedirectRequest.ContentRedirectAlias.valueOf((String) anim), new ResultCallback(activity)).execute();
                return;
            }
            default: {
                NullCallback paramAdaptee = (NullCallback) target;
                Animator animator = (Animator) anim;
                // A null adaptee drops the animator without any call.
                if (paramAdaptee != null) {
                    paramAdaptee.accept(animator);
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Assumes kind 4; the result maps each requested permission name to whether it was
        // granted.
        PermissionHelper paramCallback1 = (PermissionHelper) target;
        Map<String, Boolean> permissions = (Map<String, Boolean>) result;
        // When the fragment is no longer added, no stored callback runs and no entry is removed,
        // so the requests stay registered.
        if (!paramCallback1.isAdded()) {
            Log.w("PermissionHelper", "Fragment was removed from activity before results were delivered");
        } else {
            for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                String permission = entry.getKey();
                // Unboxing: a null value in the map would throw NullPointerException here.
                boolean granted = entry.getValue();
                // requests maps a permission name to the callback registered for it; a permission
                // with no entry is logged and skipped.
                PermissionHelper.Callback callback = paramCallback1.requests.get(permission);
                if (callback == null) {
                    Log.w("PermissionHelper", "Fragment was detached before results were delivered");
                    continue;
                }
                // A denied permission does not run its callback, but its entry is still removed
                // below.
                if (granted) {
                    callback.run();
                }
                // Removing the entry after each delivered result keeps a later result for the same
                // permission from running the callback again.
                if (paramCallback1.requests.containsKey(permission)) {
                    paramCallback1.requests.remove(permission);
                }
            }
        }
    }

    @Override
    public void onResult(boolean flag) {
        // Kinds 11, 15 and 17 have their own branches; any other kind falls to the default branch,
        // which expects a TaskDetailFragment (kind 20).
        switch (kind) {
            case 11: {
                Function1 adaptee = (Function1) target;
                // The flag is boxed to a Boolean for the Kotlin function, and the function's
                // return value is ignored.
                adaptee.invoke(flag);
                return;
            }
            case 15: {
                CaseNotesChildFragment fragment = (CaseNotesChildFragment) target;
                // The input is cleared only when the upload succeeded and a case is loaded; a
                // success with a null caseEntity also shows the failure message.
                if (flag && fragment.caseEntity != null) {
                    fragment.clearNoteInput();
                } else {
                    // getView is null once the fragment's view is gone, and then no message is
                    // shown.
                    View view = fragment.getView();
                    if (view != null) {
                        Snackbar.make(view,
                                view.getResources()
                                .getText(com.ixtadex.incontrol.klepierre.R.string.view_main_case_detail_notes_upload_fail_message),
                                0).show();
                    }
                }
                return;
            }
            // Kind 17 ignores the flag and requests a forced, expedited sync of the app's provider
            // for the account held by ThemeManager.INSTANCE.
            case 17: {
                DocumentViewHolder holder = (DocumentViewHolder) target;
                Context context = holder.getContext();
                new AccountHelper(context, null);
                Bundle extras = new Bundle();
                extras.putInt("sync_type", 1);
                // "force" and "expedited" are the ContentResolver sync extras that run the sync
                // right away instead of waiting for the scheduler.
                extras.putBoolean("force", true);
                extras.putBoolean("expedited", true);
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", extras);
                return;
            }
            default: {
                // Default (kind 20): on success the hosting activity is finished; on failure a
                // long snackbar with a literal text is shown.
                Fragment fragment = (TaskDetailFragment) target;
                if (flag) {
                    fragment.getActivity().finish();
                } else {
                    View view = fragment.getView();
                    if (view != null) {
                        Snackbar.make(view, "Failed to save task", 0).show();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Kind 14 refreshes cases; any other kind is treated as kind 18, a DraftFragment.
        switch (kind) {
            case 14: {
                CaseOverviewFragment fragment = (CaseOverviewFragment) target;
                Context context = fragment.getContext();
                // Offline, no sync is requested, so the spinner is stopped here; without that it
                // would keep spinning.
                if (new NetworkState(context).isConnected()) {
                    fragment.viewModel.syncController.sync(SyncType.SYNC_CASES);
                } else {
                    // Toast length 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(fragment.getContext(), com.ixtadex.incontrol.klepierre.R.string.error_no_connection, 0).show();
                    fragment.swipeRefresh.setRefreshing(false);
                }
                return;
            }
            default: {
                DraftFragment fragment = (DraftFragment) target;
                Context context = fragment.getContext();
                // Kind 18 sends the same forced, expedited sync request as onResult(boolean) kind
                // 17.
                if (new NetworkState(context).isConnected()) {
                    Context accountContext = fragment.getContext();
                    new AccountHelper(accountContext, null);
                    Bundle extras = new Bundle();
                    extras.putInt("sync_type", 1);
                    extras.putBoolean("force", true);
                    extras.putBoolean("expedited", true);
                    ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", extras);
                } else {
                    // Offline, this branch stops the spinner without the toast that kind 14 shows.
                    fragment.swipeRefresh.setRefreshing(false);
                }
                return;
            }
        }
    }

    @Override
    public boolean onResult(String result) {
        // Kind 10: the result is the text the page's validation returned; Boolean.parseBoolean
        // accepts only "true" in any letter case, so null or any other text counts as invalid.
        DraftFinalizeFragment fragment = (DraftFinalizeFragment) target;
        boolean valid = Boolean.parseBoolean(result);
        SectionEntry section = null;

        if (valid) {
            // On a valid draft, the page is asked to pass its JSON to android.saveJson, and
            // DispatchAction receives the result together with the PDF download callback.
            DraftPdfDownloadCallback callback = new DraftPdfDownloadCallback(fragment);
            DispatchAction callback2 = new DispatchAction(fragment, callback);

            JsBridge ctrl = fragment.controller;
            // controller is a Kotlin lateinit property; if it is unset, this throws
            // UninitializedPropertyAccessException, and the throw null after it is never reached.
            if (ctrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controller");
                throw null;
            }
            ctrl.evaluate("javascript:" + "android" + '.' + "saveJson" + "(DraftController.Draft.getJson());", 2, callback2);
        } else {
            Toast.makeText(fragment.getContext(), com.ixtadex.incontrol.klepierre.R.string.error_input_incomplete, 0).show();

            // On an invalid draft, the drawer moves to the section that findHighPrioritySection
            // returns; with no host or no such section, only the toast is shown.
            SectionHost host = fragment.sectionHost;
            if (host != null) {
                section = ((SectionDrawerFragment) host).findHighPrioritySection();
            }
            if (section != null) {
                SectionHost host2 = fragment.sectionHost;
                if (host2 != null) {
                    ((SectionDrawerFragment) host2).selectSection(section);
                }
            }
        }
        // Returns true for valid and invalid results alike.
        return true;
    }

    @Override
    public void onNdefRecordRead(NdefRecord record) {
        // Kind 2: the target is another adapter, and that adapter's own target must be a
        // DataSourceActivity (kind 9).
        CallbackAdapter source = (CallbackAdapter) target;
        // A null record is ignored.
        if (record == null) {
            return;
        }
        try {
            // If readText throws UnsupportedEncodingException, the catch below swallows it, so the
            // scan is dropped without any message.
            String text = NdefUtil.readText(record);
            DataSourceActivity activity = (DataSourceActivity) source.target;
            // The text reaches the search fragment only if that fragment implements ScanListener;
            // otherwise it goes nowhere.
            DataSourceActivity.ScanListener scanListener = activity.searchFragment instanceof DataSourceActivity.ScanListener
                    ? (DataSourceActivity.ScanListener) activity.searchFragment
                    : null;
            if (scanListener != null) {
                scanListener.onScanned(text);
            }

            Fragment dialog = activity.nfcDialog;
            // After a read, the NFC prompt is closed, but only while it is shown.
            if (dialog != null && dialog.isVisible()) {
                DialogFragment nfcDialog = activity.nfcDialog;
                if (nfcDialog != null) {
                    nfcDialog.dismiss();
                }
            }
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
        }
    }

    public CallbackAdapter(DataSourceActivity paramDataSourceActivity) {
        kind = 9;
        target = paramDataSourceActivity;
    }

    public CallbackAdapter(LocationFragment paramLocationFragment) {
        kind = 13;
        target = paramLocationFragment;
    }

    public CallbackAdapter(CaseOverviewFragment paramCaseOverviewFragment) {
        kind = 14;
        target = paramCaseOverviewFragment;
    }

    public CallbackAdapter(CaseNotesChildFragment paramCaseNotesChildFragment) {
        kind = 15;
        target = paramCaseNotesChildFragment;
    }

    /**
     * The image preview callback of a note row; the row reaches the notes screen through the
     * adapter held as target.
     */
    public CallbackAdapter(NoteAdapter noteAdapter) {
        kind = 23;
        target = noteAdapter;
    }

    public CallbackAdapter(DocumentViewHolder paramDocumentViewHolder) {
        kind = 17;
        target = paramDocumentViewHolder;
    }

    public CallbackAdapter(DraftFragment paramDraftFragment) {
        kind = 18;
        target = paramDraftFragment;
    }

    public CallbackAdapter(DraftViewHolder paramDraftViewHolder) {
        kind = 19;
        target = paramDraftViewHolder;
    }

    public CallbackAdapter(TaskDetailFragment paramTaskDetailFragment) {
        kind = 20;
        target = paramTaskDetailFragment;
    }

    public CallbackAdapter(TaskViewHolder paramTaskViewHolder) {
        kind = 21;
        target = paramTaskViewHolder;
    }

    public CallbackAdapter(LocationRequester callbackReceiver) {
        kind = 12;
        this.target = callbackReceiver;
    }

    public CallbackAdapter(RegisterFragment paramRegisterFragment) {
        kind = 22;
        target = paramRegisterFragment;
    }

    /**
     * Kind 2 wraps an adapter built for a DataSourceActivity, which onNdefRecordRead uses to reach
     * the activity.
     */
    public CallbackAdapter(CallbackAdapter source) {
        kind = 2;
        this.target = source;
    }

    public CallbackAdapter(TempTableMigration source) {
        kind = 1;
        this.target = source;
    }

    public CallbackAdapter(SchemaChanges source) {
        kind = 0;
        this.target = source;
    }

    /**
     * Kind 6: the target of onUriChanged.
     */
    public CallbackAdapter(LoaderFragment source) {
        kind = 6;
        this.target = source;
    }

    public CallbackAdapter(Function1 callback) {
        kind = 11;
        this.target = callback;
    }

    /**
     * Kind 4: the target of onActivityResult.
     */
    public CallbackAdapter(PermissionHelper paramCallback1) {
        kind = 4;
        target = paramCallback1;
    }

    public CallbackAdapter(NdefUtil.TagCallback paramCallback) {
        kind = 3;
        this.target = paramCallback;
    }

    public CallbackAdapter(DraftFinalizeFragment fragment) {
        kind = 10;
        target = fragment;
    }

    /**
     * Kind 7: accept's default branch forwards an Animator to this adaptee; a null adaptee makes
     * accept do nothing.
     */
    public CallbackAdapter(NullCallback adaptee) {
        kind = 7;
        this.target = adaptee;
    }

    /**
     * Kind 5: the target of apply.
     */
    public CallbackAdapter(CaseDao source) {
        kind = 5;
        this.target = source;
    }

    @Override
    public Object apply(Object asyncValue) {
        // Kind 5: the note entity is passed to updateRow, and its result is returned unchanged.
        CaseNoteEntity paramObj = (CaseNoteEntity) asyncValue;
        return ((CaseDao) target).updateRow(paramObj);
    }

    /**
     * Kind 6: forwards the changed content URI to the loader fragment.
     */
    @Override
    public void onUriChanged(Uri uri) {
        ((LoaderFragment) target).onUriChanged(uri);
    }

    /**
     * Kind 12: the fix a LocationRequester asked for goes to its listener.
     */
    @Override
    public void onLocationUpdated(Location location) {
        LocationRequester requester = (LocationRequester) target;
        // Without a listener, the location fix is dropped.
        if (requester.listener != null) {
            requester.listener.onLocationChanged(location);
        }
    }

    /**
     * Kind 13: the marker of the location picker follows the centre of the map.
     */
    @Override
    public void onCameraMove() {
        LocationFragment fragment = (LocationFragment) target;
        // Camera moves before both the map and the marker exist are ignored.
        if (fragment.marker != null && fragment.map != null) {
            // The camera position's target is the point at the centre of the map view.
            fragment.marker.setPosition(fragment.map.getCameraPosition().target);
        }
    }

    /**
     * A popup menu's item: kind 21 is a task row's menu, kind 19 a draft row's; other kinds handle no item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Kind 21: the overflow menu of a task row (a private task that has not started yet).
        if (kind == 21) {
            TaskViewHolder holder = (TaskViewHolder) target;
            // The row's entity is taken as a StatusRecord; the editor receives it as the
            // "task_uuid" extra.
            StatusRecord task = (StatusRecord) holder.entity;
            if (item.getItemId() == com.ixtadex.incontrol.klepierre.R.id.task_item_edit) {
                // The editor opens the task for editing when it gets it under "task_uuid".
                Intent intent = new Intent(holder.getContext(), TaskEditorActivity.class);
                intent.putExtra("task_uuid", task);
                holder.getContext().startActivity(intent);
                return true;
            }
            if (item.getItemId() == com.ixtadex.incontrol.klepierre.R.id.task_item_delete) {
                // Marked deleted here; the next sync deletes it on the server and removes the row.
                new StatusCache(holder.getContext()).checkReferenced(task, success -> {
                });
                // The item counts as handled right away; the empty callback ignores whether
                // marking the task succeeded.
                return true;
            }
        }
        // Kind 19: the overflow menu of a draft row; delete asks first, then deletes the draft
        // (DialogClickListener kind 1).
        if (kind == 19 && item.getItemId() == com.ixtadex.incontrol.klepierre.R.id.draft_item_delete) {
            DraftViewHolder holder = (DraftViewHolder) target;
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.getContext());
            // An empty draft gets only a short prompt; a draft with content also gets a title and
            // a rationale message.
            if (holder.entity.isEmpty()) {
                builder.setMessage(com.ixtadex.incontrol.klepierre.R.string.view_draft_delete);
            } else {
                builder.setTitle(com.ixtadex.incontrol.klepierre.R.string.view_draft_delete);
                builder.setMessage(com.ixtadex.incontrol.klepierre.R.string.view_draft_delete_rationale_default);
            }
            builder.setPositiveButton(com.ixtadex.incontrol.klepierre.R.string.generic_action_delete, new DialogClickListener(holder));
            builder.setNegativeButton(com.ixtadex.incontrol.klepierre.R.string.generic_response_cancel, DialogCancelListener.DRAFT_CANCEL);
            builder.create().show();
            return true;
        }
        // Item ids of the other menu entries, and every other kind, return false, so the click is
        // reported as not handled.
        return false;
    }
}
