/*
 * Shows and edits a single case. onCreate builds a CaseDetailViewModel from the fragment
 * arguments, or from state that onSaveInstanceState saved earlier. onCreateView binds the views
 * and the included item groups. onViewCreated then calls updateViews, which copies the view
 * model's state into every view. User edits go to the view model's setters, and saves are
 * requested through it; the view model's event streams are observed from onStart. Images are
 * attached through the activity results 10001 (pick) and 10002 (editor). A closed case shows the
 * locked view and a notes child fragment; the host activity gets results through
 * CaseDetailListener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import app.draft.callbacks.CaseUriAction;
import app.cache.CaseDao;
import app.cache.GroupCache;
import app.cache.GroupDao;
import app.cache.ItemCache;
import app.cache.ListCache;
import app.cache.OptionCache;
import app.cache.ProjectionBuilder;
import app.cache.QueryHelper;
import app.cache.RelationCache;
import app.cache.VariantDao;
import app.ui.callback2.CaseDetailObserver;
import app.ui.callback2.DateSetListener;
import app.ui.callback2.ImagePickListener;
import app.ui.callback2.TimeSetListener;
import app.cyrevan.CaseImageAdapter;
import entity.CaseEntity;
import bravorio.CaseDetailViewModel;
import androidx.core.content.ContextCompat;
import decoration.GridSpacingDecoration;
import model.AttachedImage;
import entity.CaseNoteEntity;
import storage.AppFileStore;
import storage.CloudStorage;
import issue.model.IssueStatus;
import loader.LoaderFragment;
import query.CursorQuery;
import content.querybuilder.QueryStep;
import app.sql.condition.IsNotNullCondition;
import ordering.OrderedQuery;
import app.util.ExternalStorageChecker;
import app.store.ContentRepository;
import app.sync2.SyncRequester;
import contract.CaseTable;
import app.theme.ColorPalette;
import app.theme.ThemeManager;
import app.ui.callback.BaseActivity;
import app.json.FileOpener;
import app.json.PermissionHelper;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.base.BaseDateTime;

public class CaseDetailFragment extends LoaderFragment implements CaseNotesChildFragment.CaseNotesListener, CaseImageAdapter.ImageSelectListener {

    /**
     * Callbacks sent to the host activity. onAttach keeps the activity only if it implements this
     * interface, so every call site checks listener for null first.
     */
    public interface CaseDetailListener {

        void openNotes(@NonNull CaseEntity caze);

        void onNoteChanged(@NonNull String caseUuid);

        void onImageAttached(@NonNull CaseNoteEntity caze);

        void reopenCase(@NonNull CaseEntity caze);

        void saveCase(@NonNull CaseEntity caze);

        void saveTitle(String caseTitle, boolean isReopened);
    }

    /**
     * Title and value pair shared by several included layouts. Each instance is bound to its own
     * layout root in onCreateView, not through the fragment's own binding.
     */
    public static class IncludedDetailItemGroup {

        @BindView(R.id.case_detail_item_title)
        public TextView title;
        @BindView(R.id.case_detail_item_value)
        public TextView value;
    }

    /**
     * These groups are bound to deadlineGroup, descriptionGroup, statusGroup, ownerGroup and
     * ownerDetailGroup, in that order; assigneeItems therefore reads from the owner detail layout.
     */
    public final IncludedDetailItemGroup deadlineItems = new IncludedDetailItemGroup();
    public final IncludedDetailItemGroup descriptionItems = new IncludedDetailItemGroup();
    public final IncludedDetailItemGroup statusItems = new IncludedDetailItemGroup();
    public final IncludedDetailItemGroup ownerItems = new IncludedDetailItemGroup();
    public final IncludedDetailItemGroup assigneeItems = new IncludedDetailItemGroup();
    @BindView(R.id.case_detail_info_banner)
    public ConstraintLayout infoBanner;
    @BindView(R.id.case_detail_case_done)
    public ConstraintLayout caseDoneContainer;
    @BindView(R.id.case_detail_view_switcher)
    public ViewSwitcher viewSwitcher;
    @BindView(R.id.case_detail_notes_container)
    public LinearLayout notesContainer;
    @BindView(R.id.case_detail_case_number_label)
    public TextView caseNumberTextView;
    @BindView(R.id.case_detail_case_created_label)
    public TextView caseTimeSinceCreationTextView;
    @BindView(R.id.case_detail_status_label)
    public TextView caseStatusLabel;
    @BindView(R.id.case_detail_case_name)
    public EditText caseNameEditText;
    @BindView(R.id.case_detail_deadline_label)
    public TextView caseDeadlineLabel;
    @BindView(R.id.case_detail_deadline_date)
    public TextView caseDeadlineDatePicker;
    @BindView(R.id.case_detail_deadline_time)
    public TextView caseDeadlineTimePicker;
    @BindView(R.id.case_detail_deadline_add_button)
    public Button caseDeadlineAddButton;
    @BindView(R.id.case_detail_priority_label)
    public TextView casePriorityLabel;
    @BindView(R.id.case_detail_priority_label_name)
    public TextView priorityLabel;
    @BindView(R.id.case_detail_priority_value)
    public TextView priorityValue;
    @BindView(R.id.case_detail_priority_rectangle)
    public ImageView priorityRectangle;
    @BindView(R.id.case_detail_clock)
    public ImageView caseClockIcon;
    @BindView(R.id.case_detail_document_icon)
    public ImageView caseNumberIcon;
    @BindView(R.id.case_detail_reopen_button)
    public Button reopenButton;
    @BindView(R.id.case_image_picker_button)
    public RelativeLayout imagePickerPlusButton;
    @BindView(R.id.case_detail_empty_image_text_view)
    public TextView caseImageEmptyTextView;
    @BindView(R.id.case_detail_images)
    public RecyclerView imageRecyclerView;
    @BindView(R.id.case_detail_images_container)
    public RelativeLayout imageContainer;
    @BindView(R.id.case_detail_assignee_spinner)
    public Spinner caseAssigneeSpinner;
    @BindView(R.id.case_detail_name)
    public EditText caseDescriptionEditText;
    @BindView(R.id.note_included_detail_item)
    public ConstraintLayout noteDetailLayout;
    @BindView(R.id.case_detail_status)
    public Spinner caseStatusSpinner;
    @BindView(R.id.case_detail_priority)
    public Spinner casePrioritySpinner;
    @BindView(R.id.case_detail_add_fab)
    public ThemedFloatingActionButton fab;
    @BindView(R.id.case_detail_assignee_layout)
    public LinearLayout caseAssigneeLayout;
    @BindView(R.id.comment_counter)
    public TextView commentCounter;
    @BindView(R.id.activity_counter)
    public TextView activityCounter;
    @BindView(R.id.case_detail_case_deadline_container)
    public LinearLayout deadlineContainer;
    /*
     * Injected groups
     */
    @BindView(R.id.deadline_included_detail_item)
    public View deadlineGroup;
    @BindView(R.id.description_included_detail_item)
    public View descriptionGroup;
    @BindView(R.id.status_included_detail_item)
    public View statusGroup;
    @BindView(R.id.owner_included_detail_item)
    public View ownerGroup;
    @BindView(R.id.owner_detail_included_detail_item)
    public View ownerDetailGroup;
    /**
     * Built in onCreate and read by almost every method. It holds the current case and the list of
     * shown images that survive a restore.
     */
    public CaseDetailViewModel viewModel;
    public CaseImageAdapter imageAdapter;
    public CaseDetailListener listener;

    public static final int EMPTY_STATE = 0;
    /**
     * Set by the reopen button just before a save is requested.
     */
    public boolean reopened = false;

    /**
     * Forwards a changed note from the notes child fragment to the host activity.
     */
    @Override
    public void onDocumentChanged(@NonNull CaseNoteEntity note) {
        if (listener != null) {
            listener.onImageAttached(note);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CaseDetailListener leaves listener null, and every
        // callback is then dropped.
        if (context instanceof CaseDetailListener) {
            this.listener = (CaseDetailListener) context;
        }
    }

    @Override
    public void onCaseChanged(@NonNull CaseEntity caze) {
        if (listener != null) {
            listener.saveCase(caze);
        }
    }

    @Override
    public String getTitle() {
        // The title comes from the view model's case name, so it follows edits made in the name
        // field.
        return viewModel.getName();
    }

    @Override
    public void onNoteSent(@NonNull String caseUuid) {
        if (listener != null) {
            listener.onNoteChanged(caseUuid);
        }
    }

    /**
     * A closed case goes to reopenCase. In the other branch the case is not closed, so the second
     * saveTitle argument is always true there.
     */
    @Override
    public void onImageSelected(String title) {
        if (listener != null) {
            if (viewModel.currentCase.isClosed()) {
                listener.reopenCase(viewModel.currentCase);
            } else {
                listener.saveTitle(title, !viewModel.currentCase.isClosed());
            }
        }
    }

    @Override
    public CursorQuery createQuery(LoaderId loaderId, Bundle args) {
        return null;
    }


    @Override
    public void showLoaderData(LoaderId loaderId, Cursor data, int totalCount) {

    }

    @Override
    public void resetLoaderUi(LoaderId id) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
        // The fragment needs either a saved state or arguments; with neither, it cannot get a case
        // and fails at once.
        if (savedInstance == null && getArguments() == null) {
            throw new IllegalStateException("No fragment arguments passed");
        }
        ArrayList<AttachedImage> files = null;
        CaseEntity currentCase = null;
        // On first creation only the case comes from the arguments and files stays null. On
        // restore, both values come back under the "case" and "files" keys that
        // onSaveInstanceState writes.
        if (savedInstance == null) {
            currentCase = getArguments().getParcelable("case");
        } else {
            files = savedInstance.getParcelableArrayList("files");
            currentCase = savedInstance.getParcelable("case");
        }
        viewModel = new CaseDetailViewModel(new GroupDao(getContext()), new ItemCache(getContext()), new RelationCache(getContext()),
                new VariantDao(getContext(), 1), new OptionCache(getContext()), new ListCache(getContext()), new CaseDao(getContext()),
                new GroupCache(getContext()), new SyncRequester(requireContext()), currentCase, files);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_detail_fragment, container, false);
        // The fragment must be bound first. That sets deadlineGroup and the other group roots,
        // which the five group bindings below use as their sources.
        ButterKnife.bind(this, view);
        ButterKnife.bind(deadlineItems, deadlineGroup);
        ButterKnife.bind(descriptionItems, descriptionGroup);
        ButterKnife.bind(statusItems, statusGroup);
        ButterKnife.bind(ownerItems, ownerGroup);
        ButterKnife.bind(assigneeItems, ownerDetailGroup);
        fab.applyTheme(getContext());

        // A span count of 1 with horizontal orientation gives one row of images that scrolls
        // sideways.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(mLayoutManager);
        imageRecyclerView.setHasFixedSize(true);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(requireContext(), R.dimen.image_offset_left, R.dimen.image_offset_top, R.dimen.image_offset_right, R.dimen.image_offset_bottom);
        itemDecoration.setFirstOffset(R.dimen.image_offset_first);
        itemDecoration.setLastOffset(R.dimen.image_offset_last);
        itemDecoration.spanCount = 1;
        imageRecyclerView.addItemDecoration(itemDecoration);
        imageAdapter = new CaseImageAdapter(requireContext().getApplicationContext());
        // Image selections from the adapter come back to onImageSelected.
        imageAdapter.listener = this;
        imageRecyclerView.setAdapter(imageAdapter);
        // Set up Spinner for status
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(requireContext(), R.layout.case_spinner_dropdown_item,
                viewModel.getStatusLabels(getContext()));
        caseStatusSpinner.setAdapter(statusAdapter);
        // Set up Spinner for priority
        ArrayAdapter<String> priorityAdapter = new ArrayAdapter<>(getContext(), R.layout.case_spinner_dropdown_item,
                viewModel.getPriorityLabels(getContext()));
        casePrioritySpinner.setAdapter(priorityAdapter);

        // The save button starts hidden.
        fab.hide();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of picking an image. With the gallery enabled, it first asks for write permission
        // and passes the uri to CaseUriAction. Without it, it opens the image editor, whose result
        // comes back as 10002. A cancelled pick clears the temporary files.
        if (requestCode == 10001) {
            AppFileStore appFileStore = new AppFileStore(getContext());
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = FileOpener.getResultUri(getContext(), data);
                if (ExternalStorageChecker.isGalleryEnabled(getContext())) {
                    PermissionHelper.requestPermission((BaseActivity) getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, new CaseUriAction(CaseDetailFragment.this, uri));
                } else {
                    Intent imageEditorIntent = ImageEditorActivity.createIntent(getContext(), uri, null);
                    startActivityForResult(imageEditorIntent, 10002);
                }
            } else {
                appFileStore.clearTemp();
            }
        } else if (requestCode == 10002) {
            AppFileStore appFileStore = new AppFileStore(getContext());
            // The edited image is copied under a new random UUID name with a png type into cloud
            // storage. It is then added to shownImages, and the view model and image list are
            // refreshed. Temporary files are cleared afterwards, whether or not the result was OK.
            if (resultCode == Activity.RESULT_OK && data != null) {
                File imageFile = appFileStore.getFile(data.getParcelableExtra("image_uri"));
                // A missing or absent edited file shows an error toast and returns before the
                // temporary files are cleared.
                if (imageFile == null || !imageFile.exists()) {
                    Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                    return;
                }
                AttachedImage file = new AttachedImage(UUID.randomUUID().toString(),
                        "png", 1);
                CloudStorage fileStorage = new CloudStorage(getContext());
                fileStorage.write(fileStorage.resolve(file.getFileName()), appFileStore.readBytes(imageFile));
                viewModel.caseSynchronizer.shownImages.add(file);
                viewModel.notifyChanged();
                updateImages();
            }
            appFileStore.clearTemp();
        } else if (requestCode == 10003) {
            AppFileStore appFileStore = new AppFileStore(getContext());
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = FileOpener.getResultUri(getContext(), data);
                if (getContext() != null) {
                    OcrEditorActivity.newIntent(getContext(), uri);
                    throw new NullPointerException();
                }
            } else {
                appFileStore.clearTemp();
            }
        } else {
            // Any other request code goes to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.case_editor_menu, menu);
        // The OCR entry is inflated but always hidden, so it cannot be picked from this menu.
        menu.findItem(R.id.case_editor_menu_ocr).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Requests camera permission with ImagePickListener mode 0; the image button uses mode
            // 1.
            case R.id.case_editor_menu_ocr:
                PermissionHelper.requestPermission((BaseActivity) getActivity(),
                        Manifest.permission.CAMERA,
                        new ImagePickListener(this, 0));

                return true;

            // Shares a plain-text link built from the default locale and the case id, then falls
            // through to return false.
            case R.id.case_editor_menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://cases.example/" + Locale.getDefault() + "/case/details/" + viewModel.currentCase.id);
                startActivity(Intent.createChooser(shareIntent, null));
                break;
        }
        return false;
    }

    /**
     * Observers are tied to the view lifecycle, so LiveData drops them when the view is destroyed.
     * The second constructor argument differs per stream.
     * They are added once per view: a start after a stop keeps them, so a value is handled once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!viewModel.saveEvents.hasObservers()) {
            viewModel.saveEvents.observe(getViewLifecycleOwner(), new CaseDetailObserver(this, 0));
            viewModel.uiEvents.observe(getViewLifecycleOwner(), new CaseDetailObserver(this, 1));
            viewModel.dirtyState.observe(getViewLifecycleOwner(), new CaseDetailObserver(this, 2));
        }
        updateImages();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones onCreate reads on restore. Pending view model jobs are
        // cancelled after the state is written.
        outState.putParcelable("case", viewModel.currentCase);
        outState.putParcelableArrayList("files", viewModel.caseSynchronizer.shownImages);
        viewModel.cancelJobs();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so every bound view and group exists when updateViews fills
        // them.
        updateViews();
    }

    @OnClick(R.id.reset_date)
    public void clearDate() {
        // Clearing the deadline needs a full refresh, because the deadline group, the container
        // and the add button all depend on hasDeadline.
        viewModel.setDeadline(null);
        updateViews();
    }

    @OnClick(R.id.case_image_picker_button)
    public void onAddCaseImageClicked() {
        // Mode 1 of ImagePickListener is the image-attach path; the OCR menu entry uses mode 0.
        PermissionHelper.requestPermission((BaseActivity) getActivity(),
                Manifest.permission.CAMERA,
                new ImagePickListener(this, 1));
    }

    @OnItemSelected(R.id.case_detail_assignee_spinner)
    public void onAssigneeSelected(int position) {
        // The spinner position is passed as is; the view model maps it to an assignee.
        viewModel.setAssignee(position);
    }

    @OnTextChanged(R.id.case_detail_name)
    public void onDescriptionChanged(Editable s) {
        viewModel.setDescription(s.toString());
    }

    @OnClick(R.id.note_included_detail_item)
    public void onNoteButtonClicked() {
        if (listener != null) {
            listener.openNotes(viewModel.currentCase);
        }
    }

    @OnItemSelected(R.id.case_detail_priority)
    public void onPrioritySelected(int position) {
        viewModel.setPriority(position);
    }

    @OnClick(R.id.case_detail_reopen_button)
    public void onReopenButtonClicked() {
        // Reopening sets the status to OPEN and saves in one step, without pressing the save
        // button.
        viewModel.setStatus(IssueStatus.OPEN);
        reopened = true;
        viewModel.requestCaseSave();
    }

    @OnClick(R.id.case_detail_add_fab)
    public void onSaveClicked() {
        boolean valid = false;
        // The name is trimmed, so a name of only spaces (for example "   ") becomes "" and counts
        // as empty.
        String name = caseNameEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            valid = true;
        }
        // A null error clears any earlier message once the name is valid; an invalid name shows
        // the error and no save is requested.
        caseNameEditText.setError(valid ? null : getString(R.string.view_main_case_detail_error_name));
        if (valid) {
            viewModel.requestCaseSave();
        }
    }

    @OnItemSelected(R.id.case_detail_status)
    public void onStatusSelected(int position) {
        viewModel.setStatusAt(position);
    }

    @OnTextChanged(R.id.case_detail_case_name)
    public void onTitleChanged(Editable s) {
        viewModel.setName(s.toString());
    }

    @OnClick(R.id.case_detail_deadline_date)
    public void selectDate() {
        // An unset deadline opens the picker on the current date and time.
        AbstractDateTime date = viewModel.currentCase.deadline;
        if (getContext() == null) {
            return;
        }
        if (date == null) {
            date = DateTime.now();
        }
        // Calendar.MONTH is zero-based, which matches the month argument DatePickerDialog expects.
        final Calendar calendar = date.toCalendar(Locale.getDefault());
        DatePickerDialog dateDialog = new DatePickerDialog(getContext(),
                new DateSetListener(CaseDetailFragment.this, calendar),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The minimum date is set when the dialog is created, so dates before today cannot
                // be chosen.
                getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            }
        };
        dateDialog.show();
    }

    @OnClick(R.id.case_detail_deadline_time)
    public void selectTime() {
        if (getContext() == null) {
            return;
        }
        // Like selectDate, it falls back to now when there is no deadline. The listener gets both
        // the calendar and the original date.
        DateTime date = viewModel.currentCase.deadline;
        if (date == null) {
            date = DateTime.now();
        }
        final Calendar calendar = date.toCalendar(Locale.getDefault());
        TimePickerDialog timeDialog = new TimePickerDialog(getContext(),
                new TimeSetListener(CaseDetailFragment.this, calendar, date),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext()));
        timeDialog.show();
    }

    public final void updateDeadlineViews() {
        boolean hasDeadline = viewModel.hasDeadline();
        // The deadline container and the add button are never visible together: one shows when
        // there is a deadline, the other when there is none.
        deadlineContainer.setVisibility(hasDeadline ? View.VISIBLE : View.GONE);
        caseDeadlineAddButton.setVisibility(hasDeadline ? View.GONE : View.VISIBLE);
        caseDeadlineDatePicker.setText(viewModel.getDeadlineDateText(getContext()));
        caseDeadlineTimePicker.setText(viewModel.getDeadlineTimeText());
    }

    public final void updateImages() {
        // The adapter gets the list only when it is non-empty. An empty list shows the empty-state
        // text instead, and notifyDataSetChanged still runs in both cases.
        boolean hasImages = (viewModel.caseSynchronizer.shownImages.size() > 0);
        caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            imageAdapter.setImages(viewModel.caseSynchronizer.shownImages);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    public final void updateViews() {
        // Returns without touching views when the fragment is not attached to a context.
        if (getContext() == null) {
            return;
        }
        // Update colors based on case state
        int textColor = ContextCompat.getColor(getContext(),
                viewModel.currentCase.isClosed() ? R.color.colorWhite : R.color.color1a);
        infoBanner.setBackgroundColor(viewModel.getNoteColor(getContext()));
        caseDoneContainer.setBackgroundColor(viewModel.getNoteColor(getContext()));
        caseNumberTextView.setTextColor(textColor);
        // Case number 42, for example, is shown as "#42".
        caseNumberTextView.setText(String.format("#%d", viewModel.currentCase.number));
        caseTimeSinceCreationTextView.setTextColor(textColor);
        Context context = getContext();
        String runTime;
        if (context == null) {
            runTime = "";
        } else {
            DateTime end;
            // A closed case ends at its closing date, or at now when that is null. A case that is not
            // closed is measured up to now.
            if (viewModel.currentCase.isClosed()) {
                end = viewModel.currentCase.closed;
                if (end == null) {
                    end = DateTime.now();
                }
            } else {
                end = DateTime.now();
            }
            BaseDateTime created = viewModel.currentCase.createdDate;
            if (created == null) {
                // Without a creation date, runTime is null and the label is cleared.
                runTime = null;
            } else {
                // Example: created on day 1 at 10:00 and ending on day 3 at 15:30. That is 192,600
                // seconds, so days = 2. Taking 2 days off the end gives day 1 at 15:30, which is
                // 5.5 hours after creation, so hours = 5 after integer division.
                long seconds = (end.getMillis() - created.getMillis()) / 1000;
                int days = (int) (seconds / 60 / 60 / 24);
                int hours = (int) (end.minusDays(days).getMillis() - created.getMillis()) / 1000 / 60 / 60;
                String duration;
                // With at least one full day, both days and hours are shown; otherwise only hours.
                if (days > 0) {
                    duration = context.getString(R.string.view_main_case_detail_run_time_full, days, hours);
                } else {
                    duration = context.getString(R.string.view_main_case_detail_run_time_hours, hours);
                }
                runTime = context.getString(R.string.view_main_case_detail_run_time, duration);
            }
        }
        caseTimeSinceCreationTextView.setText(runTime);
        caseClockIcon.setColorFilter(textColor);
        caseNumberIcon.setColorFilter(textColor);
        // The done banner checks for the CLOSED status itself, while the text colors and the notes
        // section use isClosed().
        caseDoneContainer.setVisibility(viewModel.currentCase.status == IssueStatus.CLOSED ? View.VISIBLE : View.GONE);
        reopenButton.setTextColor(viewModel.getNoteColor(getContext()));
        caseNameEditText.setText(viewModel.getName());
        caseNameEditText.setVisibility(viewModel.isNotClosed() ? View.VISIBLE : View.GONE);
        statusItems.title.setText(R.string.view_main_case_item_detail_status);
        caseStatusLabel.setText(R.string.view_main_case_item_detail_status);
        caseStatusSpinner.setSelection(viewModel.getStatusIndex());
        // A resource id of 0 means there is no label, so the old status text is left as it was.
        if (viewModel.getStatusResId() != 0) {
            statusItems.value.setText(viewModel.getStatusResId());
        }
        priorityLabel.setText(R.string.view_main_case_item_detail_priority);
        casePriorityLabel.setText(R.string.view_main_case_item_detail_priority);
        ThemeManager themeManager = ThemeManager.INSTANCE;
        ColorPalette palette = themeManager.colors;
        // The theme colors are initialized on first use if no palette has been loaded yet.
        if (palette == null) {
            themeManager.initColors(context);
            palette = themeManager.colors;
        }
        int priorityColor;
        // Priority ordinal 0 is red, 1 is orange, 2 is green, and any other ordinal uses the gray
        // color resource.
        switch (viewModel.currentCase.priority.ordinal()) {
            case 0:
                priorityColor = palette.red;
                break;
            case 1:
                priorityColor = palette.orange;
                break;
            case 2:
                priorityColor = palette.green;
                break;
            default:
                priorityColor = ContextCompat.getColor(context, R.color.casePriorityGrayColor);
                break;
        }
        priorityRectangle.setColorFilter(priorityColor);
        casePrioritySpinner.setSelection(viewModel.getPriorityIndex());
        if (viewModel.getPriorityResId() != 0) {
            priorityValue.setText(viewModel.getPriorityResId());
        }
        descriptionItems.title.setText(null);
        descriptionItems.value.setText(viewModel.getDescription());
        caseDescriptionEditText.setText(viewModel.getDescription());
        deadlineItems.title.setVisibility(viewModel.hasDeadline() ? View.VISIBLE : View.GONE);
        deadlineItems.value.setVisibility(viewModel.hasDeadline() ? View.VISIBLE : View.GONE);
        // The deadline text is set even while the group is hidden, so it is already correct when a
        // deadline is added.
        deadlineItems.value.setText(context.getString(R.string.view_main_case_item_detail_deadline_datetime,
                viewModel.getDeadlineDateText(context), viewModel.getDeadlineTimeText()));
        caseDeadlineLabel.setText(R.string.view_main_case_item_detail_deadline);
        deadlineItems.title.setText(R.string.view_main_case_item_detail_deadline);
        updateDeadlineViews();
        // Owner type values are numbered from 1
        String ownerTitle;
        if (viewModel.getCaseState() == 3) {
            ownerTitle = String.format("%s (%s)",
                    context.getString(R.string.view_main_case_item_detail_owner),
                    context.getString(R.string.view_main_case_item_detail_owner_group));
        } else {
            ownerTitle = context.getString(R.string.view_main_case_item_detail_owner);
        }
        ownerItems.title.setText(ownerTitle);
        String ownerName;
        // Any case state other than 1 to 4 throws, so the view model must return only those
        // values.
        switch (viewModel.getCaseState()) {
            case 1:
                ownerName = context.getString(R.string.view_main_case_item_detail_owner_private);
                break;
            case 2:
                ownerName = context.getString(R.string.view_main_case_item_detail_owner_user);
                break;
            case 3:
                ownerName = viewModel.currentCase.groupName;
                break;
            case 4:
                ownerName = context.getString(R.string.view_main_case_item_detail_owner_organization);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        ownerItems.value.setText(ownerName);
        assigneeItems.title.setText(R.string.view_main_case_item_detail_assignee);
        // The read-only assignee row shows only for locked cases. TextUtils.isEmpty treats a null
        // name as empty, so both null and "" show "-".
        assigneeItems.title.setVisibility(viewModel.isLocked() ? View.VISIBLE : View.GONE);
        assigneeItems.value.setText(!TextUtils.isEmpty(viewModel.currentCase.assigneeName)
                ? viewModel.currentCase.assigneeName : "-");
        assigneeItems.value.setVisibility(viewModel.isLocked() ? View.VISIBLE : View.GONE);
        // While sync is pending, the assignee spinner gets a new adapter on every call to
        // updateViews and then reselects the current assignee.
        if (viewModel.isSyncPending()) {
            caseAssigneeLayout.setVisibility(View.VISIBLE);
            caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(requireContext(),
                    R.layout.case_spinner_dropdown_item,
                    viewModel.getAssigneeNames(requireContext())));
            caseAssigneeSpinner.setSelection(viewModel.getAssigneeIndex());
        } else {
            caseAssigneeLayout.setVisibility(View.GONE);
        }


        FragmentManager fragmentManager = getChildFragmentManager();
        CaseNotesChildFragment fragment = (CaseNotesChildFragment) fragmentManager
                .findFragmentByTag("notes_child_fragment_key");
        // The notes fragment is found by its tag and added only if it is absent, so repeated calls
        // to updateViews never add a second one.
        if (viewModel.currentCase.isClosed()) {
            notesContainer.setVisibility(View.VISIBLE);
            if (fragment == null) {
                CaseEntity caze = viewModel.currentCase;
                fragment = new CaseNotesChildFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("argument_key_case_entity", caze);
                fragment.setArguments(arguments);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.notes_fragment_container, fragment, "notes_child_fragment_key");
                transaction.commit();
            }
            // The listener is set again on every call, because a fragment recreated by the manager
            // after a restore has none.
            fragment.listener = this;
        } else {
            notesContainer.setVisibility(View.GONE);
            // A case that is not closed drops the notes fragment if one is attached.
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
        imagePickerPlusButton.setVisibility(viewModel.isNotClosed() ? View.VISIBLE : View.GONE);
        // The image container is hidden only when the status is CLOSED and there are no images.
        imageContainer.setVisibility(
                (viewModel.currentCase.status != IssueStatus.CLOSED)
                        || (viewModel.caseSynchronizer.shownImages.size() != 0)
                        ? View.VISIBLE : View.GONE);
        ContentRepository commentRepository = viewModel.commentRepository;
        int commentCount;
        // Without a comment repository the counter shows 0.
        if (commentRepository == null) {
            commentCount = 0;
        } else {
            String caseUuid = viewModel.currentCase.id;
            // Counts rows for this case where deleted is "0" and user_id is not null.
            IsNotNullCondition countQuery = QueryHelper.buildQuery(ProjectionBuilder.buildProjection(21, "COUNT(unique_identifier)"),
                    CaseTable.CONTENT_URI, "deleted", "0", "case_uuid").equalTo(caseUuid).and().isNotNull("user_id");
            commentCount = commentRepository.readInt(commentRepository.query(new OrderedQuery(countQuery).build()));
        }
        commentCounter.setText(getString(R.string.view_main_case_detail_comment_counter, commentCount));
        // A value of 1 uses the singular text; any other value is passed to the plural text.
        // nextIdentifier is called once for the check and again for the value.
        if (viewModel.nextIdentifier() == 1) {
            activityCounter.setText(getString(R.string.view_main_case_detail_activity_counter_one));
        } else {
            activityCounter.setText(getString(R.string.view_main_case_detail_activity_counter_multiple, viewModel.nextIdentifier()));
        }
        boolean isEditable = viewModel.isNotClosed();
        // Show editable view if not locked
        if (isEditable && viewSwitcher.getCurrentView().getId() != R.id.case_detail_view_editable) {
            viewSwitcher.showNext();
        }
        else if (!isEditable && viewSwitcher.getCurrentView().getId() != R.id.case_detail_view_locked) {
            viewSwitcher.showNext();
        }
    }
}
