/*
 * Receives the date picked in a DatePickerDialog and writes it into one of three screens; the
 * constructor overload fixes both the kind and the target's type. For the two case screens it sets
 * the date on the shared Calendar. Only when the result differs from the case's current deadline
 * does it store the new deadline, refresh the deadline views and open the time picker, so the time
 * step follows the date step. For the task editor it always sets the task's due date, updates
 * reminders and rebinds the task. The Calendar is changed in place and keeps its hour and minute,
 * so its earlier time of day carries into the new date.
 */
package app.ui.callback2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import java.util.Calendar;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Period;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    /**
     * Held as Object and cast in onDateSet according to kind, so kind and target type must come
     * from the same constructor.
     */
    public final Object target;
    /**
     * Shared with the caller and changed on every pick; only the date fields change, plus seconds
     * for kinds 0 and 1.
     */
    public final Calendar calendar;

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        switch (kind) {
            case 0: {
                CaseDetailFragment fragment = (CaseDetailFragment) target;
                Calendar calendar = this.calendar;
                int i = CaseDetailFragment.EMPTY_STATE;
                Objects.requireNonNull(fragment);
                // DatePicker months run 0 to 11, the same base Calendar.set uses, so month passes
                // through unchanged.
                calendar.set(year, month, day);
                calendar.set(Calendar.SECOND, 0);
                // Joda compares whole instants, so when the calendar's instant equals the existing
                // deadline nothing is stored and no time picker opens; a null deadline is compared
                // against the current instant.
                if (!(new DateTime(calendar)).isEqual(fragment.viewModel.currentCase.deadline)) {
                    fragment.viewModel.setDeadline(new DateTime(calendar));
                    fragment.updateDeadlineViews();
                    // The time picker opens only after a real change, so re-picking the same
                    // instant ends the flow here.
                    fragment.selectTime();
                    return;
                }
                return;
            }
            case 1: {
                CaseNewCaseFragment fragment = (CaseNewCaseFragment) target;
                Calendar calendar = this.calendar;
                int i = CaseNewCaseFragment.ZERO;
                Objects.requireNonNull(fragment);
                calendar.set(year, month, day);
                calendar.set(Calendar.SECOND, 0);
                // Same flow as kind 0, but the deadline lives on the presenter rather than on a
                // view model.
                if (!(new DateTime(calendar)).isEqual(fragment.presenter.currentCase.deadline)) {
                    fragment.presenter.setDeadline(new DateTime(calendar));
                    fragment.updateDeadlineViews();
                    fragment.selectTime();
                    return;
                }
                return;
            }
            default: {
                TaskEditorFragment fragment = (TaskEditorFragment) target;
                Calendar calendar = this.calendar;
                Period[] periodArr = TaskEditorFragment.PERIODS;
                Objects.requireNonNull(fragment);
                // Unlike the case screens, seconds are left as they are, and the due date is
                // replaced even when unchanged.
                calendar.set(year, month, day);
                fragment.task.dueDate = new DateTime(calendar);
                // Both calls run after the due date is replaced, updateReminders first and
                // bindTask second.
                fragment.updateReminders();
                fragment.bindTask();
                return;
            }
        }
    }

    /**
     * Kind 0 targets the case detail screen, kind 1 the new case screen and kind 2 the task
     * editor.
     */
    public DateSetListener(CaseDetailFragment fragment, Calendar c) {
        kind = 0;
        target = fragment;
        calendar = c;
    }

    public DateSetListener(CaseNewCaseFragment fragment, Calendar c) {
        kind = 1;
        target = fragment;
        calendar = c;
    }

    public DateSetListener(TaskEditorFragment fragment, Calendar c) {
        kind = 2;
        target = fragment;
        calendar = c;
    }
}
