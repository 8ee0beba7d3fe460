/*
 * Runs the form for entering a new case. onCreateView builds a CaseDetailViewModel presenter,
 * either from scratch or from the "case" and "files" entries that onSaveInstanceState writes, and
 * fills the status, priority and owner spinners from it. ButterKnife handlers pass each edit to a
 * presenter setter, and refreshFormFields, updateImageViews and updateDeadlineViews copy the
 * presenter's state back into the views. Photos pass through request codes: a capture result
 * (10001) leads to the image editor (10002), and the editor's output is written to CloudStorage
 * and added to the presenter's shown images. saveCase checks the name before asking the presenter
 * to save, and the save outcome arrives through saveEvents, which is observed from onResume.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import app.draft.callbacks.CaseUriAction;

import app.cyrevan.CaseImageAdapter;

import bravorio.CaseDetailViewModel;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

import app.cache.GroupDao;
import app.cache.RelationCache;
import app.cache.ItemCache;
import app.cache.ListCache;
import app.cache.OptionCache;
import app.cache.GroupCache;
import app.cache.CaseDao;
import app.cache.VariantDao;

import decoration.GridSpacingDecoration;

import app.util.ExternalStorageChecker;

import model.AttachedImage;
import entity.CaseEntity;
import entity.GroupEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import app.ui.callback2.DateSetListener;
import app.ui.callback2.NewCaseImagePickListener;
import app.ui.callback2.TimeSetListener;

import loader.LoaderFragment;

import entity.CaseEntity;

import app.datasource.StateObserver;

import org.joda.time.DateTime;

import preview.ImagePreviewListener;

import query.CursorQuery;

import storage.AppFileStore;
import storage.CloudStorage;

import app.sync2.SyncRequester;

import app.json.FileOpener;
import app.json.PermissionHelper;

/**
 * The loader hooks it must implement have empty bodies and createQuery returns null, so all form
 * data comes from the presenter; implementing ImageSelectListener lets the image adapter report
 * taps to onImageSelected.
 */
public class CaseNewCaseFragment extends LoaderFragment implements CaseImageAdapter.ImageSelectListener {

    /**
     * Threshold used by updateImageViews: a shown-image count above it means the image row is
     * displayed instead of the empty text.
     */
    public static final int ZERO = 0;

    @BindView(R.id.case_name_edittext)
    public EditText caseNameEditText;

    @BindView(R.id.case_description_edittext)
    public EditText caseDescriptionEditText;

    @BindView(R.id.case_image_empty_text)
    public TextView caseImageEmptyTextView;

    @BindView(R.id.case_image_recycler)
    public RecyclerView imageRecyclerView;

    @BindView(R.id.case_status_spinner)
    public Spinner caseStatusSpinner;

    @BindView(R.id.case_status_label)
    public TextView caseStatusLabel;

    @BindView(R.id.case_priority_spinner)
    public Spinner casePrioritySpinner;

    @BindView(R.id.case_priority_label)
    public TextView casePriorityLabel;

    @BindView(R.id.case_owner_spinner)
    public Spinner caseOwnerSpinner;

    @BindView(R.id.case_assignee_spinner)
    public Spinner caseAssigneeSpinner;

    @BindView(R.id.case_assignee_layout)
    public LinearLayout caseAssigneeLayout;

    @BindView(R.id.case_deadline_label)
    public TextView caseDeadlineLabel;

    @BindView(R.id.case_deadline_add)
    public Button caseDeadlineAddButton;

    @BindView(R.id.case_deadline_date)
    public TextView caseDeadlineDatePicker;

    @BindView(R.id.case_deadline_time)
    public TextView caseDeadlineTimePicker;

    @BindView(R.id.case_deadline_container)
    public LinearLayout deadlineContainer;

    @BindView(R.id.case_plus_container)
    public View casePlusContainer;

    /**
     * Holds the case being entered and its shown images; it is null until onCreateView runs, and
     * because it lives on the fragment instance it outlasts a rebuilt view.
     */
    public CaseDetailViewModel presenter;
    public CaseImageAdapter imageAdapter;

    /**
     * Cast to CaseNewCaseActivity in onImageSelected; while it is null, image taps are ignored.
     */
    public Callbacks host;

    /**
     * Declares no methods; it only types the host field.
     */
    public interface Callbacks {
    }

    @Override
    public void onCreate(Bundle savedInstanceceState) {
        super.onCreate(savedInstanceceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshFormFields();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.case_new_case_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // A view made again for the same fragment, as on return from the image preview, keeps the
        // presenter and so the case being entered.
        if (presenter == null && savedInstanceState == null) {
            GroupDao caseDao = new GroupDao(getContext());
            ItemCache filesDao = new ItemCache(getContext());
            RelationCache fileRelationsDao = new RelationCache(getContext());
            VariantDao userDao = new VariantDao(getContext(), 1);
            OptionCache groupMemberDao = new OptionCache(getContext());
            ListCache groupDao = new ListCache(getContext());
            GroupCache groupRelationsDao = new GroupCache(getContext());
            CaseDao notesDao = new CaseDao(getContext());
            SyncRequester syncHelper = new SyncRequester(requireContext());
            // The last two arguments are null here, whereas the restore branch passes the saved
            // case and image list.
            presenter = new CaseDetailViewModel(
                    caseDao,
                    filesDao,
                    fileRelationsDao,
                    userDao,
                    groupMemberDao,
                    groupDao,
                    notesDao,
                    groupRelationsDao,
                    syncHelper,
                    null,
                    null);
        } else if (presenter == null) {
            final CaseEntity currentCaseEntity = savedInstanceState.getParcelable("case");
            Objects.requireNonNull(currentCaseEntity);
            final ArrayList<AttachedImage> files = savedInstanceState.getParcelableArrayList("files");
            Objects.requireNonNull(files);
            GroupDao caseDao = new GroupDao(getContext());
            ItemCache filesDao = new ItemCache(getContext());
            RelationCache fileRelationsDao = new RelationCache(getContext());
            VariantDao userDao = new VariantDao(getContext(), 1);
            OptionCache groupMemberDao = new OptionCache(getContext());
            ListCache groupDao = new ListCache(getContext());
            CaseDao notesDao = new CaseDao(getContext());
            GroupCache groupRelationsDao = new GroupCache(getContext());
            SyncRequester syncHelper = new SyncRequester(requireContext());
            presenter = new CaseDetailViewModel(
                    caseDao,
                    filesDao,
                    fileRelationsDao,
                    userDao,
                    groupMemberDao,
                    groupDao,
                    notesDao,
                    groupRelationsDao,
                    syncHelper,
                    currentCaseEntity,
                    files
                    );
        }
        Context context1 = requireContext();
        // Spinner positions are the presenter's status indices: setSelection(getStatusIndex())
        // writes them and onStatusSelected hands the position straight back.
        List<String> statusLabels = presenter.getStatusLabels(getContext());
        ArrayAdapter<String> statusLabelsAdapter = new ArrayAdapter<String>(context1, R.layout.case_spinner_dropdown_item, statusLabels);
        caseStatusSpinner.setAdapter(statusLabelsAdapter);

        Context context2 = getContext();
        List<String> priorityLabels = presenter.getPriorityLabels(getContext());
        ArrayAdapter<String> priorityLabelsAdapter = new ArrayAdapter<String>(context2, R.layout.case_spinner_dropdown_item, priorityLabels);
        casePrioritySpinner.setAdapter(priorityLabelsAdapter);

        Context context3 = requireContext();
        Context ownerContext = getContext();
        ArrayList<String> labels = new ArrayList<>();
        // Without a context the owner list stays empty and the owner spinner shows no entries.
        if (ownerContext != null) {
            // The first owner entry is "private", the rest are the group names
            labels.add(ownerContext.getString(R.string.view_main_case_item_detail_owner_private));
            // Group names follow the "private" entry, so spinner position n refers to group n-1,
            // which is the mapping onOwnerSelected applies.
            List<String> groupNames = presenter.getAllGroups().map(group -> ((GroupEntity) group).name);
            labels.addAll(groupNames);
        }
        ArrayAdapter<String> ownerAdapter = new ArrayAdapter<String>(context3, R.layout.case_spinner_dropdown_item, labels);
        caseOwnerSpinner.setAdapter(ownerAdapter);

        Context context4 = getContext();
        // Starts empty; onOwnerSelected replaces this adapter with the assignee names for the
        // chosen owner.
        caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(context4, R.layout.case_spinner_dropdown_item, new ArrayList<>()));

        Context context5 = getContext();
        // A span count of 1 with horizontal orientation lays the images out as a single scrolling
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(context5, 1, RecyclerView.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setHasFixedSize(true);
        Context context6 = getContext();
        // Every item gets the same four offsets, while the first and last items get their own
        // offsets for the ends of the row.
        GridSpacingDecoration decoration = new GridSpacingDecoration(context6, R.dimen.image_offset_left, R.dimen.image_offset_top, R.dimen.image_offset_right, R.dimen.image_offset_bottom);
        decoration.setFirstOffset(R.dimen.image_offset_first);
        decoration.setLastOffset(R.dimen.image_offset_last);
        decoration.spanCount = 1;
        imageRecyclerView.addItemDecoration(decoration);
        // getContext() is dereferenced without a check here, unlike the null checks in the spinner
        // setup above.
        Context context7 = getContext().getApplicationContext();
        imageAdapter = new CaseImageAdapter(context7);
        // Setting this fragment as the listener routes image taps to onImageSelected.
        imageAdapter.listener = this;
        imageRecyclerView.setAdapter(imageAdapter);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Photo taken: open it in the image editor
        if (requestCode == 10001) {
            AppFileStore store = new AppFileStore(getContext());
            if (resultCode == Activity.RESULT_OK) {
                Uri sourceUri = FileOpener.getResultUri(getContext(), data);
                // When the gallery is enabled, write-storage permission is requested first and
                // CaseUriAction holds the source URI until it is granted; otherwise the editor is
                // opened at once with request code 10002.
                if (ExternalStorageChecker.isGalleryEnabled(getContext())) {
                    PermissionHelper.requestPermission((BaseActivity) getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new CaseUriAction(this, sourceUri));
                } else {
                    Intent intent = ImageEditorActivity.createIntent(getContext(), sourceUri, null);
                    startActivityForResult(intent, 10002);
                }
            } else {
                // A cancelled or failed capture leaves only temp files, which are removed here.
                store.clearTemp();
            }
        }
        // Edited photo: store it and attach it to the case
        else if (requestCode == 10002) {
            AppFileStore store = new AppFileStore(getContext());

            // Only a successful result that carries data attaches an image; any other result falls
            // through to the temp clean-up below.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri editedUri = data.getParcelableExtra("image_uri");
                File editedFile = store.getFile(editedUri);

                // A missing editor output shows an error toast and ends the handler without
                // attaching anything.
                if (editedFile == null || !editedFile.exists()) {
                    Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // A fresh random UUID identifies the new image, so each edited photo is stored
                    // under a new name.
                    final AttachedImage image = new AttachedImage(
                            UUID.randomUUID().toString(),
                            "png",
                            1
                    );

                    final CloudStorage storage = new CloudStorage(getContext());
                    final String filename = image.getFileName();
                    // The image bytes are written to cloud storage first; the image is then added
                    // to shownImages, the presenter is notified and the row is refreshed.
                    final byte[] bytes = store.readBytes(editedFile);
                    storage.write(storage.resolve(filename), bytes);
                    presenter.caseSynchronizer.shownImages.add(image);
                    presenter.notifyChanged();
                    updateImageViews();
                }
            }

            // Runs after a success as well as after a rejected result, so the editor's temp files
            // never outlive the request.
            store.clearTemp();
        }
        // Photo taken for text recognition
        else if (requestCode == 10003) {
            AppFileStore store = new AppFileStore(getContext());
            if (resultCode == Activity.RESULT_OK) {
                Uri sourceUri = FileOpener.getResultUri(getContext(), data);
                if (getContext() != null) {
                    OcrEditorActivity.newIntent(getContext(), sourceUri);
                }
            } else {
                // As in the 10001 branch, a cancelled capture clears the temp files.
                store.clearTemp();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getTitle() {
        // Throws if the title is requested before onCreateView has built the presenter, even
        // though the title string does not depend on it.
        Objects.requireNonNull(presenter);
        return getString(R.string.view_main_case_new_case_title);
    }

    @OnClick(R.id.case_add_image_button)
    public void onAddImageClicked() {
        // The second listener argument is 0 for this button and 1 for the text-recognition menu
        // item.
        PermissionHelper.requestPermission((BaseActivity) getActivity(), Manifest.permission.CAMERA, new NewCaseImagePickListener(this, 0));
    }

    @OnClick(R.id.save_case)
    public void saveCase() {
        String name = caseNameEditText.getText().toString().trim();
        boolean nameIsOk = !TextUtils.isEmpty(name);
        caseNameEditText.setError(!nameIsOk ? getString(R.string.view_main_case_detail_error_name) : null);
        if (nameIsOk) {
            presenter.requestCaseSave();
        }
    }

    @OnItemSelected(R.id.case_assignee_spinner)
    public void onAssigneeSelected(int assigneeIndex) {
        presenter.setAssignee(assigneeIndex);
        refreshFormFields();
    }

    @OnTextChanged(R.id.case_name_edittext)
    public void onTitleChanged(Editable title) {
        if (!title.toString().equals(presenter.getName())) {
            presenter.setName(title.toString());
        }
    }

    @OnTextChanged(R.id.case_description_edittext)
    public void onDescriptionChanged(Editable text) {
        if (!text.toString().equals(presenter.getDescription())) {
            presenter.setDescription(text.toString());
        }
    }

    @OnItemSelected(R.id.case_owner_spinner)
    public void onOwnerSelected(int ownerIndex) {
        if (ownerIndex != presenter.getEntityIndex()) {
            if (ownerIndex == 0) {
                // Private case, owned by the current user
                CaseEntity currentCase = presenter.currentCase;
                currentCase.userId = presenter.activeUser.id;
                currentCase.groupId = null;
                presenter.notifyChanged();
            } else {
                int groupIndex = ownerIndex - 1;
                ArrayList<GroupEntity> groups = presenter.getAllGroups();
                if (groupIndex < groups.size()) {
                    CaseEntity currentCase = presenter.currentCase;
                    currentCase.userId = null;
                    currentCase.groupId = groups.get(groupIndex).id;
                    presenter.notifyChanged();
                }
            }
        }
        refreshFormFields();
        caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(requireContext(),
                R.layout.case_spinner_dropdown_item, presenter.getAssigneeNames(requireContext())));
        // The assignee row is shown only while the presenter reports a pending sync.
        caseAssigneeLayout.setVisibility(presenter.isSyncPending() ? View.VISIBLE : View.GONE);
    }

    @OnItemSelected(R.id.case_priority_spinner)
    public void onPrioritySelected(int priorityIndex) {
        presenter.setPriority(priorityIndex);
    }

    @OnItemSelected(R.id.case_status_spinner)
    public void onStatusSelected(int statusIndex) {
        presenter.setStatusAt(statusIndex);
    }

    @OnClick(R.id.case_deadline_date)
    public void selectDate() {
        DateTime date = presenter.currentCase.deadline;
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (date == null) {
            date = DateTime.now();
        }
        final Calendar calendar = date.toCalendar(Locale.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(
                context, new DateSetListener(this, calendar),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)) {

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            }
        };
        dialog.show();
    }

    @OnClick(R.id.case_deadline_time)
    public void selectTime() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DateTime date = presenter.currentCase.deadline;
        if (date == null) {
            date = DateTime.now();
        }
        final Calendar calendar = date.toCalendar(Locale.getDefault());
        TimePickerDialog dialog = new TimePickerDialog(
                context, new TimeSetListener(this, calendar, date),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));
        dialog.show();
    }

    @OnClick(R.id.case_deadline_clear)
    public void clearDate() {
        Objects.requireNonNull(presenter);
        presenter.setDeadline(null);
        refreshFormFields();
    }

    @Override
    public void onImageSelected(String uuid) {

        if (host == null) {
            return;
        }

        CaseNewCaseActivity hostActivity = (CaseNewCaseActivity) this.host;
        hostActivity.addFragment(ImagePreviewFragment.newInstance(uuid, true, new ImagePreviewListener(hostActivity)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.new_case_editor_menu, menu);
        menu.findItem(R.id.case_editor_menu_ocr).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.case_editor_menu_ocr) {
            PermissionHelper.requestPermission((BaseActivity) getActivity(), Manifest.permission.CAMERA, new NewCaseImagePickListener(this, 1));
            return true;
        }

        return false;
    }

    public final void updateImageViews() {
        // The empty text and the image row are mutually exclusive; the adapter receives the list
        // only when images exist, but it is told to redraw every time.
        final boolean hasImages = presenter.caseSynchronizer.shownImages.size() > ZERO;
        caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            imageAdapter.setImages(presenter.caseSynchronizer.shownImages);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public final void refreshFormFields() {
        // setText fires the text watchers, and their equality guards keep this refresh from
        // writing the same values back into the presenter.
        caseNameEditText.setText(presenter.getName());
        caseDescriptionEditText.setText(presenter.getDescription());
        caseStatusSpinner.setSelection(presenter.getStatusIndex());
        casePrioritySpinner.setSelection(presenter.getPriorityIndex());
        caseOwnerSpinner.setSelection(presenter.getEntityIndex());
        updateImageViews();
        updateDeadlineViews();
    }

    public final void updateDeadlineViews() {
        // The container and the add button are mutually exclusive; the date and time texts are set
        // even when there is no deadline.
        boolean hasDate = presenter.hasDeadline();
        deadlineContainer.setVisibility(hasDate ? View.VISIBLE : View.GONE);
        caseDeadlineAddButton.setVisibility(hasDate ? View.GONE : View.VISIBLE);
        caseDeadlineDatePicker.setText(presenter.getDeadlineDateText(getContext()));
        caseDeadlineTimePicker.setText(presenter.getDeadlineTimeText());
    }

    @Override
    public void showLoaderData(LoaderId loaderId, Cursor cursor, int recordsTotal) {
    }

    @Override
    public void resetLoaderUi(LoaderId loaderId) {
    }

    @Override
    public CursorQuery createQuery(LoaderId loaderId, Bundle params) {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("case", presenter.currentCase);
        outState.putParcelableArrayList("files", presenter.caseSynchronizer.shownImages);
        presenter.cancelJobs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The save-state observer is bound to this fragment's lifecycle. The image views are
        // refreshed on every resume because results from the camera and editor arrive while the
        // fragment is paused.
        // The observer is added once per presenter: a resume after a pause keeps it, so a save
        // event is handled once.
        if (!presenter.saveEvents.hasObservers()) {
            // Observing with this fragment as lifecycle owner stops delivery once the fragment is
            // destroyed.
            presenter.saveEvents.observe(CaseNewCaseFragment.this, new StateObserver(this));
        }
        updateImageViews();
    }
}
