/*
 * Shows one task's details and drives a single action button whose meaning depends on the task's
 * state. onCreateView binds the header and five icon/title/value rows, and onViewCreated reads the
 * task from the arguments and fills them. For a task with a form but no document, a loader chain
 * first looks for an existing draft and, if none is found, loads the form itself. The document
 * lookup and every loader result end in updateActionButton, which picks the label, and
 * onActionButtonClicked follows the same branch order to open or sync a document, confirm or close
 * a form-less task, or start the draft editor.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.NetworkState;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import app.account.AccountHelper;
import app.db.migration.CallbackAdapter;
import contract.DraftQueryFilter;
import contracts.FormContract;
import app.cache.DownloadDao;
import app.cache.SelectBuilder;
import app.cache.StatusCache;
import app.ui.callback.DialogCallback;
import records.DraftCursorRecord;
import entity.StatusRecord;
import entity.FormEntity;
import loader.LoaderFragment;
import entity.BaseEntity;
import model.Document;
import query.CursorQuery;
import storage.PdfStorage;
import app.theme.ThemeManager;
import app.json.DismissCallback;
import app.json.FileOpener;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TaskDetailFragment extends LoaderFragment {
    /**
     * Branch order mirrors updateActionButton: a loaded document wins, then form-less tasks, then
     * an existing draft, then a fresh form. If the task has a form but neither loader has
     * delivered yet, a click does nothing. A task whose document record was not found falls
     * through to the form branches.
     */
    @OnClick
    public void onActionButtonClicked() {
        if (task.hasDocument() && document != null) {
            if (hasLocalDocument()) {
                FileOpener.open(getContext(), document.fileId);
            } else {
                Context context = getContext();
                NetworkState connectionHelper =
                    new NetworkState(context);
                // When offline, only a toast is shown and the button keeps its sync label.
                if (connectionHelper.isConnected()) {
                    // Requests a singular content sync
                    Context context1 = getContext();
                    AccountHelper account =
                        new AccountHelper(context1, null);

                    String documentId = document.fileId;

                    Bundle bundle = new Bundle();
                    bundle.putString("sync_uuid", documentId);
                    bundle.putInt("sync_type", 11);
                    bundle.putBoolean("force", true);
                    bundle.putBoolean("expedited", true);
                    // Asks the sync adapter for this one document (sync type 11), forced and
                    // expedited, on the account held by ThemeManager.
                    ContentResolver.requestSync(
                        ThemeManager.INSTANCE.account,
                        "com.ixtadex.incontrol.klepierre.provider", bundle);

                    // The label switches to open right away, before the download has finished; a
                    // later click checks hasLocalDocument again and requests another sync if the
                    // file is still absent.
                    actionButton.setText(R.string.action_open_document);
                } else {
                    Toast.makeText(
                        getContext(),
                        R.string.error_no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (!task.hasForm()) {
            // A finishable task needs a yes/no confirmation, whose positive answer goes to a
            // DialogCallback holding this fragment; any other form-less task just closes the
            // hosting activity.
            if (task.isFinishable()) {
                // Dialog to confirm
                ThemedDialog dialog =
                    new ThemedDialog();

                Bundle data = new Bundle();
                data.putInt("title", R.string.view_task_action_finalize);
                data.putInt("message", R.string.generic_confirm_sure);
                data.putInt("negative", R.string.generic_response_no);
                dialog.negativeListener = DismissCallback.CALLBACK_5;
                data.putInt("positive", R.string.generic_response_yes);
                dialog.positiveListener = new DialogCallback(this);
                dialog.setArguments(data);
                dialog.show(getParentFragmentManager(), "ThemedDialog");
            } else {
                getActivity().finish();
            }
        } else if (draft != null) {
            Intent editorIntent =
                DraftEditorActivity.createDraftIntent(
                    getContext(), draft);

            // Request code 1 routes the editor's result back to onActivityResult.
            startActivityForResult(editorIntent, 1);
        } else if (form != null) {
            Context context =
                getContext();
            FormEntity form = this.form;
            String str = task.id;
            int intExtra = DraftEditorActivity.DEFAULT_FLAG;

            // With no draft yet, the editor gets the loaded form and the task id so that the new
            // draft is tied to this task.
            Intent intent =
                new Intent(context, DraftEditorActivity.class);
            intent.putExtra("form", form);
            intent.putExtra("taskid", str);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from either editor launch counts: the returned document's id
        // becomes the task's document id before the task is submitted.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            BaseEntity document = (Document) data
                .getParcelableExtra("document");

            task.documentUuid = document.id;
            submitTask();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The task is read from the arguments only once, so when the view is recreated with the
        // field already set, the draft loader is not started again.
        if (task == null) {
            task = (StatusRecord) getArguments()
                .getParcelable("task");

            if (task == null) {
                throw new IllegalStateException(
                    "No StatusRecord passed");
            } else {
                // Only a form task without a document needs its draft or form; the draft query is
                // keyed by the task id, which is stored under form_uuid.
                if (!task.hasDocument() &&
                    task.hasForm()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("form_uuid", task.id);
                    initLoader(
                        LoaderId.LOAD_DRAFT_FOR_TASK, bundle);
                }
            }
        }

        headerTaskName
            .setText(task.name);

        dateInfo.icon.setImageResource(R.drawable.ic_clock);
        dateInfo.title.setText(R.string.generic_label_dateTime);
        // The due date is formatted with shortDateTime in the default locale, so the text follows
        // the device settings.
        dateInfo.value.setText(task.dueDate
            .toString(
                DateTimeFormat
                    .shortDateTime()
                    .withLocale(Locale.getDefault())));

        descriptionInfo.icon.setImageResource(R.drawable.ic_info);
        descriptionInfo.title
            .setText(R.string.generic_label_description);
        descriptionInfo.value.setText(task.description);

        if (task.hasForm()) {
            formInfo.icon.setImageResource(R.drawable.ic_file);
            formInfo.title.setText(R.string.generic_component_form);
            // A null or empty form name shows the unknown-form placeholder instead.
            formInfo.value.setText(
                !TextUtils.isEmpty(task.formName) ? task.formName :
                    getString(
                        R.string.view_task_formname_unknown));
        } else {
            // For a form-less task the whole form row is hidden rather than left empty.
            formGroup.setVisibility(View.GONE);
        }

        if (task.hasDocument()) {
            DownloadDao dao =
                new DownloadDao(getContext());
            // The document is looked up synchronously, before updateActionButton runs at the end,
            // so the open or sync label is right on first display.
            document = (Document) dao.findByIdentifier(task.documentUuid);
        }

        completionInfo.icon.setImageResource(R.drawable.ic_checkmark);
        completionInfo.title
            .setText(R.string.view_task_completionTime);

        DateTime start = task.startTime;
        DateTime end = task.closeDate;


        // Each end is shown as a time only when it falls on today. For example, a start at 09:00
        // today and a close on another day give a bare time and a full date and time, which are
        // passed to the completion format string.
        String a = start
            .toString(timeFormatFor(start));
        String b = end.toString(timeFormatFor(end));
        completionInfo.value.setText(
            getString(
                R.string.view_task_completionTime_format, a, b));

        ownerInfo.icon.setImageResource(R.drawable.ic_conference);
        ownerInfo.title.setText(R.string.view_task_owner);
        ownerInfo.value.setText(
            task.hasOrganization ? R.string.generic_component_organization :
                R.string.view_task_owner_private);
        // Sets the first label; loader results call this again as the draft or form arrives.
        updateActionButton();
    }

    @Override
    public String getTitle() {
        return getString(R.string.view_main_task_title);
    }

    @Override
    public void resetLoaderUi(
        LoaderId loaderId) {

    }

    @Override
    public CursorQuery createQuery(
        LoaderId loaderId, Bundle data) {
        String formId = null;

        switch (loaderId) {
            case LOAD_DRAFT_FOR_TASK:
                formId = data.getString("form_uuid");

                return SelectBuilder
                    .buildSelect(21)
                    .fromUri(
                        DraftQueryFilter.CONTENT_URI)
                    .appendSpace("taskid")
                    .equalTo(formId).build();
            case LOAD_SINGLE_FORM:
                formId = data.getString("form_uuid");

                if (formId != null) {
                    return SelectBuilder
                        .buildSelect(21)
                        .fromUri(
                            FormContract.CONTENT_URI)
                        .appendSpace(
                            "unique_identifier")
                        .equalTo(formId).build();
                }
        }

        return null;
    }

    @Override
    public void showLoaderData(
        LoaderId loaderId,
        Cursor data, int id) {
        switch (loaderId) {
            case LOAD_SINGLE_FORM:
                try {
                    // Only the first row is used; if reading it throws, form stays null and the
                    // button keeps its please-wait state.
                    data.moveToFirst();
                    form = new FormEntity(data);
                    updateActionButton();
                } catch (Exception ex) {}

                break;
            case LOAD_DRAFT_FOR_TASK:
                // No draft exists for this task, so the chain moves on to loading the form by the
                // task's formId so that a new draft can be started.
                if (data.getCount() == 0) {
                    Log.d("TaskDetailFragment", "No draft found, start a new one");

                    Bundle args = new Bundle();
                    args.putString("form_uuid", task.formId);
                    initLoader(
                        LoaderId.LOAD_SINGLE_FORM, args);
                } else {
                    Log.d("TaskDetailFragment", "Draft found, continuing editing");

                    data.moveToFirst();

                    // An existing draft takes precedence over the form in both updateActionButton
                    // and the click handler, so the form is never loaded in this case.
                    draft = new DraftCursorRecord(data);
                    updateActionButton();
                }

                break;
        }

        // Each loader is destroyed after its single delivery; the chained LOAD_SINGLE_FORM has a
        // different id, so starting it just above is not undone.
        destroyLoader(loaderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_detail_fragment, container, false);

        // The fragment must be bound first, because that fills the five group views that the
        // following calls use as roots for each IncludedGroup's icon, title and value.
        ButterKnife.bind(this, view);
        ButterKnife.bind(dateInfo, dateGroup);
        ButterKnife.bind(descriptionInfo, descriptionGroup);
        ButterKnife.bind(formInfo, formGroup);
        ButterKnife.bind(completionInfo, completionGroup);
        ButterKnife.bind(ownerInfo, ownerGroup);
        return view;
    }

    /**
     * True only when the document record is loaded and PdfStorage holds its file id; this decides
     * between the open and sync paths.
     */
    public final boolean hasLocalDocument() {
        return document != null &&
            new PdfStorage(
                getContext()).exists(document.fileId);
    }

    /**
     * Sets the task's state to 2 and stamps the completion time only for finishable tasks, then
     * hands the task to StatusCache.checkDeleted with a CallbackAdapter for this fragment.
     */
    public final void submitTask() {
        task.state = 2;

        if (task.isFinishable()) {
            task.completedAt = DateTime.now();
        }

        StatusCache cache =
            new StatusCache(getContext());
        cache.checkDeleted(task, new CallbackAdapter(this));
    }

    /**
     * Compares calendar days in the default zone: a time on today gets a time-only format, and any
     * other day gets date and time, both localized.
     */
    public final DateTimeFormatter timeFormatFor(DateTime dateTime) {
        LocalDate today =
            LocalDate.now();
        LocalDate other = new LocalDate(dateTime);

        return today.compareTo(other) == 0 ?
            DateTimeFormat.shortTime().withLocale(Locale
                .getDefault()) : DateTimeFormat
            .shortDateTime().withLocale(
                Locale.getDefault());
    }

    /**
     * Picks the label and enabled state by priority: not started yet, then document, then already
     * completed, then form-less, then draft or form loaded, and otherwise still loading. For
     * example, a completed task with a loaded document still offers open or sync, because the
     * document check comes before completedAt.
     */
    public final void updateActionButton() {
        // True once the current instant is at or after the task's start time, comparing full
        // instants.
        boolean taskPassed = DateTimeComparator
            .getInstance()
            .compare(new DateTime(),
                task.startTime) >= 0;

        if (!taskPassed) {
            actionButton.setText(R.string.generic_message_please_wait);
            actionButton.setEnabled(false);
        } else if (task.hasDocument() && document != null) {
            actionButton.setText(hasLocalDocument() ?
                R.string.action_open_document :
                R.string.action_sync_document);
            actionButton.setEnabled(true);
        } else if (task.completedAt != null) {
            actionButton.setText(R.string.view_task_action_finished);
            actionButton.setEnabled(false);
        } else if (!task.hasForm()) {
            actionButton.setText(
                task.isFinishable() ?
                    R.string.generic_action_finish :
                    R.string.generic_response_ok);
            actionButton.setEnabled(true);
        } else if ((draft != null) || (form != null)) {
            actionButton.setText(R.string.view_task_action_openForm);
            actionButton.setEnabled(true);
        } else {
            actionButton.setText(R.string.generic_message_please_wait);
            actionButton.setEnabled(false);
        }
    }

    public static final int initialValue =
        0;
    /**
     * Taken from the task argument in onViewCreated, then changed by onActivityResult and
     * submitTask.
     */
    public StatusRecord task;
    /**
     * Filled by LOAD_SINGLE_FORM, which runs only when no draft exists.
     */
    public FormEntity form;
    /**
     * Filled by LOAD_DRAFT_FOR_TASK when a draft for this task exists.
     */
    public DraftCursorRecord draft;
    /**
     * Looked up from task.documentUuid in onViewCreated and left unset for tasks without a
     * document.
     */
    public Document document;
    @BindView(R.id.task_detail_task_name)
    public TextView headerTaskName;
    @BindView(R.id.task_detail_group_date)
    public View dateGroup;

    @BindView(R.id.task_detail_group_description)
    public View descriptionGroup;

    @BindView(R.id.task_detail_group_form)
    public View formGroup;

    @BindView(R.id.task_detail_group_completion)
    public View completionGroup;

    @BindView(R.id.task_detail_group_owner)
    public View ownerGroup;

    /**
     * Each row holder is bound in onCreateView against its own group view.
     */
    public final IncludedGroup dateInfo = new IncludedGroup();

    public final IncludedGroup descriptionInfo = new IncludedGroup();

    public final IncludedGroup formInfo = new IncludedGroup();

    public final IncludedGroup completionInfo = new IncludedGroup();

    public final IncludedGroup ownerInfo = new IncludedGroup();

    @BindView(R.id.task_detail_action_button)
    public ThemedButton actionButton;

    /**
     * Holds the three views of one included detail row; it is filled by
     * TaskDetailFragment$IncludedGroup_ViewBinding.
     */
    public static class IncludedGroup {
        @BindView(R.id.list_detail_item_icon)
        public ImageView icon;

        @BindView(R.id.list_detail_item_title)
        public TextView title;

        @BindView(R.id.list_detail_item_value)
        public TextView value;
    }
}
