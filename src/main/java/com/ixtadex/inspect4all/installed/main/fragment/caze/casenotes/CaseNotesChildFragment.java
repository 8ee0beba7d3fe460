/*
 * Shows the notes of one case and lets the user write a new note with attached images. The
 * fragment also links to the case's origin document and snippet. onCreate builds the note and
 * image adapters, onCreateView binds views and restores images, and onViewCreated reads the case
 * from arguments, then starts the notes query and fills the header. Images come in through two
 * activity results: the first gives a picture URI, which is passed to the image editor, and the
 * second stores the edited file. The images list is shared with the image adapter. EventBus
 * connectivity events refresh the snippet button between onAttach and onDetach.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.draft.callbacks.CaseUriAction;

import app.cyrevan.CaseImageAdapter;

import bravorio.DateFormats;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.cache.DownloadDao;
import app.cache.SelectBuilder;
import app.cache.VariantDao;

import contract.CaseTable;

import decoration.GridSpacingDecoration;

import app.util.ExternalStorageChecker;

import download.ActionClickListener;
import download.DownloadSnippetAction;
import download.InternetCheckAction;
import download.InternetCheckListener;

import entity.CaseEntity;

import event.ConnectivityMessage;

import app.json.FileOpener;
import app.json.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import query.CursorQuery;

import androidx.loader.app.LoaderManager;

import model.AttachedImage;
import entity.CaseNoteEntity;
import model.TokenResponse;

import notes.NoteAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.format.DateTimeFormat;

import ordering.OrderedQuery;

import content.querybuilder.QueryStep;

import snippet.SnippetDownloadCallback;

import storage.AppFileStore;
import storage.AssetLoader;
import storage.CloudStorage;

import app.mapping.TaskRunnable;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

public class CaseNotesChildFragment extends Fragment implements NoteAdapter.NoteListener, CaseImageAdapter.ImageSelectListener {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Images attached to the note being written. They are saved under "images" across recreation
     * and kept in step with imageAdapter.images on every add and clear.
     */
    public ArrayList<AttachedImage> images = new ArrayList<>();
    public CaseEntity caseEntity;
    /**
     * Set false in onViewCreated for a missing or closed case, which hides the new-note container.
     */
    public boolean isNoteEnabled = true;

    /**
     * Set by requestSnippet so that taps during a download don't start a second one.
     */
    public boolean isSending = false;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.new_note_text)
    public EditText noteEditText;

    @BindView(R.id.send_note_button)
    public Button sendButton;

    @BindView(R.id.image_recycler_view)
    public RecyclerView imageRecyclerView;

    @BindView(R.id.image_container)
    public RelativeLayout imageContainer;

    @BindView(R.id.note_start_message)
    public TextView noteMessage;

    @BindView(R.id.image_empty_info_label)
    public TextView caseImageEmptyTextView;

    @BindView(R.id.initials)
    public TextView initials;

    @BindView(R.id.new_note_container)
    public LinearLayout newNoteContainer;

    @BindView(R.id.origin_document_button)
    public Button documentButton;

    @BindView(R.id.document_snippet_button)
    public Button snippetButton;

    public NoteAdapter noteAdapter;
    public CaseImageAdapter imageAdapter;

    /**
     * Holds the last send so onSendClicked can refuse to start another while it is still alive.
     */
    public Thread sendThread;

    /**
     * Set only when the host context implements CaseNotesListener, so every callback to it checks
     * for null.
     */
    public CaseNotesListener listener;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("images", this.images);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that doesn't implement the interface is allowed; its callbacks are then skipped.
        if (context instanceof CaseNotesListener) {
            this.listener = (CaseNotesListener) context;
        }

        // The check prevents registering twice, which EventBus rejects with an exception, for
        // example when the fragment is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            this.caseEntity = arguments.getParcelable("argument_key_case_entity");
            // A missing case counts as closed, so no note can be written without a case.
            this.isNoteEnabled = caseEntity != null && !caseEntity.isClosed();

            if (this.noteAdapter != null) {
                // The query is started here for first display and again in onResume, so the list
                // is refreshed each time the fragment comes back to the foreground.
                this.noteAdapter.startQuery(17, buildCaseNotesQuery());
            }

            this.newNoteContainer.setVisibility(isNoteEnabled ? View.VISIBLE : View.GONE);
            // The document button appears only when the case names an origin document and that
            // document is found in the local download store.
            if (hasAttachedDocument()) {
                this.documentButton.setOnClickListener(new ActionClickListener(this, 0));
                this.documentButton.setVisibility(View.VISIBLE);
            } else {
                this.documentButton.setVisibility(View.GONE);
            }
            updateSnippetButton(true);

            // The header is built from up to three parts, each added only when its field is set.
            // When createdDate is null but a creator or document exists, the text starts with the
            // separating space.
            String message = "";
            if (this.caseEntity != null) {
                if (this.caseEntity.createdDate != null) {
                    // The date uses a fixed dd-MM-yyyy pattern, while the time uses the locale's
                    // short time format, both taken from the same createdDate.
                    message = getString(R.string.view_main_case_detail_notes_start_message,
                        this.caseEntity.createdDate.toString("dd-MM-yyyy"), DateFormats.formatLocal(DateTimeFormat.shortTime(), this.caseEntity.createdDate), this.caseEntity.origin);
                }
                if (this.caseEntity.creatorName != null) {
                    message = new StringBuilder(message)
                        .append(' ').append(getString(R.string.view_main_case_detail_notes_start_message_creator, this.caseEntity.creatorName))
                        .toString();
                }
                if (this.caseEntity.documentName != null) {
                    message = new StringBuilder(message)
                        .append(' ').append(getString(R.string.view_main_case_detail_notes_start_message_document, this.caseEntity.documentName))
                        .toString();
                }
            }
            this.noteMessage.setText(message);

            // The initials come from the current token: a first name starting with m and a last
            // name starting with k give "MK". An empty last name gives just "M", and without a
            // token the label gets null.
            TokenResponse tokenResponse = new VariantDao(getContext(), 1).getCurrent();
            String initials = tokenResponse == null ? null : String.format("%s%s",
                !TextUtils.isEmpty(tokenResponse.firstName) ? tokenResponse.firstName.charAt(0) : "",
                !TextUtils.isEmpty(tokenResponse.lastName) ? tokenResponse.lastName.charAt(0) : "").toUpperCase();

            this.initials.setText(initials);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.noteAdapter != null) {
            this.noteAdapter.startQuery(17, buildCaseNotesQuery());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both the fragment's list and the adapter's list are cleared, followed by a full adapter
     * refresh, so the empty-state label comes back.
     */
    public final void clearNoteInput() {
        this.noteEditText.setText("");
        this.images.clear();
        this.imageAdapter.images.clear();
        this.imageAdapter.notifyDataSetChanged();
        updateImageVisibility();
    }

    /**
     * Runs only with a case and no download in progress. The button shows a wait text and loses
     * its click listener, so it can't be tapped again until something resets it. The download runs
     * on the IO dispatcher and reports back through SnippetDownloadCallback.
     */
    public final void requestSnippet() {
        if (this.caseEntity != null && !this.isSending) {
            this.isSending = true;
            this.snippetButton.setText(R.string.generic_message_please_wait);
            this.snippetButton.setOnClickListener(null);

            kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new DownloadSnippetAction(requireContext(), this.caseEntity.id, new SnippetDownloadCallback(this), null));
        }
    }

    /**
     * Selects the notes whose case_uuid equals the current case id, ordered by their created
     * column, and wraps the result as an OrderedQuery.
     */
    public final CursorQuery buildCaseNotesQuery() {
        String uuid = caseEntity != null ? caseEntity.id : "";

        QueryStep queryStep = SelectBuilder.buildSelect(21)
            .fromUri(CaseTable.CONTENT_URI)
            .appendSpace("case_uuid").equalTo(uuid)
            .orderBy("created");

        return new OrderedQuery(queryStep).build();
    }

    /**
     * The conditions are checked in order, so the database lookup runs only when both the case and
     * its originDocumentId are set.
     */
    public final boolean hasAttachedDocument() {
        return this.caseEntity != null && this.caseEntity.originDocumentId != null && new DownloadDao(getContext()).findByIdentifier(this.caseEntity.originDocumentId) != null;
    }

    /**
     * The empty label and the image list are shown in turn based on the fragment's images list,
     * not the adapter's.
     */
    public final void updateImageVisibility() {
        boolean hasImages = this.images.size() > 0;
        this.caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
        this.imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_notes_child_fragment, container, false);
        ButterKnife.bind(this, view);

        // After recreation the saved list replaces the field and is handed to the adapter.
        // Objects.requireNonNull throws if the bundle has no "images" entry.
        if (savedInstanceState != null) {
            Object images = savedInstanceState.getParcelableArrayList("images");
            Objects.requireNonNull(images);
            this.images = (ArrayList<AttachedImage>) images;
            this.imageAdapter.setImages(this.images);
        }

        // The notes adapter was created in onCreate, which always runs before this method.
        this.recyclerView.setAdapter(this.noteAdapter);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A grid with one row scrolling horizontally lays the image thumbnails out in a single
        // strip.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);

        this.imageRecyclerView.setLayoutManager(gridLayoutManager);
        this.imageRecyclerView.setHasFixedSize(true);

        // Edge offsets come from dimension resources; the first and last items get their own
        // offsets, and spanCount is set to match the one-row grid.
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(requireContext(), R.dimen.image_offset_left, R.dimen.image_offset_top, R.dimen.image_offset_right, R.dimen.image_offset_bottom);
        spacingDecoration.setFirstOffset(R.dimen.image_offset_first);
        spacingDecoration.setLastOffset(R.dimen.image_offset_last);
        spacingDecoration.spanCount = 1;

        this.imageRecyclerView.addItemDecoration(spacingDecoration);

        this.imageAdapter.listener = this;
        this.imageRecyclerView.setAdapter(this.imageAdapter);
        updateImageVisibility();
        updateSendButton();

        return view;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // First result: a picture was picked or taken. Any result other than RESULT_OK (-1) just
        // clears the temp files. On success, the gallery setting decides between asking for
        // write-storage permission through CaseUriAction and opening the image editor directly
        // with request code 10002.
        if (i == 10001) {
            AppFileStore appFileStore = new AppFileStore(getContext());
            if (i2 != -1) {
                appFileStore.clearTemp();
            } else {
                Uri uri = FileOpener.getResultUri(getContext(), intent);

                if (ExternalStorageChecker.isGalleryEnabled(getContext())) {
                    PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", new CaseUriAction(this, uri));
                } else {
                    startActivityForResult(ImageEditorActivity.createIntent(getContext(), uri, null), 10002);
                }
            }
        } else if (i == 10002) {
            // Second result: the editor returned an image. Its file is copied into CloudStorage
            // under a new random-UUID png name, and that image is added to both lists. Temp files
            // are cleared afterwards, except when the file is missing, where a toast is shown and
            // the method returns first.
            AppFileStore appFileStore = new AppFileStore(getContext());
            if (i2 == -1 && intent != null) {
                File file = appFileStore.getFile((Uri) intent.getParcelableExtra("image_uri"));
                if (file == null || !file.exists()) {
                    Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                    return;
                }
                AttachedImage image = new AttachedImage(UUID.randomUUID().toString(), "png", 1);
                CloudStorage cloudStorage = new CloudStorage(getContext());
                String fileName = image.getFileName();
                byte[] bytes = appFileStore.readBytes(file);
                cloudStorage.write(cloudStorage.resolve(fileName), bytes);
                this.images.add(image);

                updateImageVisibility();

                this.imageAdapter.images.add(image);
                this.imageAdapter.notifyDataSetChanged();
            }
            appFileStore.clearTemp();
        } else {
            super.onActivityResult(i, i2, intent);
        }
    }

    @OnClick
    public void onAddImageClicked() {
        // Adding an image starts with a camera permission request; ActionCallback carries on once
        // the permission result arrives.
        PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.CAMERA", new ActionCallback(this));
    }

    @OnClick
    public void onCancelClicked() {
        clearNoteInput();
    }

    @Override
    public void onImageSelected(String uuid) {
        if (this.listener != null) {
            this.listener.onNoteSent(uuid);
        }
    }

    /**
     * Runs on the main thread because it changes the button. Only a regained connection triggers a
     * refresh; a lost connection leaves the button as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityMessage(ConnectivityMessage event) {
        if (event.connected) {
            updateSnippetButton(true);
        }
    }

    @OnClick
    public void onSendClicked() {
        String text = this.noteEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && this.caseEntity != null && (this.sendThread == null || !this.sendThread.isAlive())) {
            this.sendThread = new Thread(new TaskRunnable(this));
            this.sendThread.start();
        }
    }

    @OnTextChanged
    public void onTextChanged() {
        updateSendButton();
    }

    /**
     * Trimming means "   " counts as empty. The disabled button is dimmed to 0.6 alpha, not
     * hidden.
     */
    public final void updateSendButton() {
        Editable text = this.noteEditText.getText();
        boolean enabled = !TextUtils.isEmpty(text.toString().trim());
        this.sendButton.setEnabled(enabled);
        this.sendButton.setAlpha(enabled ? 1.0f : 0.6f);
    }

    /**
     * When the case has snippets enabled, the button is always shown. If the snippet file is
     * already stored, it opens the snippet; otherwise an internet check runs in a coroutine and
     * InternetCheckListener gets the checkInternet flag. Cases without snippets hide the button.
     */
    public final void updateSnippetButton(boolean checkInternet) {
        final boolean isValid = this.caseEntity != null && this.caseEntity.snippetEnabled;

        if (isValid) {
            boolean snippetMissing = this.caseEntity != null && !new AssetLoader(getContext()).exists(this.caseEntity.id);
            if (snippetMissing) {
                kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InternetCheckAction(new InternetCheckListener(this, checkInternet), null));
            } else {
                this.snippetButton.setText(R.string.view_main_case_detail_notes_view_document_snippet);
                this.snippetButton.setOnClickListener(new ActionClickListener(this, 1));
            }
            this.snippetButton.setVisibility(View.VISIBLE);
        } else {
            this.snippetButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.noteAdapter = new NoteAdapter(getContext(), LoaderManager.getInstance(this));
        this.noteAdapter.noteListener = this;
        this.imageAdapter = new CaseImageAdapter(requireContext().getApplicationContext());
    }

    /**
     * Callbacks the host activity implements to learn about sent notes, a changed document and a
     * changed case.
     */
    public interface CaseNotesListener {
        void onNoteSent(String uuid);

        void onDocumentChanged(CaseNoteEntity entity);

        void onCaseChanged(CaseEntity entity);
    }
}
