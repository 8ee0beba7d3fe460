/*
 * Edits one status record (a task) through text fields, date and time pickers and spinners, then
 * hands it to a StatusCache. onCreate takes the record from the arguments (edit mode) or starts a
 * new one, and fills the two position-to-millis reminder maps. onCreateView binds the views,
 * builds the spinner adapters and starts the forms loader; onViewCreated then runs bindTask to
 * push the record into the views. Each listener writes the user's choice straight back into the
 * shared task field, with opened and closed periods and reminders stored as absolute times derived
 * from dueDate. Saving checks for a name and a span of at least one hour.
 */
package com.ixtadex.inspect4all.installed.task;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import tracking.AnalyticsTracker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

import ordering.OrderedQuery;

import contracts.FormContract;

import app.cache.SelectBuilder;
import app.cache.StatusCache;

import editorcallbacks.SaveListener;
import app.ui.callback2.TimeSetListener;

import loader.LoaderFragment;

import app.json.FileOpener;
import app.json.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import collection.EntityList;

import query.CursorQuery;

import messages.CaptureMessages;

import entity.FormEntity;
import entity.StatusRecord;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;

import entity.StatusRecord;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

import app.ui.callback2.DateSetListener;

import content.querybuilder.QueryStep;

import app.store.EntityStore;

import services.AppServices;

public class TaskEditorFragment extends LoaderFragment {

    /**
     * Index order matches the opened and closed spinner positions 0 to 14: zero, then 1, 2, 4, 8
     * and 16 hours, 1 to 6 days, and 1 to 3 weeks; position 15 is the custom entry and has no
     * preset here.
     */
    public static final Period[] PERIODS = new Period[]{
            Period.seconds(0), Period.hours(1), Period.hours(2), Period.hours(4),
            Period.hours(8), Period.hours(16), Period.days(1), Period.days(2),
            Period.days(3), Period.days(4), Period.days(5), Period.days(6),
            Period.weeks(1), Period.weeks(2), Period.weeks(3)
    };
    /**
     * One tracker is fetched when the class loads and shared by every instance.
     */
    public static final AnalyticsTracker TRACKER = AppServices.getTracker();

    @BindView(R.id.task_edit_action)
    public ThemedButton button;
    @BindView(R.id.task_edit_closed)
    public Spinner closed;
    @BindView(R.id.task_edit_date)
    public TextView date;
    @BindView(R.id.task_edit_description)
    public EditText description;
    @BindView(R.id.task_edit_form)
    public Spinner form;
    /**
     * Maps the reminder-before spinner positions to the offset in millis before the task date.
     */
    public final LinkedHashMap<Integer, Long> reminderBeforeMillis = new LinkedHashMap();
    /**
     * Maps the reminder-after spinner positions to the offset in millis after the task date.
     */
    public final LinkedHashMap<Integer, Long> reminderAfterMillis = new LinkedHashMap();
    /**
     * The record being edited; it is non-null after onCreate, and every listener mutates it in
     * place.
     */
    public StatusRecord task;
    /**
     * True when a record came in the arguments; it picks the title, the button text and which
     * store call saves the task.
     */
    public boolean editMode;
    /**
     * Backing lists for the opened and closed spinners; selectPeriod rewrites or removes their
     * last entry, so each spinner needs its own list.
     */
    public List<String> openedPeriods;
    public List<String> closedPeriods;
    /**
     * Null until the forms loader delivers; the first entry is always the "no form" item with a
     * null id.
     */
    public List<FormItem> forms;
    @BindView(R.id.task_edit_name)
    public EditText name;
    @BindView(R.id.task_edit_opened)
    public Spinner opened;
    @BindView(R.id.task_edit_reminder_after)
    public Spinner reminderAfter;
    @BindView(R.id.task_edit_reminder_before)
    public Spinner reminderBefore;
    @BindView(R.id.task_edit_time)
    public TextView time;

    public TaskEditorFragment() {
    }

    /**
     * Finishes the editor when the task was saved, otherwise reports the failure.
     */
    public static void onSaveFinished(TaskEditorFragment fragment, boolean success) {
        if (success) {
            fragment.getActivity().finish();
        } else {
            View view = fragment.getView();
            if (view != null) {
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(view, "Failed to save task", 0).show();
            }
        }
    }

    public final void bindTask() {
        name.setText(task.name);
        description.setText(task.description);
        // Date and time are shown separately, both formatted in the default locale.
        date.setText(task.dueDate.toString(DateTimeFormat.mediumDate().withLocale(Locale.getDefault())));
        time.setText(task.dueDate.toString(DateTimeFormat.mediumTime().withLocale(Locale.getDefault())));
        StatusRecord record = task;
        // The opened spinner shows the span from openDate to dueDate, and the closed spinner the
        // span from dueDate to closeDate.
        // Both are counted in weeks and less, as the spinners show them, so a span of a month or
        // more is not cut down to its days.
        PeriodType weeksAndLess = PeriodType.standard().withYearsRemoved().withMonthsRemoved();
        Period period = new Period(record.startTime, record.dueDate, weeksAndLess);
        // For example, startTime Monday 08:00 and dueDate Monday 12:00 give 4 hours, which
        // selectPeriod maps to position 3.
        selectPeriod(openedPeriods, opened, period);
        StatusRecord record1 = task;
        period = new Period(record1.dueDate, record1.closeDate, weeksAndLess);
        selectPeriod(closedPeriods, closed, period);
        int minutes = 0;
        // Reverse lookup: the spinner position whose offset, taken from dueDate, gives the stored
        // reminder time; with dueDate 10:00 and reminderBefore 09:30 the 30-minute entry matches
        // and position 3 is selected. If no offset matches, position 0 is used.
        if (task.reminderBefore != null) {
            Iterator<Map.Entry<Integer, Long>> iterator = reminderBeforeMillis.entrySet().iterator();
            int total_minutes;
            while (true) {
                if (!iterator.hasNext()) {
                    total_minutes = 0;
                    break;
                }
                Map.Entry<Integer, Long> entry = iterator.next();
                if (task.reminderBefore.getMillis() == task.dueDate.getMillis() - entry.getValue()) {
                    total_minutes = entry.getKey();
                    break;
                }
            }
            reminderBefore.setSelection(total_minutes);
        } else {
            reminderBefore.setSelection(0);
        }
        if (task.reminderAfter != null) {
            // Same lookup for the after reminder; minutes stays 0 when nothing matches, so an
            // unmatched time selects position 0.
            for (Map.Entry<Integer, Long> integerLongEntry : reminderAfterMillis.entrySet()) {
                long millis = task.reminderAfter.getMillis();
                long millis1 = task.dueDate.getMillis();
                if (millis == millis1 + integerLongEntry.getValue()) {
                    minutes = integerLongEntry.getKey();
                    break;
                }
            }
            reminderAfter.setSelection(minutes);
        } else {
            reminderAfter.setSelection(0);
        }
        selectForm();
        updateActionButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The OCR action logs an event and asks for the camera permission, with an ActionCallback
        // bound to this fragment receiving the answer.
        if (item.getItemId() == R.id.task_editor_menu_ocr) {
            AnalyticsTracker tracker = TRACKER;
            FragmentActivity activity = getActivity();
            tracker.trackEvent(activity, "Tasks", "OCR");
            PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.CAMERA",
                    new ActionCallback(this));
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        Objects.requireNonNull(TRACKER);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the views and the spinner adapters exist before the record
        // is pushed into them; the setSelection calls here can fire the item-selected listeners,
        // which write back into task.
        bindTask();
    }

    @Override
    public String getTitle() {
        if (!editMode) {
            return getString(R.string.view_editor_task_addTitle);
        }
        return getString(R.string.view_editor_task_editTitle);
    }

    @OnClick
    public void onActionButtonClicked() {
        AnalyticsTracker tracker = TRACKER;
        FragmentActivity activity = getActivity();
        tracker.trackEvent(activity, "Tasks", "Save");
        // The name is checked on the record, which onNameChanged keeps in step with the text
        // field.
        boolean valid_name = !TextUtils.isEmpty(task.name);
        StatusRecord record = task;
        // Whole hours from startTime to closeDate must be at least 1; start 09:00 and close 09:45
        // give 0 hours, so a toast is shown and nothing is saved.
        int valid_period = new Period(record.startTime, record.closeDate, PeriodType.hours()).toStandardHours().getHours() >= 1 ? 1 : 0;
        name.setError(!valid_name ? getString(R.string.view_editor_task_error_name) : null);
        if (valid_period == 0 && getView() != null) {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(getContext(), getString(R.string.view_editor_task_error_period), 1).show();
        }
        // Saving proceeds only when both the name and the period checks pass; otherwise the errors
        // above are the only effect.
        if ((valid_name && valid_period != 0 ? 1 : 0) != 0) {
            task.dateLastUpdated = DateTime.now();
            // The upload sends the task's version as the time of this change.
            task.version = task.dateLastUpdated;
            task.state = 2;
            EntityStore<StatusRecord> store = new StatusCache(getContext());
            // The store call and the listener's flag differ by editMode; both report back through
            // a SaveListener bound to this fragment.
            if (editMode) {
                store.checkDeleted(task, new SaveListener(this, 0));
            } else {
                store.checkPersisted(task, new SaveListener(this, 1));
            }
        }
    }

    @OnItemSelected
    public void onClosedSelected(int position) {
        // Position 15 is the custom span, which leaves the saved closeDate as it is; otherwise,
        // with dueDate Monday 10:00, position 6 (1 day) sets closeDate to Tuesday 10:00.
        if (position != 15) {
            StatusRecord record = task;
            record.closeDate = record.dueDate.plus(PERIODS[position]);
        }
        updateActionButton();
    }

    @OnClick
    public void onDateClicked() {
        Calendar calendar = task.dueDate.toCalendar(Locale.getDefault());
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so the picker
        // opens on the current due date.
        new DatePickerDialog(getContext(), new DateSetListener(this, calendar), calendar.get(1), calendar.get(2), calendar.get(5)) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The minimum is the current moment, so earlier days can't be picked.
                getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            }
        }.show();
    }

    @OnTextChanged
    public void onDescriptionChanged(Editable editable) {
        task.description = editable.toString();
    }

    @OnItemSelected
    public void onFormSelected(int position) {
        List<TaskEditorFragment.FormItem> item = forms;
        // Selection events can arrive before the forms have loaded; they are ignored until then.
        // Position 0 writes the null id of the "no form" item.
        if (item == null) {
            return;
        }
        FormItem formItem = item.get(position);
        task.formId = formItem.id;
    }

    @OnTextChanged
    public void onNameChanged(Editable editable) {
        task.name = editable.toString();
        updateActionButton();
    }

    @OnItemSelected
    public void onOpenedSelected(int position) {
        // Position 15 keeps a custom startTime; otherwise the start moves back from dueDate, so
        // position 3 (4 hours) with dueDate 12:00 gives 08:00.
        if (position != 15) {
            StatusRecord record = task;
            record.startTime = record.dueDate.minus(PERIODS[position]);
        }
        updateActionButton();
    }

    @OnItemSelected
    public void onReminderAfterSelected(int position) {
        // Position 0 means no reminder; other positions are keys of reminderAfterMillis, so
        // position 4 puts the reminder 60 minutes after dueDate.
        if (position == 0) {
            task.reminderAfter = null;
        } else {
            Long millis = reminderAfterMillis.get(position);
            StatusRecord record = task;
            record.reminderAfter = record.dueDate.plus(millis);
            ((AnalyticsTracker) TRACKER).trackLabeledEvent(getActivity(), "Tasks", "Other", "TaskReminder", "ReminderAfter");
        }
        updateActionButton();
    }

    @OnItemSelected
    public void onReminderBeforeSelected(int position) {
        // Position 0 means no reminder; position 1 maps to a zero offset, a reminder at the due
        // time itself.
        if (position == 0) {
            task.reminderBefore = null;
        } else {
            Long millis = reminderBeforeMillis.get(position);
            StatusRecord record = task;
            record.reminderBefore = record.dueDate.minus(millis);
            ((AnalyticsTracker) TRACKER).trackLabeledEvent(getActivity(), "Tasks", "Other", "TaskReminder", "ReminderBefore");
        }
        updateActionButton();
    }

    @OnClick
    public void onTimeClicked() {
        Calendar calendar = task.dueDate.toCalendar(Locale.getDefault());
        new TimePickerDialog(getContext(), new TimeSetListener(this, calendar), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getContext())).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10003) {
            CaptureMessages messages = new CaptureMessages(getContext());
            // A result code of -1 is Activity.RESULT_OK; any other result reports a failed
            // capture.
            if (resultCode == -1) {
                Uri source = FileOpener.getResultUri(getContext(), data);
                if (getContext() != null) {
                    OcrEditorActivity.newIntent(getContext(), source);
                    throw null;
                }
            } else {
                messages.showCaptureFailed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // A parcelable record in the arguments puts the editor in edit mode; without one a fresh
        // record is created and saved as new.
        task = arguments != null ? (StatusRecord) arguments.getParcelable("task_uuid") : null;
        if (task != null) {
            editMode = true;
        } else {
            editMode = false;
            task = new StatusRecord();
        }
        // Keys are spinner positions starting at 1, because position 0 is "none" and has no entry;
        // position 10, for example, is 24 hours, 86,400,000 ms.
        reminderBeforeMillis.put(1, 0L);
        reminderBeforeMillis.put(2, 15L * 60 * 1000);
        reminderBeforeMillis.put(3, 30L * 60 * 1000);
        reminderBeforeMillis.put(4, 45L * 60 * 1000);
        reminderBeforeMillis.put(5, 60L * 60 * 1000);
        reminderBeforeMillis.put(6, 120L * 60 * 1000);
        reminderBeforeMillis.put(7, 240L * 60 * 1000);
        reminderBeforeMillis.put(8, 480L * 60 * 1000);
        reminderBeforeMillis.put(9, 960L * 60 * 1000);
        reminderBeforeMillis.put(10, 24L * 60 * 60 * 1000);
        reminderBeforeMillis.put(11, 48L * 60 * 60 * 1000);
        reminderBeforeMillis.put(12, 72L * 60 * 60 * 1000);
        reminderBeforeMillis.put(13, 96L * 60 * 60 * 1000);
        reminderBeforeMillis.put(14, 120L * 60 * 60 * 1000);
        reminderBeforeMillis.put(15, 144L * 60 * 60 * 1000);
        reminderBeforeMillis.put(16, 168L * 60 * 60 * 1000);
        // The after map has no zero offset, so it runs from 15 minutes at position 1 to 7 days at
        // position 15, one entry fewer than the before map.
        reminderAfterMillis.put(1, 15L * 60 * 1000);
        reminderAfterMillis.put(2, 30L * 60 * 1000);
        reminderAfterMillis.put(3, 45L * 60 * 1000);
        reminderAfterMillis.put(4, 60L * 60 * 1000);
        reminderAfterMillis.put(5, 120L * 60 * 1000);
        reminderAfterMillis.put(6, 240L * 60 * 1000);
        reminderAfterMillis.put(7, 480L * 60 * 1000);
        reminderAfterMillis.put(8, 960L * 60 * 1000);
        reminderAfterMillis.put(9, 24L * 60 * 60 * 1000);
        reminderAfterMillis.put(10, 48L * 60 * 60 * 1000);
        reminderAfterMillis.put(11, 72L * 60 * 60 * 1000);
        reminderAfterMillis.put(12, 96L * 60 * 60 * 1000);
        reminderAfterMillis.put(13, 120L * 60 * 60 * 1000);
        reminderAfterMillis.put(14, 144L * 60 * 60 * 1000);
        reminderAfterMillis.put(15, 168L * 60 * 60 * 1000);
    }

    @Override
    public void showLoaderData(LoaderFragment.LoaderId loaderId, Cursor data, int status) {
        if (loaderId == LoaderFragment.LoaderId.LOAD_FORMS) {
            // Two slots beyond the cursor rows leave room for the leading "no form" item.
            forms = new ArrayList(data.getCount() + 2);
            forms.add(new FormItem(null, getString(R.string.view_editor_task_noForm)));
            getContext().getContentResolver();
            Object failed_sites_to_sync = new EntityList();
            // The cursor is closed in the finally block even when building a FormEntity throws.
            try {
                while (data.moveToNext()) {
                    ((ArrayList<FormEntity>) failed_sites_to_sync).add(new FormEntity(data));
                }
            } finally {
                data.close();
            }
            for (FormEntity formModel : (ArrayList<FormEntity>) failed_sites_to_sync) {
                forms.add(new FormItem(formModel.id, formModel.name));
            }
            ArrayAdapter<FormItem> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, forms);
            form.setAdapter(adapter);
            // The adapter is new, so the task's form is selected again by id.
            selectForm();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.task_editor_menu, menu);
        // The OCR item is inflated but hidden right away.
        menu.findItem(R.id.task_editor_menu_ocr).setVisible(false);
    }

    @Override
    public CursorQuery createQuery(LoaderFragment.LoaderId loaderId, Bundle args) {
        if (loaderId == LoaderFragment.LoaderId.LOAD_FORMS) {
            // Forms come from the form content URI, ordered by the name column.
            QueryStep builder = SelectBuilder.buildSelect(21)
                    .fromUri(FormContract.CONTENT_URI);
            QueryStep buildSelect = new QueryStep(builder, "name", 1);
            return new OrderedQuery(buildSelect).build();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.task_editor_fragment, container, false);
        ButterKnife.bind(this, layout);
        List<String> before_strings = new LinkedList(Arrays.asList(getResources().getStringArray(R.array.task_reminder_before)));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, before_strings);
        reminderBefore.setAdapter(adapter);
        List<String> after_strings = new LinkedList(Arrays.asList(getResources().getStringArray(R.array.task_reminder_after)));
        ArrayAdapter<String> reminder_after_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, after_strings);
        reminderAfter.setAdapter(reminder_after_adapter);
        // Both period spinners start from the same string array; closedPeriods is a separate copy
        // so selectPeriod can change each list on its own.
        openedPeriods = new LinkedList(Arrays.asList(getResources().getStringArray(R.array.task_period)));
        ArrayAdapter<String> opened_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, openedPeriods);
        opened.setAdapter(opened_adapter);
        closedPeriods = new LinkedList(openedPeriods);
        ArrayAdapter<String> closed_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, closedPeriods);
        closed.setAdapter(closed_adapter);
        button.applyTheme(getContext());
        // With a retained instance the forms list outlives the view, so a recreated view reuses it
        // instead of loading again.
        if (savedInstanceState != null && forms != null) {
            ArrayAdapter<FormItem> adapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, forms);
            form.setAdapter(adapter2);
            selectForm();
        } else {
            initLoaders(LoaderFragment.LoaderId.LOAD_FORMS);
        }
        return layout;
    }

    /**
     * Sets the button text for saving or creating the task and enables the button once forms are loaded.
     */
    public final void updateActionButton() {
        button.setText(editMode ? R.string.view_editor_task_saveTask : R.string.view_editor_task_createTask);
        Button task_button = button;
        List<FormItem> loader_from_forms_complete = forms;
        // A loaded list always holds at least the "no form" item, so the button is enabled once
        // forms is set and this method runs.
        task_button.setEnabled((loader_from_forms_complete != null) && !loader_from_forms_complete.isEmpty());
    }

    /**
     * Selects the spinner entry whose id equals task.formId; if the record has no form, or its id
     * is not in the list, position 0 ("no form") is chosen. Nothing happens before the forms load.
     */
    public final void selectForm() {
        List<FormItem> val = forms;
        if ((val != null) && !val.isEmpty()) {
            if (task.hasForm()) {
                int pos = 0;
                String content = task.formId;
                Iterator loading_message = forms.iterator();
                while (true) {
                    if (!loading_message.hasNext()) {
                        break;
                    }
                    FormItem formItem = (FormItem) loading_message.next();
                    if (content.equals(formItem.id)) {
                        pos = forms.indexOf(formItem);
                        break;
                    }
                }
                form.setSelection(pos);
            } else {
                form.setSelection(0);
            }
        }
    }

    /**
     * Rebuilds reminders already set from their current spinner offsets, so they move with
     * dueDate; with dueDate moved from 10:00 to 14:00 and the 30-minute before entry selected,
     * reminderBefore becomes 13:30. Reminders that are null stay null.
     */
    public final void updateReminders() {
        if (task.reminderBefore != null) {
            Long seconds = reminderBeforeMillis.get(reminderBefore.getSelectedItemPosition());
            StatusRecord reminder_and_end_date_minus_reminder = task;
            reminder_and_end_date_minus_reminder.reminderBefore = reminder_and_end_date_minus_reminder.dueDate.minus(seconds);
        }
        if (task.reminderAfter != null) {
            Long seconds = reminderAfterMillis.get(reminderAfter.getSelectedItemPosition());
            StatusRecord reminder_and_end_date_plus_reminder = task;
            reminder_and_end_date_plus_reminder.reminderAfter = reminder_and_end_date_plus_reminder.dueDate.plus(seconds);
        }
    }

    /**
     * This method is required to preselect a saved custom period.
     *
     * @param periodStringList list of string values from spinner
     * @param spinner          spinner view
     * @param savedPeriod      saved custom period
     */
    public final void selectPeriod(List<String> periodStringList, Spinner spinner, Period savedPeriod) {
        //custom period
        int periodIndex = 15;
        boolean isCustom = true;

        // Only hours, days and weeks are compared, so minutes and seconds never make a span
        // custom; 1 hour 30 minutes matches the 1-hour preset.
        for (Period period : PERIODS) {
            if (savedPeriod.getHours() == period.getHours()
                    && savedPeriod.getDays() == period.getDays()
                    && savedPeriod.getWeeks() == period.getWeeks()) {
                isCustom = false;
                break;
            }
        }

        if (!isCustom) {
            // Each preset sets just one field, so a match with weeks set means weeks alone; 2
            // weeks gives 11 + 2 = position 13.
            if (savedPeriod.getWeeks() != 0) {
                if (savedPeriod.getHours() == 0 && savedPeriod.getDays() == 0) {
                    //weeks start with index #12
                    periodIndex = 11 + savedPeriod.getWeeks();
                } else {
                    periodIndex = 15;
                }

            } else if (savedPeriod.getDays() != 0) {
                // Days alone map to 5 + days, so 3 days gives position 8.
                if (savedPeriod.getHours() == 0) {
                    //days start with index #6
                    periodIndex = 5 + savedPeriod.getDays();
                } else {
                    periodIndex = 15;
                }
            } else if (savedPeriod.getHours() != 0) {
                int hoursPeriodCase = savedPeriod.getHours();
                if (hoursPeriodCase > 16) {
                    periodIndex = 15;
                } else {
                    //In case when 0 < hours <= 16
                    periodIndex = Integer.numberOfTrailingZeros(Integer.highestOneBit(hoursPeriodCase)) + 1;
                }

            } else {
                // A zero span selects position 0.
                periodIndex = 0;
            }
        }

        // The custom label is the last entry of the list as built in onCreateView; each call
        // rewrites or removes that entry.
        int customIndex = periodStringList.size() - 1;

        if (periodIndex == 15) {
            String customPeriodString = periodStringList.get(customIndex);
            // The custom label gets the total span in hours, despite the variable's name: 2 days 3
            // hours gives 3 + 48 = 51.
            int days = (savedPeriod.getHours() + (savedPeriod.getDays() * 24));
            days += savedPeriod.getWeeks() * 7 * 24;
            customPeriodString = customPeriodString.replace("$1%s", String.valueOf(days));
            periodStringList.set(customIndex, customPeriodString);
            spinner.setSelection(customIndex);
        } else {
            //remove last "custom"
            periodStringList.remove(customIndex);
            spinner.setSelection(periodIndex);
        }
    }

    @Override
    public void resetLoaderUi(LoaderFragment.LoaderId loaderId) {
    }

    /**
     * A spinner row for one form; toString returns the name so ArrayAdapter shows it, and id is
     * null for the "no form" row.
     */
    public static class FormItem {

        public final String id;
        public final String name;

        public FormItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

}
