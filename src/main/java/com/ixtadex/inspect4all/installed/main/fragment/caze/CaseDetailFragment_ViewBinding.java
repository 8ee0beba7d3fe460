/*
 * Connects a CaseDetailFragment to the views of its layout. The constructor looks up each view in
 * source by resource id, casts it to the declared type and stores it in a field of target. It then
 * attaches listeners that forward user input to target: text edits go to the title and description
 * handlers, spinner choices pass a position to the status, priority and assignee handlers, and
 * clicks go to the date, time, image, save, reopen, clear and note handlers. All wiring happens
 * once, inside the constructor, so target's fields are usable only after it returns.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;

/**
 * Holds no state of its own; everything it sets lives on target or on the views it attaches
 * listeners to.
 */
public class CaseDetailFragment_ViewBinding implements Unbinder {
  /**
   * source must be the inflated root holding every id below. Utils.findRequiredView throws when an
   * id is absent, naming the field or method in its message. Utils.castView throws when the view
   * is not of the requested class. Either failure aborts the binding partway, leaving earlier
   * fields set and later ones unset.
   */
  public CaseDetailFragment_ViewBinding(final CaseDetailFragment target, View source) {
    // Each lookup passes the id twice, once to find and once to cast, so a failed cast can name
    // both the resource and the field.
    target.caseNumberIcon = Utils.castView(Utils.findRequiredView(source, R.id.case_no_ic, "field 'caseNumberIcon'"), R.id.case_no_ic, "field 'caseNumberIcon'", ImageView.class);
    target.caseClockIcon = Utils.castView(Utils.findRequiredView(source, R.id.case_clock_ic, "field 'caseClockIcon'"), R.id.case_clock_ic, "field 'caseClockIcon'", ImageView.class);
    target.infoBanner = Utils.castView(Utils.findRequiredView(source, R.id.case_info_banner, "field 'infoBanner'"), R.id.case_info_banner, "field 'infoBanner'", ConstraintLayout.class);
    target.caseNumberTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_no_text, "field 'caseNumberTextView'"), R.id.case_no_text, "field 'caseNumberTextView'", TextView.class);
    target.caseTimeSinceCreationTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_time_since_creation_text, "field 'caseTimeSinceCreationTextView'"), R.id.case_time_since_creation_text, "field 'caseTimeSinceCreationTextView'", TextView.class);
    target.caseDoneContainer = Utils.castView(Utils.findRequiredView(source, R.id.case_done_container, "field 'caseDoneContainer'"), R.id.case_done_container, "field 'caseDoneContainer'", ConstraintLayout.class);
    target.viewSwitcher = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_view_switcher, "field 'viewSwitcher'"), R.id.case_detail_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // The five group fields keep the plain View type, so no cast is made and any view class in the
    // layout is accepted.
    target.deadlineGroup = Utils.findRequiredView(source, R.id.case_detail_group_deadline, "field 'deadlineGroup'");
    target.descriptionGroup = Utils.findRequiredView(source, R.id.case_detail_group_description, "field 'descriptionGroup'");
    target.statusGroup = Utils.findRequiredView(source, R.id.case_detail_group_status, "field 'statusGroup'");
    target.ownerGroup = Utils.findRequiredView(source, R.id.case_detail_group_owner, "field 'ownerGroup'");
    target.ownerDetailGroup = Utils.findRequiredView(source, R.id.case_detail_group_owner_detail, "field 'ownerDetailGroup'");
    // The same id is looked up again near the end to attach onReopenButtonClicked; both lookups
    // must point at the same view.
    target.reopenButton = Utils.castView(Utils.findRequiredView(source, R.id.case_reopen_button, "field 'reopenButton'"), R.id.case_reopen_button, "field 'reopenButton'", Button.class);
    // view is reused for every view that needs both a field and a listener, so each listener
    // attaches to whatever lookup ran just before it.
    View view;
    view = Utils.findRequiredView(source, R.id.case_detail_name_edit_text, "field 'caseNameEditText' and method 'onTitleChanged'");
    target.caseNameEditText = Utils.castView(view, R.id.case_detail_name_edit_text, "field 'caseNameEditText'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam turns the CharSequence into an Editable, which an EditText's text is. The
        // start, before and count arguments are dropped, so onTitleChanged sees only the whole
        // current text.
        target.onTitleChanged(Utils.castParam(p0, "onTextChanged", 0, "onTitleChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    target.caseStatusLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_status_label, "field 'caseStatusLabel'"), R.id.case_detail_status_label, "field 'caseStatusLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_status_spinner, "field 'caseStatusSpinner' and method 'onStatusSelected'");
    target.caseStatusSpinner = Utils.castView(view, R.id.case_detail_status_spinner, "field 'caseStatusSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the adapter position of the chosen row, e.g. 0 for the first entry. The row view
        // and row id are not passed on.
        target.onStatusSelected(p2);
      }

      // A cleared selection reaches no handler, so the fragment keeps the last position it was
      // given.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.casePriorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_label, "field 'casePriorityLabel'"), R.id.case_detail_priority_label, "field 'casePriorityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner' and method 'onPrioritySelected'");
    target.casePrioritySpinner = Utils.castView(view, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the priority spinner's chosen position, counted from 0 like the status spinner.
        target.onPrioritySelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.priorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_item_title, "field 'priorityLabel'"), R.id.case_detail_priority_item_title, "field 'priorityLabel'", TextView.class);
    target.priorityValue = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_item_value, "field 'priorityValue'"), R.id.case_detail_priority_item_value, "field 'priorityValue'", TextView.class);
    target.priorityRectangle = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_indicator, "field 'priorityRectangle'"), R.id.case_detail_priority_indicator, "field 'priorityRectangle'", ImageView.class);
    target.caseDeadlineLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'"), R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker' and method 'selectDate'");
    target.caseDeadlineDatePicker = Utils.castView(view, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker'", TextView.class);
    // Each click handler captures its own final copy of target; every copy refers to the same
    // fragment.
    final CaseDetailFragment target1 = target;
    // DebouncingOnClickListener ignores a click that comes before the main thread has re-enabled
    // clicks after an earlier one. The flag is shared by all such listeners, so a quick double tap
    // here calls selectDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target1.selectDate();
      }
    });
    // The time text has its own handler, selectTime, kept apart from the date handler.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker' and method 'selectTime'");
    target.caseDeadlineTimePicker = Utils.castView(view, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker'", TextView.class);
    final CaseDetailFragment target2 = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target2.selectTime();
      }
    });
    target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
    // The add button and the date text both call selectDate, so both open the same date flow.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton' and method 'selectDate'");
    target.caseDeadlineAddButton = Utils.castView(view, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton'", Button.class);
    final CaseDetailFragment target3 = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target3.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText' and method 'onDescriptionChanged'");
    target.caseDescriptionEditText = Utils.castView(view, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDescriptionChanged(Utils.castParam(p0, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    // The plus button is stored as a RelativeLayout, so the cast fails if the layout gives this id
    // a different view class.
    view = Utils.findRequiredView(source, R.id.image_picker_plus_button, "field 'imagePickerPlusButton' and method 'onAddCaseImageClicked'");
    target.imagePickerPlusButton = Utils.castView(view, R.id.image_picker_plus_button, "field 'imagePickerPlusButton'", RelativeLayout.class);
    final CaseDetailFragment target4 = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target4.onAddCaseImageClicked();
      }
    });
    // The image container and the plus button both call onAddCaseImageClicked, so a tap on either
    // starts adding an image.
    view = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'onAddCaseImageClicked'");
    target.imageContainer = Utils.castView(view, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
    final CaseDetailFragment target5 = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target5.onAddCaseImageClicked();
      }
    });
    // The recycler view and the empty-state label are only stored; neither gets a listener here.
    target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
    target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
    target.noteDetailLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_notes_detail_layout, "field 'noteDetailLayout'"), R.id.case_detail_notes_detail_layout, "field 'noteDetailLayout'", ConstraintLayout.class);
    target.activityCounter = Utils.castView(Utils.findRequiredView(source, R.id.activity_counter, "field 'activityCounter'"), R.id.activity_counter, "field 'activityCounter'", TextView.class);
    target.commentCounter = Utils.castView(Utils.findRequiredView(source, R.id.comment_counter, "field 'commentCounter'"), R.id.comment_counter, "field 'commentCounter'", TextView.class);
    // The assignee position indexes the spinner's adapter; mapping it to an assignee is left to
    // onAssigneeSelected.
    view = Utils.findRequiredView(source, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner' and method 'onAssigneeSelected'");
    target.caseAssigneeSpinner = Utils.castView(view, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onAssigneeSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.caseAssigneeLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'"), R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'", LinearLayout.class);
    target.notesContainer = Utils.castView(Utils.findRequiredView(source, R.id.notes_container, "field 'notesContainer'"), R.id.notes_container, "field 'notesContainer'", LinearLayout.class);
    // The save button is a ThemedFloatingActionButton. A view of any other class under this id
    // makes the cast throw before the save handler is attached.
    view = Utils.findRequiredView(source, R.id.case_save, "field 'fab' and method 'onSaveClicked'");
    target.fab = Utils.castView(view, R.id.case_save, "field 'fab'", ThemedFloatingActionButton.class);
    final CaseDetailFragment target6 = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target6.onSaveClicked();
      }
    });
    final CaseDetailFragment target7 = target;
    // Only a handler is bound here. The field was set earlier from the same id, so this second
    // lookup returns that same view.
    view = Utils.findRequiredView(source, R.id.case_reopen_button, "method 'onReopenButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target7.onReopenButtonClicked();
      }
    });
    final CaseDetailFragment target8 = target;
    // This button and the notes button below are not stored in any field; the only binding made
    // for them is their click handler.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_delete_button, "method 'clearDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target8.clearDate();
      }
    });
    final CaseDetailFragment target9 = target;
    // A notes tap reaches onNoteButtonClicked through the same shared debounce as every other
    // click handler in this constructor.
    view = Utils.findRequiredView(source, R.id.case_detail_notes_button, "method 'onNoteButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target9.onNoteButtonClicked();
      }
    });
  }

  /**
   * Releases nothing: the fields and listeners set in the constructor stay in place after this
   * call.
   */
  @Override
  public void unbind() {
  }
}
