/*
 * ButterKnife-style view binding for the task editor screen: on construction it looks up each
 * required child of the inflated layout, casts it into the matching public field of the fragment,
 * and attaches listeners that forward typing, clicks and spinner selections to the fragment's
 * handler methods. Fields are assigned and listeners attached in the order written, so every
 * handler is in place once the constructor returns. A missing id or a view of the wrong class
 * makes the lookup or cast throw, and the message names the field or method that needed it.
 */
package com.ixtadex.inspect4all.installed.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TaskEditorFragment_ViewBinding implements Unbinder {
  /**
   * Each findRequiredView call uses the same id for the field and the listener, so the two always
   * refer to one view; the description string only feeds the error message.
   */
  public TaskEditorFragment_ViewBinding(final TaskEditorFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.task_edit_name, "field 'name' and method 'onNameChanged'");
    target.name = Utils.castView(view, R.id.task_edit_name, "field 'name'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // EditText delivers its own Editable buffer here, and castParam checks that type before
        // calling onNameChanged, so the handler sees every keystroke, paste or programmatic
        // setText.
        target.onNameChanged(Utils.castParam(s, "onTextChanged", 0, "onNameChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_description, "field 'description' and method 'onDescriptionChanged'");
    target.description = Utils.castView(view, R.id.task_edit_description, "field 'description'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDescriptionChanged(Utils.castParam(s, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_date, "field 'date' and method 'onDateClicked'");
    target.date = Utils.castView(view, R.id.task_edit_date, "field 'date'", TextView.class);
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_time, "field 'time' and method 'onTimeClicked'");
    target.time = Utils.castView(view, R.id.task_edit_time, "field 'time'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_form, "field 'form' and method 'onFormSelected'");
    target.form = Utils.castView(view, R.id.task_edit_form, "field 'form'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the adapter position of the selection; Spinner also reports its initial selection,
        // usually position 0, when first laid out, so onFormSelected runs without user input.
        target.onFormSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Only the field is bound here; the selection listener for this spinner is attached further
    // down by a second lookup of the same id.
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_before, "field 'reminderBefore'");
    target.reminderBefore = Utils.castView(view, R.id.task_edit_reminder_before, "field 'reminderBefore'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_after, "field 'reminderAfter'");
    target.reminderAfter = Utils.castView(view, R.id.task_edit_reminder_after, "field 'reminderAfter'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.task_edit_opened, "field 'opened'");
    target.opened = Utils.castView(view, R.id.task_edit_opened, "field 'opened'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.task_edit_closed, "field 'closed' and method 'onClosedSelected'");
    target.closed = Utils.castView(view, R.id.task_edit_closed, "field 'closed'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Forwards the chosen position, so onClosedSelected must map positions to values in the
        // same order as this spinner's adapter.
        target.onClosedSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_action, "field 'button' and method 'onActionButtonClicked'");
    target.button = Utils.castView(view, R.id.task_edit_action, "field 'button'", ThemedButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClicked();
      }
    });
    // Second lookup of the opened spinner, already stored in target.opened, so this listener is
    // the only one that spinner receives.
    view = Utils.findRequiredView(source, R.id.task_edit_opened, "method 'onOpenedSelected'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onOpenedSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_before, "method 'onReminderBeforeSelected'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onReminderBeforeSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_after, "method 'onReminderAfterSelected'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onReminderAfterSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  /**
   * Clears no fields and detaches no listeners, so the fragment keeps its view references and
   * handlers after unbind.
   */
  @Override
  public void unbind() {
  }
}
