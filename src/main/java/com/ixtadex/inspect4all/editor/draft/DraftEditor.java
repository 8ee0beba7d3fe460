/*
 * Edits a draft in a WebView-based form editor and answers the native requests that the form's
 * JavaScript makes through the JsBridge. On first creation, onViewCreated starts the
 * LOAD_FORM_VERSION loader: createQuery builds the query, and showLoaderData stores the version
 * and chains LOAD_FORMS. That loader then stores the form and loads it into the web editor; a
 * restored instance skips the loaders and loads the saved version directly. Requests such as
 * camera, barcode, contact, location, data source and document data park the JavaScript callback
 * id in the CallbackRegistry under a request code, and onActivityResult takes it back to send the
 * result as a script. The draft, its originalDraft snapshot and the draftChanged flag decide the
 * save and discard prompts. The draft is locked in storage while it is edited, and the auto-save
 * timer runs between onResume and onPause.
 */
package com.ixtadex.inspect4all.editor.draft;

import android.Manifest;
import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.controller.JavascriptException;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataActivity;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.editor.draft.helper.location.LocationServiceProvider;
import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;
import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;

import app.account.AccountHelper;

import app.cache.DraftDao;
import app.cache.FileDao;
import app.cache.FlaggedCache;
import app.cache.SelectBuilder;
import app.cache.StatusCache;

import app.draft.callbacks.CaseUriAction;
import app.draft.callbacks.DialogCancelListener;
import app.draft.callbacks.DialogClickListener;
import app.draft.callbacks.DialogDismissListener;
import app.draft.callbacks.DraftActionListener;
import app.draft.callbacks.DraftEditorCallbacks;
import app.draft.callbacks.DraftCallbacks;
import app.draft.callbacks.LocationPickAction;
import app.draft.callbacks.ResultLauncherAction;
import app.draft.callbacks.ThemedDialogListener;

import app.datasource.DataSourceDomainModel;

import records.DraftCursorRecord;
import entity.FormEntity;

import geodata.Coordinates;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import loader.LoaderFragment;

import location.LocationHolder;
import location.LocationSource;

import app.mapping.DispatchAction;
import app.mapping.DraftMapper;
import app.mapping.TaskRunnable;

import model.DocumentCursor;
import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import entity.StatusRecord;

import app.media.picker.ParcelableUri;

import app.location.LocationRequester;
import app.location.Startable;

import app.util.ExternalStorageChecker;

import query.CursorQuery;

import routing.ActivityRouter;

import contract.FormVersionTable;
import contracts.FormContract;

import draft.section.drawer.SectionHost;
import draft.section.drawer.SectionDrawerFragment;
import draft.section.drawer.SectionEntry;

import services.AppServices;

import storage.AppFileStore;
import storage.DraftJsonStorage;
import storage.FileStorage;

import task.ResultListener;

import app.theme.ThemeManager;

import app.timer.PeriodicPoster;

import tracking.AnalyticsTracker;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

import app.json.BitmapUtils;
import app.json.ContactPicker;
import app.json.FileOpener;
import app.json.PermissionHelper;

import app.webbridge.BridgeCall;
import app.webbridge.CallbackRegistry;
import app.webbridge.FormListener;
import app.webbridge.JsBridge;

/**
 * Ui for editing drafts.
 */
public class DraftEditor extends LoaderFragment implements FormListener, DraftEditorActivity.DraftListener, ScanOptionsSheet.Listener {

    /**
     * Shared tracker that receives the editor-state and JavaScript error reports built below.
     */
    public static final AnalyticsTracker LOG = AppServices.getTracker();
    private static final String TAG = "DraftEditor";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; both sides must use
     * the same constants.
     */
    private static final String EXTRA_ACTIVE_DRAFT = "active_draft_key";
    private static final String EXTRA_ORIGINAL_DRAFT = "original_draft_key";
    private static final String EXTRA_ACTIVE_FORM = "active_form_key";
    private static final String EXTRA_ACTIVE_FORM_VERSION = "active_form_version_key";
    private static final String EXTRA_CALLBACKS = "callbacks_key";
    /**
     * Request codes passed to startActivityForResult. Each one is also the key under which the
     * CallbackRegistry holds the JavaScript callback id until onActivityResult takes it back.
     */
    private static final int DATASOURCE_REQUEST = 1;
    private static final int LOCATION_REQUEST = 2;
    private static final int IMAGE_REQUEST = 3;
    private static final int IMAGE_REQUEST_MULTI = 4;
    private static final int BARCODE_REQUEST = 5;
    private static final int CONTACT_REQUEST = 6;
    private static final int DOC_DATA_REQUEST = 7;
    public static final int OCR_REQUEST = 10003;

    /**
     * Every use casts this to SectionDrawerFragment, so any other SectionHost would fail with a
     * ClassCastException. The section callbacks check it for null; onViewCreated and setSection do
     * not.
     */
    public SectionHost formView;

    /**
     * formVersion is filled by the LOAD_FORM_VERSION loader or by restored state, and form by the
     * LOAD_FORMS loader. draft is built in createQuery or restored.
     */
    public FormVersion formVersion;
    public FormEntity form;
    public Draft draft;


    /**
     * Parcelled into the saved state, so callback ids for activities still running survive
     * recreation of the fragment.
     */
    public CallbackRegistry callbacks;
    /**
     * Passed to the multi-image editor as "image_count" when a camera result arrives.
     */
    public Integer imageCount;

    /**
     * Blocks a second image request while one is running; it is set in getImage and setImageCount
     * and cleared by any IMAGE_REQUEST result.
     */
    public boolean pickingImage = false;

    public PeriodicPoster autoSaveTimer;
    /**
     * Set by onChanged and by title edits, and cleared only by a successful save in
     * updateSaveState. It is one of the inputs to hasUnsavedChanges.
     */
    public boolean draftChanged;
    /**
     * Last name the form suggested through setDraftName, used to restore the title when the user
     * clears it.
     */
    public String draftName;
    /**
     * Created in onViewCreated; stays null before that, which is why sendJavascript, saveDraft and
     * validateDraft check it.
     */
    public JsBridge webEditor;

    public DraftShareDialog shareDialog;
    /**
     * Snapshot of the draft as opened or last saved; title and cover changes are measured against
     * it.
     */
    public Draft originalDraft;
    /**
     * Cast to DraftEditorActivity wherever titles are set or the home screen is opened.
     */
    public DraftCallbacks editorActivity;
    /**
     * Computed in onViewCreated before setHasOptionsMenu, so the menu is built with the final
     * value.
     */
    public boolean canShare;
    /**
     * Created in onCreate on the main thread; LOAD_FORMS posts the form-version check through it.
     */
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.draft_editor_fragment, container, false);
    }

    /* setup toolbar menu */
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The OCR entry is always hidden here, and sharing is offered only when canShare was set
        // in onViewCreated.
        inflater.inflate(R.menu.editor_draft_menu, menu);
        MenuItem scanOcrDocMenu = menu.findItem(R.id.editor_draft_menu_ocr);
        scanOcrDocMenu.setVisible(false);
        if (!canShare) {
            menu.findItem(R.id.editor_draft_menu_share).setVisible(false);
        }
        // force show icons
        if (menu instanceof MenuBuilder) {
            // MenuBuilder is a restricted appcompat class, hence the lint suppression; it is the
            // only way to show icons in the overflow menu.
            MenuBuilder menuBuilder = (MenuBuilder) menu;
            menuBuilder.setOptionalIconsVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving goes to the web editor only when there are local changes or the draft is marked
        // CHANGED for sync; otherwise the success snackbar is shown with no round trip.
        if (item.getItemId() == R.id.editor_draft_menu_save) {
            if (hasUnsavedChanges() || draft.syncState == Draft.SyncState.CHANGED) {
                saveDraft(new DraftEditorCallbacks(this, 0));
            } else {
                showSaveResult(true);
            }
            return true;
        }
        if (item.getItemId() == R.id.editor_draft_menu_finalize) {
            /* finalize */
            validateDraft();
            return true;
        } else if (item.getItemId() == R.id.editor_draft_menu_delete) {
            // A confirmation dialog guards deletion; its text warns about unsaved work when
            // hasUnsavedChanges is true, and the positive button hands control to
            // DialogClickListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.view_draft_delete);
            int resId = hasUnsavedChanges() ? R.string.view_draft_delete_rationale_save : R.string.view_draft_delete_rationale_default;
            builder.setMessage(resId);
            builder.setPositiveButton(R.string.generic_action_delete, new DialogClickListener(this));
            builder.setNegativeButton(R.string.generic_response_cancel, DialogCancelListener.DRAFT_CANCEL);
            builder.create().show();
            return true;
        } else if (item.getItemId() == R.id.editor_draft_menu_settings) {
            // The settings dialog receives the form and draft as parcelables, and its host gets
            // the result.
            FormEntity form = this.form;
            Draft draft = this.draft;
            DraftEditorCallbacks listener = new DraftEditorCallbacks(this, 5);
            DraftSettingsDialog dialog = new DraftSettingsDialog();
            dialog.host = listener;
            Bundle args = new Bundle();
            args.putParcelable("form", form);
            args.putParcelable("draft", draft);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "draftSettingsDialog");
            return true;
        } else if (item.getItemId() == R.id.editor_draft_menu_share) {
            onShareRequested();
            return true;
        } else if (item.getItemId() == R.id.editor_draft_menu_ocr) {
            // OCR capture needs the camera permission first; ActionCallback continues once the
            // permission request is answered.
            PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.CAMERA", new ActionCallback(this));
            return true;
        }
        // Returning false lets the activity or other fragments handle items this menu does not
        // know.
        return false;
    }

    @Override
    public void showLoaderData(LoaderId loaderId, Cursor data, int index) {
        LoaderFragment.LoaderId loadForms = LoaderId.LOAD_FORMS;
        // Form-version result: with no matching row, the editor cannot run, so the error is
        // reported, the draft unlocked, and the user sent home with an error extra.
        if (loaderId == LoaderId.LOAD_FORM_VERSION) {
            FileDao formCache = new FileDao(getContext(), 1);
            this.formVersion = (FormVersion) formCache.fromCursor(data);
            if (formVersion == null) {
                AnalyticsTracker log = LOG;

                String format = "ActiveFormVersion is null";
                IllegalEditorStateException e = new IllegalEditorStateException(format, this);
                log.report(e);
                unlockDraft(null);
                /* finish activity with serious error */
                DraftEditorActivity draftEditorActivity = (DraftEditorActivity) editorActivity;
                Intent intent = draftEditorActivity.createHomeIntent();
                intent.putExtra("error", R.string.error_no_formversion);
                draftEditorActivity.startActivity(intent);
                draftEditorActivity.finish();
            } else {
                // formVersion is already set here, so LOAD_FORMS can read formVersion.formId in
                // createQuery. The finished loader is then destroyed so it does not deliver again.
                initLoaders(loadForms);
                destroyLoader(loaderId);
            }
        } else if (loaderId == loadForms) {
            // Form result: the web editor is loaded only now, after createQuery has set draftJson
            // or importJson on it.
            FlaggedCache formCache = new FlaggedCache(getContext());
            this.form = (FormEntity) formCache.fromCursor(data);
            webEditor.loadForm(formVersion, true);
            /* validate latest formversion */
            if (!form.latestVersionId.equals(draft.formVersionId)) {
                // Runs only when the draft's version is not the form's latest; for example, a
                // draft on version A of a form whose latest is B posts the check.
                TaskRunnable formValidator = new TaskRunnable(this);
                handler.post(formValidator);
            }
            destroyLoader(loaderId);
        }
    }

    @Override
    public CursorQuery createQuery(LoaderId loaderId, Bundle args) {
        // args carry either "form" to start a new draft or "draft" to open a stored one; a
        // "taskid" also pulls import JSON from the matching status record.
        if (loaderId == LoaderId.LOAD_FORM_VERSION) {
            /* load latest formversion */
            FormEntity entity = args.getParcelable("form");
            Draft draftEntity = args.getParcelable("draft");
            String taskId = args.getString("taskid");
            if (taskId != null) {
                StatusCache statusDao = new StatusCache(getContext());
                StatusRecord statusRecord = (StatusRecord) statusDao.findByIdentifier(taskId);
                webEditor.importJson = statusRecord.draftImport;
            }
            // New draft: the snapshot is taken at once, so any later change compares against the
            // empty starting state. The query asks for the form's latest version that is not
            // deleted.
            if (entity != null) {
                this.draft = new Draft(entity);
                this.originalDraft = new Draft(draft);
                ((DraftEditorActivity) editorActivity).setTitleText(entity.name, false);
                draft.taskId = args.getString("taskid");
                return SelectBuilder.buildSelect(21).fromUri(FormVersionTable.CONTENT_URI).appendSpace("unique_identifier").equalTo(entity.latestVersionId).and().column("deleted").equalTo("0").build();
            } else if (draftEntity != null) {
                /* existing draft: lock it and load its json */
                this.draft = new Draft(draftEntity);
                lockDraft();
                this.originalDraft = new Draft(draft);
                ((DraftEditorActivity) editorActivity).setTitleText(draftEntity.name, false);

                DraftJsonStorage storage = new DraftJsonStorage(getContext());
                webEditor.draftJson = storage.readJson(draftEntity.json);

                return SelectBuilder.buildSelect(21).fromUri(FormVersionTable.CONTENT_URI).appendSpace("unique_identifier").equalTo(draftEntity.formVersionId).and().column("deleted").equalTo("0").build();
            } else {
                // Neither argument present: no query, so the loader yields nothing.
                return null;
            }
        } else if (loaderId == LoaderId.LOAD_FORMS) {
            // Depends on showLoaderData having stored formVersion first; called any earlier, this
            // line would throw a NullPointerException.
            return SelectBuilder.buildSelect(21).fromUri(FormContract.CONTENT_URI).appendSpace("unique_identifier").equalTo(formVersion.formId).build();
        }
        return null;
    }

    @Override
    public void resetLoaderUi(LoaderId loaderId) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All fields come back from the bundle on recreation; callbacks and handler get fresh
        // instances only when nothing was restored.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.originalDraft = savedInstanceState.getParcelable(EXTRA_ORIGINAL_DRAFT);
            this.draft = savedInstanceState.getParcelable(EXTRA_ACTIVE_DRAFT);
            this.form = savedInstanceState.getParcelable(EXTRA_ACTIVE_FORM);
            this.formVersion = savedInstanceState.getParcelable(EXTRA_ACTIVE_FORM_VERSION);
            this.callbacks = savedInstanceState.getParcelable(EXTRA_CALLBACKS);
        }
        if (callbacks == null) {
            this.callbacks = new CallbackRegistry();
        }
        if (handler == null) {
            this.handler = new Handler();
        }
    }

    /* setup webview editor, loaders */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new bridge is made for each new view, since the WebView belongs to the inflated
        // layout.
        this.webEditor = new JsBridge(this, (WebView) view.findViewById(R.id.draft_editor_web_view));
        /* either load saved draft or latest formversion */
        boolean doRemote = false;
        // First start: the loaders run. A draft that already has a remoteId disables sharing
        // further down, and missing arguments are a programming error that fails at once.
        if (draft == null) {
            Bundle args = getArguments();
            FormEntity entity = args.getParcelable("form");
            DraftCursorRecord draftEntity = args.getParcelable("draft");
            if (draftEntity != null && draftEntity.remoteId != null) {
                doRemote = true;
            }
            if (entity != null || draftEntity != null) {
                initLoader(LoaderId.LOAD_FORM_VERSION, args);
            } else {
                throw new IllegalStateException("No ExpandedFormEntity or ExpandedDraftEntity passed");
            }
        } else {
            // Restored start: the draft is locked again and its JSON is taken from a file or
            // inline, depending on isJsonInFile. The form is then loaded with no loader round
            // trip.
            lockDraft();
            if (draft.isJsonInFile()) {
                DraftJsonStorage storage = new DraftJsonStorage(getContext());
                webEditor.draftJson = storage.readJson(draft.json);
            } else {
                webEditor.draftJson = draft.json;
            }
            webEditor.loadForm(formVersion, true);
        }

        // Sharing needs an active document entry with sharingEnabled and a draft that is not
        // remote; with no entry at all it stays false.
        boolean canShare = false;
        FileDao cursor = new FileDao(getContext(), 2);
        DocumentCursor entity = (DocumentCursor) cursor.findFirstActive();
        if (entity != null) {
            if (entity.sharingEnabled && !doRemote) {
                canShare = true;
            } else {
                canShare = false;
            }
        }
        this.canShare = canShare;

        // Called only after canShare is final, so onCreateOptionsMenu reads the right value.
        setHasOptionsMenu(true);
        // The drawer footer is refreshed once after leaving confirm mode and again after canShare
        // is copied in.
        SectionDrawerFragment drawer = (SectionDrawerFragment) formView;
        drawer.isConfirmMode = false;
        drawer.refreshFooter();
        SectionDrawerFragment fragment = (SectionDrawerFragment) formView;
        fragment.canShare = this.canShare;
        fragment.refreshFooter();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing draft means a recreated fragment takes the restored branch of onViewCreated
        // instead of reloading.
        outState.putParcelable(EXTRA_ORIGINAL_DRAFT, originalDraft);
        outState.putParcelable(EXTRA_CALLBACKS, callbacks);
        outState.putParcelable(EXTRA_ACTIVE_FORM, form);
        outState.putParcelable(EXTRA_ACTIVE_FORM_VERSION, formVersion);
        outState.putParcelable(EXTRA_ACTIVE_DRAFT, draft);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates restart only if the provider had been started before the pause; the
        // shared location source is resumed either way.
        Startable provider = LocationServiceProvider.instance;
        if (provider != null) {
            LocationRequester locationService = (LocationRequester) provider;
            if (locationService.started) {
                locationService.start();
            }
        }
        LocationSource source = LocationHolder.instance;
        if (source != null) {
            source.resume();
        }
        // The interval is in seconds and defaults to 60; anything below 60 disables auto save. For
        // example, 30 turns it off, while 120 saves every 120000 ms.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int autoSaveInterval = ExternalStorageChecker.readPreferenceInt(sharedPreferences, "preference_auto_save_interval", 60);
        if (autoSaveInterval < 60) {
            Log.d(TAG, "Auto save is disabled");
            return;
        }
        // The first run comes one full interval after resuming, because the delay and the period
        // are the same value.
        PeriodicPoster poster = new PeriodicPoster(autoSaveInterval * 1000, new DraftEditorCallbacks(this, 2));
        this.autoSaveTimer = poster;
        Timer timer = poster.timer;
        TimerTask timerTask = poster.task;
        long j = poster.interval;
        timer.schedule(timerTask, j, j);
    }

    @Override
    public void onPause() {
        // Location work stops while the fragment is not visible, mirroring onResume.
        Startable provider = LocationServiceProvider.instance;
        if (provider != null) {
            LocationRequester locationService = (LocationRequester) provider;
            if (locationService.started) {
                locationService.host.stop();
            }
        }
        LocationSource source = LocationHolder.instance;
        if (source != null) {
            source.cancel();
        }

        // A cancelled Timer cannot be scheduled again, which is why onResume builds a new
        // PeriodicPoster each time.
        PeriodicPoster poster = this.autoSaveTimer;
        if (poster != null) {
            Timer timer = poster.timer;
            timer.cancel();
        }
        super.onPause();
    }

    /* show activityresult in webview */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // takeCallback removes the id for this code once, at the top, so every branch below uses
        // the same id.
        String callbackId = callbacks.takeCallback(requestCode);
        // A contact result is sent back only when the user confirmed and an email could be read
        // from it.
        if (requestCode == CONTACT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Context context = getContext();
                String result = ContactPicker.readEmail(context, data);
                if (!TextUtils.isEmpty(result)) {
                    String script = ActivityRouter.createCallbackScript(callbackId, result, true);
                    sendJavascript(script);
                }
            }
            return;
        }
        // A cancelled capture clears the temporary files. pickerType is 2 when the result carries
        // a data Uri and 1 otherwise.
        if (requestCode == IMAGE_REQUEST) {
            AppFileStore storage = new AppFileStore(getContext());
            if (resultCode != Activity.RESULT_OK) {
                storage.clearTemp();
            } else {
                Uri imageUri;
                Integer pickerType = 2;
                if (data == null || data.getData() == null) {
                    pickerType = 1;
                }

                Context context = getContext();
                // With no data string, the photo is looked up in the cache directory by the name
                // "_image_" plus the callback id and exposed through the FileProvider.
                if ((data != null) && (data.getDataString() != null)) {
                    imageUri = Uri.parse(data.getDataString());
                } else {
                    File directory = new File(context.getCacheDir(), "");
                    File[] files = directory.listFiles();
                    File photoFile = null;
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().equals("_image_" + callbackId)) {
                                photoFile = file;
                                break;
                            }
                        }
                    }

                    if (photoFile == null) {
                        imageUri = null;
                    } else {
                        imageUri = FileProvider.getUriForFile(context, "com.ixtadex.incontrol.klepierre.file.provider", photoFile);
                    }
                }

                // If no image was found, the user gets a toast and the web side gets no callback.
                if (imageUri == null) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        Toast toast = Toast.makeText(ctx, R.string.error_opening_photo_from_disk, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    // The decoded bitmap is saved under a fresh random name, and that copy, not
                    // the source, goes to the multi-image editor.
                    File file = storage.getImageFile(UUID.randomUUID().toString());
                    Bitmap imageBitmap = BitmapUtils.loadBitmap(getContext(), imageUri);
                    storage.saveBitmap(file, imageBitmap);

                    Uri outputUri = FileProvider.getUriForFile(storage.context, "com.ixtadex.incontrol.klepierre.file.provider", file);

                    Integer imageCount = this.imageCount;
                    // the edited images come back as IMAGE_REQUEST_MULTI
                    callbacks.putCallback(callbackId, IMAGE_REQUEST_MULTI);

                    Context context2 = getContext();

                    Intent intent = new Intent(context2, MultiImageEditorActivity.class);
                    intent.putExtra("image_uri", outputUri);
                    intent.putExtra("image_count", imageCount);
                    intent.putExtra("picker_type", pickerType);

                    startActivityForResult(intent, IMAGE_REQUEST_MULTI);
                }
            }
            // Cleared on every IMAGE_REQUEST outcome, so the next getImage or setImageCount is
            // accepted.
            pickingImage = false;

        } else if (requestCode == IMAGE_REQUEST_MULTI) {
            /* get list of saved uri's */
            Context context = getContext();

            // Edited images are looked up in the cache directory by the last path segment of each
            // returned Uri.
            File directory = new File(context.getCacheDir(), "");

            if (resultCode == Activity.RESULT_OK && data != null) {
                String extraImageUris = "image_uris";
                List<ParcelableUri> uris = data.getParcelableArrayListExtra(extraImageUris);

                // if enabled, add to external storage
                Context ctx = getContext();
                // When gallery export is enabled, only the flagged Uris are copied to device
                // storage, and only after the write permission is granted.
                if (ExternalStorageChecker.isGalleryEnabled(ctx)) {
                    ArrayList<Uri> uriList = new ArrayList<>(uris.size());
                    for (ParcelableUri uri : uris) {
                        if (uri.flag) {
                            uriList.add(uri.uri);
                        }
                    }
                    // add images to device storage
                    if (!uriList.isEmpty()) {
                        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                        PermissionHelper.requestPermission((BaseActivity) getActivity(), permission,
                                new CaseUriAction(this, uriList));
                    }
                }

                // Each image becomes its own callback script with the same callback id; three
                // returned Uris give three calls. A missing file shows a toast and skips all
                // remaining images.
                for (ParcelableUri wrapper : uris) {
                    String filename = wrapper.uri.getLastPathSegment();
                    File file = new File(directory, filename);
                    if (file.exists()) {
                        long length = file.length();

                        // A Java array cannot hold more than Integer.MAX_VALUE bytes, so larger
                        // files are refused before allocation.
                        if (length > 0x7FFFFFFFL) {
                            throw new OutOfMemoryError("File " + file.getPath() + " is too large to fit in byte array");
                        }

                        byte[] bytes = new byte[(int) length];

                        try {
                            FileInputStream in = new FileInputStream(file);
                            in.read(bytes);
                            in.close();
                        } catch (IOException exceptionToRethrow) {
                            Log.e("Storage", "Could not read bytes from " + file.getPath(), exceptionToRethrow);
                        }

                        // Flag 2 is Base64.NO_WRAP, which keeps the data URL on one line for the
                        // script.
                        String script = ActivityRouter.createCallbackScript(callbackId, "data:image/jpeg;base64," + Base64.encodeToString(bytes, 2), true);
                        sendJavascript(script);
                    } else {
                        Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        } else if (requestCode == OCR_REQUEST) {
            // A cancelled OCR capture clears the temporary files.
            AppFileStore storage = new AppFileStore(getContext());
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = FileOpener.getResultUri(getContext(), data);
                if (getContext() != null) {
                    OcrEditorActivity.newIntent(getContext(), uri);
                    // reaching this point is not supported
                    throw new NullPointerException();
                }
            } else {
                storage.clearTemp();
            }
        } else if (resultCode != Activity.RESULT_OK) {
            // nothing to send back
        } else {
            if (requestCode == DATASOURCE_REQUEST) {
                // The chosen data-source model is returned to the form as its JSON form.
                Parcelable extra = data.getParcelableExtra("dataSourceModel");
                DataSourceDomainModel dataSourceModel = (DataSourceDomainModel) extra;
                String script = ActivityRouter.createCallbackScript(callbackId, dataSourceModel.getJson(), false);
                sendJavascript(script);
            } else if (requestCode == DOC_DATA_REQUEST) {
                // Document data arrives as a file name. The file is read, deleted, and its JSON
                // sent back; without a file name no callback is sent.
                String filename = data.getStringExtra("documentDataFilename");
                if (filename != null) {
                    FileStorage storage = new AppFileStore(getContext());
                    File file = storage.resolve(filename);
                    String json = storage.readText(file);
                    storage.delete(file);

                    String script = ActivityRouter.createCallbackScript(callbackId, json, false);
                    sendJavascript(script);
                }
            } else if (requestCode == LOCATION_REQUEST) {
                // Integer.MIN_VALUE marks a missing coordinate
                double latitude = data.getDoubleExtra("latitude", -2.147483648E9);
                double longitude = data.getDoubleExtra("longitude", -2.147483648E9);
                // Both coordinates must be above the default; if either extra is missing, no
                // callback is sent.
                if (!(latitude <= -2.147483648E9) && !(longitude <= -2.147483648E9)) {
                    Coordinates geoPoint = new Coordinates(latitude, longitude);
                    String json = new Gson().toJson(geoPoint);
                    String script = ActivityRouter.createCallbackScript(callbackId, json, false);
                    sendJavascript(script);
                }
            } else if (requestCode == BARCODE_REQUEST) {
                // The scan is sent as compact JSON when the whole text parses as one JSON value.
                // Text with content after that value, such as "12 34", fails the end-of-document
                // check and is sent as scanned.
                String contents = data.getStringExtra("SCAN_RESULT");
                try {
                    StringReader reader = new StringReader(contents);
                    JsonElement jsonElement;
                    try {
                        JsonReader jsonReader = new JsonReader(reader);
                        jsonElement = JsonParser.parseReader(jsonReader);
                        if (!jsonElement.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonSyntaxException("Did not consume the entire document.");
                        }
                    } catch (MalformedJsonException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                    contents = jsonElement.toString();
                } catch (JsonSyntaxException e) {
                    // not json, send the raw contents
                }
                String script = ActivityRouter.createCallbackScript(callbackId, contents, true);
                sendJavascript(script);
            }
        }
    }

    /**
     * Shows the share dialog
     */
    @Override
    public void onShareRequested() {
        // The dialog is kept in shareDialog, and its host receives the share result.
        DraftShareDialog dialog = new DraftShareDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        shareDialog = dialog;
        dialog.host = new DraftEditorCallbacks(this, 4);
        dialog.show(getFragmentManager(), "DraftShareDialog");
    }

    @Override
    public void saveJson(String draftJson) {

    }

    @Override
    public void getImage(String callbackId) {
        // A second call while a capture is in progress is ignored. The camera permission is
        // requested first, and DraftActionListener continues with the callback id.
        if (!pickingImage) {
            pickingImage = true;
            PermissionHelper.requestPermission((BaseActivity) getActivity(), Manifest.permission.CAMERA,
                    new DraftActionListener(this, callbackId, 2));
        }
    }

    @Override
    public void setImageCount(String callbackId, Number count) {
        // Same guard as getImage; the requested count goes with the callback id to
        // ResultLauncherAction.
        if (!pickingImage) {
            pickingImage = true;
            PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.CAMERA",
                    new ResultLauncherAction(this, callbackId, count));
        }
    }

    @Override
    public void getSignatureImage(String callbackId) {
        IllegalStateException illegalStateException = new IllegalStateException("Should not happen");
        throw illegalStateException;
    }

    @Override
    public void getBarcode(String callbackId) {
        // Barcode scanning starts only after the camera permission is answered.
        PermissionHelper.requestPermission((BaseActivity) getActivity(), Manifest.permission.CAMERA,
                new DraftActionListener(this, callbackId, 0));
    }

    @Override
    public void addSection(String key) {
        // The section callbacks below do nothing when no drawer is attached.
        if (formView != null) {
            SectionDrawerFragment fragment = (SectionDrawerFragment) formView;
            fragment.addSection(key);
        }
    }

    @Override
    public void setDraftName(String name) {
        // A null name is ignored. Otherwise the name is kept for title restore, but it renames the
        // draft only while the user has not set a custom name.
        if (name == null) {
            return;
        }
        this.draftName = name;
        /* if draft already has user set name, do not update */
        if (!draft.customName) {
            /* update draft title */
            draft.name = name;
            ((DraftEditorActivity) editorActivity).setTitleText(name, false);
        }
    }

    @Override
    public void setSection(String key) {
        // The web editor switches first. A key the drawer does not know is only logged, so the web
        // side still changes section.
        String format = String.format("javascript:DraftController.CustomEvents.setSection('%s')", key);
        sendJavascript(format);

        SectionDrawerFragment fragment = (SectionDrawerFragment) formView;

        SectionEntry sectionEntry = fragment.adapter.findSection(key);
        if (sectionEntry == null) {
            String message = "Unable to find section: " + key;
            Log.d("Section", message);
        } else {
            fragment.selectSection(sectionEntry);
        }
    }

    @Override
    public void setSectionCompleted(String sectionKey) {
        // Completed and hidden map to drawer flags directly, an error sets the section's priority
        // flag, and each remove method clears the flag its set method raised.
        if (formView != null) {
            SectionDrawerFragment drawer = (SectionDrawerFragment) formView;
            drawer.setSectionCompleted(sectionKey, true);
        }
    }

    @Override
    public void setSectionError(String sectionKey) {
        if (formView != null) {
            SectionDrawerFragment drawer = (SectionDrawerFragment) formView;
            drawer.setSectionPriority(sectionKey, true);
        }
    }

    @Override
    public void setSectionHidden(String sectionKey) {
        if (formView != null) {
            SectionDrawerFragment fragment = (SectionDrawerFragment) formView;
            fragment.setSectionHidden(sectionKey, true);
        }
    }

    @Override
    public void removeSectionCompleted(String sectionKey) {
        if (formView != null) {
            SectionDrawerFragment drawer = (SectionDrawerFragment) formView;
            drawer.setSectionCompleted(sectionKey, false);
        }
    }

    @Override
    public void removeSectionError(String sectionKey) {
        if (formView != null) {
            SectionDrawerFragment drawer = (SectionDrawerFragment) formView;
            drawer.setSectionPriority(sectionKey, false);
        }
    }

    @Override
    public void removeSectionHidden(String sectionKey) {
        if (formView != null) {
            SectionDrawerFragment fragment = (SectionDrawerFragment) formView;
            fragment.setSectionHidden(sectionKey, false);
        }
    }

    @Override
    public void setDatasourceData(String callbackId, String query) {
        /* save callback id to return data after activity result */
        callbacks.putCallback(callbackId, DATASOURCE_REQUEST);
        /* open activity */
        Context context = getContext();
        if (context != null) {
            // Plain search mode, unlike startDataSourceSearch, which opens the barcode search
            // mode.
            Intent intent = DataSourceActivity.createIntent(context, query, form.id, DataSourceActivity.SearchMode.Search);
            startActivityForResult(intent, DATASOURCE_REQUEST);
        }
    }

    /*
    * Offers the scan options when NFC is available, otherwise opens the barcode search
    */
    @Override
    public void setScannedDatasourceData(String callbackId, String query) {
        // The callback is registered before the choice, so both the NFC path and the barcode path
        // return under DATASOURCE_REQUEST.
        callbacks.putCallback(callbackId, DATASOURCE_REQUEST);
        boolean nfcEnabled = false;

        Context context = getContext();
        if (context != null) {
            // "nfc" is Context.NFC_SERVICE; an absent or switched-off adapter counts as no NFC.
            NfcAdapter nfcAdapter = ((NfcManager) context.getSystemService("nfc")).getDefaultAdapter();
            nfcEnabled = nfcAdapter != null && nfcAdapter.isEnabled();
        }

        if (!nfcEnabled) {
            startDataSourceSearch(callbackId, query);
        } else {
            // The sheet carries the callback id and query in its title and subtitle fields.
            ScanOptionsSheet sheet = new ScanOptionsSheet();
            sheet.listener = this;
            sheet.titleText = callbackId;
            sheet.subtitleText = query;
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                sheet.show(manager, sheet.getTag());
            }
        }
    }

    @Override
    public void onBackRequested() {
        // With unsaved changes, the user picks between the save-labelled and close-labelled
        // buttons. Without changes, the draft is unlocked and the callback object continues from
        // there.
        if (hasUnsavedChanges()) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle args = new Bundle();
            args.putInt("title", R.string.view_draft_discard);
            args.putInt("message", R.string.view_draft_discard_rationale);
            DialogDismissListener positive = DialogDismissListener.DISMISS_DEFAULT;
            /* positive is save */
            args.putInt("positive", R.string.view_draft_discard_action_save);
            dialog.positiveListener = positive;
            ThemedDialogListener negative = new ThemedDialogListener(this, 0);
            /* negative is discard */
            args.putInt("negative", R.string.generic_action_close);
            dialog.negativeListener = negative;
            FragmentManager manager = getFragmentManager();
            dialog.setArguments(args);
            dialog.show(manager, "ThemedDialog");
        } else {
            /* unlock draft */
            unlockDraft(new DraftEditorCallbacks(this, 1));
        }
    }

    @Override
    public void onDraftChosen(SectionEntry name) {
        // Choosing a section in the drawer goes through setSection, so the web editor switches
        // too.
        String key = name.sectionKey;
        setSection(key);
    }

    @Override
    public void onTitleChanged(String newTitle) {
        // Title edits count only after the draft, snapshot and form are all loaded. A title equal
        // to the suggested, original or form name is not a change.
        if (this.draft != null && originalDraft != null && form != null) {
            if (!newTitle.equals(draftName) && !newTitle.equals(originalDraft.name) && !newTitle.equals(form.name)) {
                /* user changed the title */
                draftChanged = true;
            }
            /* handle empty title */
            if (newTitle.isEmpty()) {
                // Clearing the title drops the custom flag and restores the suggested name, or the
                // original name if none was suggested. For example, with the suggestion "Store 4
                // audit", an empty title shows "Store 4 audit" again.
                draft.customName = false;
                if (draftName == null) {
                    draftName = originalDraft.name;
                }
                /* set draftname as new title */
                draft.name = draftName;
                ((DraftEditorActivity) editorActivity).setTitleText(draft.name, false);
            } else if (!newTitle.equals(draft.name)) {
                // Any other new title becomes a custom name, which setDraftName will no longer
                // overwrite.
                draft.customName = true;
                draft.name = newTitle;
            }
        }
    }

    @Override
    public void followUp(String json) {
        // The follow-up dialog gets the JSON from the form together with the draft's form version
        // id.
        String formVersion = draft.formVersionId;
        FollowUpDialog dialog = new FollowUpDialog();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("form_version_id", formVersion);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "FollowUpDialog");
    }

    @Override
    public void onFinalize() {
        // Finalising and finishing both start with the web editor's validation.
        validateDraft();
    }

    @Override
    public void onFinishRequested() {
        validateDraft();
    }

    @Override
    public void onTextChanged(String sectionName) {
        // A missing section is reported as an editor-state error rather than thrown.
        AnalyticsTracker log = LOG;
        String s = "Section " + sectionName + " was not found in editor";
        IllegalEditorStateException exception = new IllegalEditorStateException(s, this);
        log.report(exception);
    }

    @Override
    public void jsError(String e) {
        // Errors raised inside the form's JavaScript are reported to the tracker and do not stop
        // the editor.
        AnalyticsTracker log = LOG;
        String message = "Javascript error (editor): " + e;
        JavascriptException javascriptException = new JavascriptException(message);
        log.report(javascriptException);
    }

    @Override
    public void onChanged() {
        // Raised on any edit in the form; it makes hasUnsavedChanges return true until a save
        // succeeds.
        draftChanged = true;
    }

    /**
     * Permissions
     */
    @Override
    public void getCoordinates(String callbackId) {
        // Coordinates and addresses both go through the location permission; only the action code
        // passed to DraftActionListener differs.
        PermissionHelper.requestLocation((BaseActivity) getActivity(), new DraftActionListener(this, callbackId, 3));
    }

    @Override
    public void getEmail(String callbackId) {
        // Nothing happens once the fragment has lost its activity.
        if (getActivity() == null) {
            return;
        }
        PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.READ_CONTACTS", new DraftActionListener(this, callbackId, 1));
    }

    @Override
    public void getAddress(String callbackId) {
        PermissionHelper.requestLocation((BaseActivity) getActivity(), new DraftActionListener(this, callbackId, 4));
    }

    @Override
    public void openUrl(String filename) {
        // The view intent is started with no options bundle.
        Intent intent = FileOpener.createViewIntent(filename);
        startActivity(intent, null);
    }

    /* show image in dialog */
    @Override
    public void showImage(String base64DataUrl) {
        // The image fills the dialog width while keeping its aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Everything up to the first comma of the data URL is dropped;
        // "data:image/jpeg;base64,AAAA" decodes "AAAA". Without a comma, indexOf gives -1, so the
        // whole string is decoded.
        int start = base64DataUrl.indexOf(",") + 1;
        String base64 = base64DataUrl.substring(start);
        byte[] data = Base64.decode(base64, 2);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        imageView.setImageBitmap(bitmap);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(imageView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reuses the DATASOURCE_REQUEST callback registered by setScannedDatasourceData; it does
     * nothing if the fragment has no context.
     */
    public void startDataSourceSearch(String callbackId, String query) {
        Context context = getContext();
        if (context != null) {
            Intent intent = DataSourceActivity.createIntent(context, query, form.id, DataSourceActivity.SearchMode.SearchWithBarcode);
            startActivityForResult(intent, DATASOURCE_REQUEST);
        }
    }

    @Override
    public void setLocation(String callbackId, double latitude, double longitude) {
        // The picker starts from the given coordinates once the location permission is answered,
        // and its result returns under LOCATION_REQUEST.
        PermissionHelper.requestLocation((BaseActivity) getActivity(), new LocationPickAction(this, callbackId, latitude, longitude));
    }

    @Override
    public void setDocumentData(String callbackId, String formVersionId) {
        // The callback is registered even when there is no context to start the activity.
        callbacks.putCallback(callbackId, DOC_DATA_REQUEST);

        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, DocumentDataActivity.class);
            intent.putExtra("form", formVersionId);
            startActivityForResult(intent, DOC_DATA_REQUEST);
        }
    }

    /**
     * Asks the web editor for the draft json and hands the outcome to the listener
     */
    public final void saveDraft(ResultListener resultListener) {
        // Before the form version is loaded there is nothing to save; the listener is never called
        // in that case.
        if (formVersion == null) {
            String message = "Attempting to save while editor is not initialized";
            Log.w(TAG, message);
            return;
        }
        DispatchAction styleCallback = new DispatchAction(this, resultListener);
        if (webEditor != null) {
            JsBridge webEditor = this.webEditor;
            // The page fetches the draft JSON and hands it back through the bridge, and
            // DispatchAction passes the outcome on to resultListener.
            String script = "javascript:" + "android.saveJson(DraftController.Draft.getJson());";
            webEditor.evaluate(script, 2, styleCallback);
        }
    }

    public final void validateDraft() {
        // The page reports validity through android.isValid, and the callback object handles the
        // answer.
        DraftEditorCallbacks callbackStyle3 = new DraftEditorCallbacks(this, 3);
        if (webEditor != null) {
            JsBridge webview = this.webEditor;
            String script = "javascript:" + "android.isValid(DraftController.Draft.isValid());";
            webview.evaluate(script, 1, callbackStyle3);
        }
    }

    /**
     * Utilities
     */
    public final void showSaveResult(boolean result) {
        int msgId = result ? R.string.view_editor_draft_save_success : R.string.view_editor_draft_save_fail;
        showSnackbar(msgId);
    }

    public final void sendResultWithToast(String callbackId, int toastId) {
        // Completes the JavaScript callback with an empty result and shows a short toast.
        String script = ActivityRouter.createCallbackScript(callbackId, "", false);
        sendJavascript(script);
        Toast toast = Toast.makeText(getContext(), toastId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public final void showSnackbar(int resId) {
        View layout = getView();
        if (layout != null) {
            // Duration 0 is Snackbar.LENGTH_LONG; the snackbar is skipped when the view is gone.
            Snackbar snackbar = Snackbar.make(layout, layout.getResources().getText(resId), 0);
            snackbar.show();
        }
    }

    /**
     * Resets the changed state after a successful save and shows the outcome
     */
    public final void updateSaveState(boolean saveSuccess) {
        // After a successful save, the current state becomes the new baseline, so
        // hasUnsavedChanges no longer counts these edits.
        if (saveSuccess) {
            draftChanged = false;
            // the saved cover is the one later changes are compared with
            originalDraft.coverId = draft.coverId;
            // remove modified indicator from sections
            String script = "javascript:" + "DraftController.CustomEvents.removeChanged();";
            sendJavascript(script);
        }
        // display save outcome in snackbar
        int msgId = saveSuccess ? R.string.view_editor_draft_save_success : R.string.view_editor_draft_save_fail;
        showSnackbar(msgId);
    }

    public final void sendJavascript(String script) {
        JsBridge webEditor = this.webEditor;
        if (webEditor != null) {
            // Scripts run on the WebView's own thread through post; they are dropped if the bridge
            // is not created yet.
            BridgeCall scriptTask = new BridgeCall(webEditor, script, 7);
            webEditor.webView.post(scriptTask);
        }
    }

    /**
     * Shows the save outcome and requests an expedited sync of the draft
     */
    public final void syncDraft(boolean justSaved) {
        // After the outcome is shown, a forced, expedited sync is requested for this draft's id on
        // the account held by ThemeManager.
        updateSaveState(justSaved);
        if (getContext() != null) {
            Context context = getContext();
            new AccountHelper(context, null);
            String uuid = draft.id;
            Account account = ThemeManager.INSTANCE.account;
            Bundle extras = new Bundle();
            extras.putString("sync_uuid", uuid);
            extras.putInt("sync_type", 18);
            extras.putBoolean("force", true);
            extras.putBoolean("expedited", true);
            ContentResolver.requestSync(account, "com.ixtadex.incontrol.klepierre.provider", extras);
        }
    }

    /**
     * Time to UNLOCK current draft
     */
    public final void unlockDraft(ResultListener listener) {
        // With no draft there is nothing to unlock, and the listener is not called. Otherwise the
        // flag is cleared in memory and written to storage by a background task.
        if (draft == null) {
            return;
        }
        Log.d(TAG, "Unlocked active draft");
        draft.locked = false;
        DraftDao cache = new DraftDao(getContext());
        String uniqueId = draft.id;
        DraftDao.LockUpdateTask updateTask = new DraftDao.LockUpdateTask(cache, false, listener);
        String[] paramsUnlock = {uniqueId};
        updateTask.execute(paramsUnlock);
    }

    public final void lockDraft() {
        // Marks the draft locked in memory, then stores the lock in the background with
        // DraftMapper.ON_DRAFT_LOCKED as the result handler.
        draft.locked = true;
        DraftDao dao = new DraftDao(getContext());
        String uniqueId = draft.id;
        DraftMapper callback2 = DraftMapper.ON_DRAFT_LOCKED;
        DraftDao.LockUpdateTask updateTask = new DraftDao.LockUpdateTask(dao, true, callback2);
        String[] paramsLock = {uniqueId};
        updateTask.execute(paramsLock);
    }

    public final boolean hasUnsavedChanges() {
        // The covers the settings dialog sets are compared null-safely. If both are null, they are
        // equal. If only the current cover is null, the draft counts as changed.
        boolean changed = !(
                draft.coverId != null ? draft.coverId.equals(originalDraft.coverId) :
                        (originalDraft.coverId == null || originalDraft.coverId.equals(draft.coverId))
        );
        // A draft that was never saved, with sync state NEW, always counts as unsaved, even with
        // no edits.
        return draftChanged || changed || draft.syncState == Draft.SyncState.NEW;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
