/*
 * Receives the time picked in a TimePickerDialog and writes it into one of three screens; the
 * constructor overload fixes the kind and the target type. For the two case screens it rebuilds
 * the Calendar from the date held in dateTime plus the picked hour and minute. It stores that as
 * the deadline only when it differs from the current one, then refreshes the deadline views. For
 * the task editor it changes only the time fields of the shared Calendar, keeping the date chosen
 * earlier, and always replaces the due date, then updates reminders and rebinds the task.
 */
package app.ui.callback2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import java.util.Calendar;
import java.util.Objects;

import org.joda.time.DateTime;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * 0 is case detail, 1 new case, 2 task editor; kind 1 is handled by the default branch.
     */
    public final int kind;
    public final Object target;
    public final Calendar calendar;
    /**
     * Supplies the date part for the case screens; null for the task editor, whose branch never
     * reads it.
     */
    public final DateTime dateTime;

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        switch (kind) {
            case 0: {
                CaseDetailFragment fragment = (CaseDetailFragment) target;
                Calendar calendar = this.calendar;
                DateTime dateTime = this.dateTime;
                int i = CaseDetailFragment.EMPTY_STATE;
                Objects.requireNonNull(fragment);
                // Joda months run 1 to 12 and Calendar months 0 to 11, hence the minus one: month
                // of year 3 becomes Calendar month 2; seconds are reset to 0.
                calendar.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), hour, minute, 0);
                // A time equal to the existing deadline leaves it untouched; unlike the date step,
                // no further picker opens afterwards.
                if (!(new DateTime(calendar)).isEqual(fragment.viewModel.currentCase.deadline)) {
                    fragment.viewModel.setDeadline(new DateTime(calendar));
                    fragment.updateDeadlineViews();
                    return;
                }
                return;
            }
            case 2: {
                // This branch reads the fields directly and never rebuilds the date, so the
                // calendar's year, month and day stay as last set.
                TaskEditorFragment fragment = (TaskEditorFragment) target;
                // The picked time of day goes onto the task's due date; reminders keep their offsets.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                fragment.task.dueDate = new DateTime(calendar);
                // Both calls run after the due date is replaced, updateReminders first and
                // bindTask second.
                fragment.updateReminders();
                fragment.bindTask();
                return;
            }
            default: {
                CaseNewCaseFragment fragment = (CaseNewCaseFragment) target;
                Calendar calendar = this.calendar;
                DateTime dateTime = this.dateTime;
                int i = CaseNewCaseFragment.ZERO;
                Objects.requireNonNull(fragment);
                calendar.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), hour, minute, 0);
                // Same comparison as kind 0, but against the presenter's case.
                if (!(new DateTime(calendar)).isEqual(fragment.presenter.currentCase.deadline)) {
                    fragment.presenter.setDeadline(new DateTime(calendar));
                    fragment.updateDeadlineViews();
                    return;
                }
                return;
            }
        }
    }

    public TimeSetListener(CaseDetailFragment fragment, Calendar c, DateTime dt) {
        kind = 0;
        target = fragment;
        calendar = c;
        dateTime = dt;
    }

    public TimeSetListener(CaseNewCaseFragment fragment, Calendar c, DateTime dt) {
        kind = 1;
        target = fragment;
        calendar = c;
        dateTime = dt;
    }

    /**
     * No DateTime is passed here because this branch takes the date from the calendar itself.
     */
    public TimeSetListener(TaskEditorFragment fragment, Calendar c) {
        kind = 2;
        target = fragment;
        calendar = c;
        dateTime = null;
    }
}
