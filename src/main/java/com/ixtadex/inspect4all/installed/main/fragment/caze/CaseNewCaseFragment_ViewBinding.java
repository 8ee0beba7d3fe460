/*
 * Binds the views of the new-case form into the fields of a CaseNewCaseFragment and connects their
 * events to its handler methods. Everything happens in the constructor, which runs once per
 * inflated view tree. It looks up each id, checks its type and assigns it to the fragment, then
 * adds click, text or selection listeners. Each listener only forwards its event to the fragment,
 * passing the row position for spinners and the current text for edit fields. Some views get more
 * than one link: the owner and assignee spinners are bound as fields first and get their selection
 * listeners only at the end.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class CaseNewCaseFragment_ViewBinding implements Unbinder {
    /**
     * Order matters only within each view: the field is assigned before its listener is added.
     * Utils.findRequiredView throws if an id is missing from source, and Utils.castView throws if
     * the view is not of the expected class, so a layout missing any of these ids fails here
     * rather than later in a handler.
     */
    public CaseNewCaseFragment_ViewBinding(final CaseNewCaseFragment target, View source) {
        target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
        target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
        // The plus button is stored as a plain View, so any widget type works for it. It shares
        // onAddImageClicked with the image_container listener further down, so tapping either one
        // starts the same add-image flow.
        View view = Utils.findRequiredView(source, R.id.plus_button, "field 'casePlusContainer' and method 'onAddImageClicked'");
        target.casePlusContainer = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.onAddImageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.case_detail_name_edit_text, "field 'caseNameEditText' and method 'onTitleChanged'");
        target.caseNameEditText = Utils.castView(view, R.id.case_detail_name_edit_text, "field 'caseNameEditText'", EditText.class);
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // castParam casts the CharSequence to Editable. This works because an EditText
                // hands its Editable buffer to its watchers; a non-Editable value would throw
                // instead of reaching onTitleChanged.
                target.onTitleChanged(Utils.castParam(p0, "onTextChanged", 0, "onTitleChanged", 0, Editable.class));
            }

            public void afterTextChanged(Editable p0) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        });
        target.caseStatusLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_status_label, "field 'caseStatusLabel'"), R.id.case_detail_status_label, "field 'caseStatusLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.case_detail_status_spinner, "field 'caseStatusSpinner' and method 'onStatusSelected'");
        target.caseStatusSpinner = Utils.castView(view, R.id.case_detail_status_spinner, "field 'caseStatusSpinner'", Spinner.class);
        ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onStatusSelected(p2);
            }

            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // The owner and assignee spinners are only stored here. Their selection listeners are
        // added at the end of the constructor, each after a second lookup of the same id.
        target.caseOwnerSpinner = Utils.castView(Utils.findRequiredView(source, R.id.new_case_owner_spinner, "field 'caseOwnerSpinner'"), R.id.new_case_owner_spinner, "field 'caseOwnerSpinner'", Spinner.class);
        target.caseAssigneeSpinner = Utils.castView(Utils.findRequiredView(source, R.id.new_case_assignee_spinner, "field 'caseAssigneeSpinner'"), R.id.new_case_assignee_spinner, "field 'caseAssigneeSpinner'", Spinner.class);
        target.caseAssigneeLayout = Utils.castView(Utils.findRequiredView(source, R.id.new_case_assignee_group, "field 'caseAssigneeLayout'"), R.id.new_case_assignee_group, "field 'caseAssigneeLayout'", LinearLayout.class);
        target.casePriorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_label, "field 'casePriorityLabel'"), R.id.case_detail_priority_label, "field 'casePriorityLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner' and method 'onPrioritySelected'");
        target.casePrioritySpinner = Utils.castView(view, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner'", Spinner.class);
        ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onPrioritySelected(p2);
            }

            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        target.caseDeadlineLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'"), R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'", TextView.class);
        // The date text, the time text and the add button all open pickers through the fragment.
        // The date text and the add button both call selectDate, so an empty deadline and an
        // existing one start the same flow.
        view = Utils.findRequiredView(source, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker' and method 'selectDate'");
        target.caseDeadlineDatePicker = Utils.castView(view, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.selectDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker' and method 'selectTime'");
        target.caseDeadlineTimePicker = Utils.castView(view, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.selectTime();
            }
        });
        target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton' and method 'selectDate'");
        target.caseDeadlineAddButton = Utils.castView(view, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.selectDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText' and method 'onDescriptionChanged'");
        target.caseDescriptionEditText = Utils.castView(view, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText'", EditText.class);
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onDescriptionChanged(Utils.castParam(p0, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class));
            }

            public void afterTextChanged(Editable p0) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        });
        // The delete button is not kept in a field; it is looked up only to attach clearDate.
        Utils.findRequiredView(source, R.id.case_detail_deadline_delete_button, "method 'clearDate'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.clearDate();
            }
        });
        Utils.findRequiredView(source, R.id.image_container, "method 'onAddImageClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.onAddImageClicked();
            }
        });
        // The save button is also only wired, not stored, and leaves all checks on the form to
        // saveCase.
        Utils.findRequiredView(source, R.id.case_save, "method 'saveCase'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View callingView) {
                target.saveCase();
            }
        });
        ((AdapterView) Utils.findRequiredView(source, R.id.new_case_owner_spinner, "method 'onOwnerSelected'")).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A second listener lookup on the owner spinner passes the selected position to
            // onOwnerSelected; the assignee spinner below follows the same pattern with
            // onAssigneeSelected.
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onOwnerSelected(p2);
            }

            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        ((AdapterView) Utils.findRequiredView(source, R.id.new_case_assignee_spinner, "method 'onAssigneeSelected'")).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onAssigneeSelected(p2);
            }

            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
    }

    @Override
    public void unbind() {
    }
}
