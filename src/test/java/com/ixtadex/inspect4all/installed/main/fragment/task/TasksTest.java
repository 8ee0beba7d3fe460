/*
 * Robolectric tests for the tasks month list and the task detail screen, with StatusRecord rows
 * written through StatusCache. The task helper sets start and close times two hours either side of
 * the due date and state 3; detail reads the task back through the TaskQueryFilter content URI and
 * starts TaskDetailActivity with it. The tests cover grouping by day, the sync asked when moving
 * months, the menu of a task that has not started, the month label under a non-UTC default zone,
 * starting a form and finishing a task.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ListScreens.click;
import static testutil.ListScreens.host;
import static testutil.ListScreens.insert;
import static testutil.ListScreens.lastSync;
import static testutil.ListScreens.layout;
import static testutil.ListScreens.signIn;
import static testutil.ListScreens.waitFor;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.activity.task.TaskDetailActivity;
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.cache.StatusCache;
import entity.FormEntity;
import entity.StatusRecord;
import model.Document;

/**
 * B7: the tasks of a month by day, moving between months, a task's detail, starting its form and
 * finishing it.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Account account = signIn(context);
    /**
     * Midnight UTC on the first of the current month; due dates are offsets from it.
     */
    private final DateTime month = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();

    /**
     * Stores a task with state 3, e.g. due at 12:00 it starts at 10:00 and closes at 14:00; the
     * completion tests wait for state 2.
     */
    private StatusRecord task(String name, DateTime due, boolean organization, String formId) {
        StatusRecord task = new StatusRecord();
        task.name = name;
        task.description = "About " + name;
        task.dueDate = due;
        task.startTime = due.minusHours(2);
        task.closeDate = due.plusHours(2);
        task.hasOrganization = organization;
        task.formId = formId;
        task.state = 3;
        new StatusCache(context).insert(task);
        return task;
    }

    private TaskDetailFragment detail(StatusRecord task) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        // as the task list reads it: from the view that adds the form's name
        android.database.Cursor row = context.getContentResolver().query(contract.TaskQueryFilter.CONTENT_URI, null,
                "unique_identifier = ?", new String[]{task.id}, null);
        // moveToFirst assumes the row exists; the cursor is closed once the StatusRecord has read
        // it.
        row.moveToFirst();
        intent.putExtra("task", new StatusRecord(row));
        row.close();
        // setup and idling let the detail fragment commit; it is the first fragment in the
        // manager.
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (TaskDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void tasksOfTheMonthByDayAndTheMonthsAround() {
        // Two tasks on the third day and one on the sixth make three this month; the fourth falls
        // next month.
        task("Morning round", month.plusDays(2).plusHours(9), true, null);
        task("Evening round", month.plusDays(2).plusHours(18), true, null);
        StatusRecord own = task("Own check", month.plusDays(5).plusHours(12), false, null);
        // own's start is moved 40 days ahead so it has not started, then re-saved.
        own.startTime = DateTime.now().plusDays(40);
        new StatusCache(context).updateRow(own);
        task("Next month", month.plusMonths(1).plusDays(3), true, null);

        TaskFragment fragment = new TaskFragment();
        host(fragment);
        waitFor("this month", () -> fragment.adapter.getItemCount() == 3);
        // two days, each under its header
        assertEquals(5, layout(fragment.tasks).getAdapter().getItemCount());
        // Position 0 is the header, so position 1 is the 09:00 round, ahead of the 18:00 one.
        TaskViewHolder morning = (TaskViewHolder) fragment.tasks.findViewHolderForAdapterPosition(1);
        assertEquals("Morning round", morning.name.getText().toString());
        // only a private task that has not started offers its menu
        assertEquals(View.GONE, morning.menu.getVisibility());
        // Position 4 follows header, two rows and the second header.
        TaskViewHolder ownRow = (TaskViewHolder) fragment.tasks.findViewHolderForAdapterPosition(4);
        assertEquals(View.VISIBLE, ownRow.menu.getVisibility());

        click(fragment.next_month);
        waitFor("next month", () -> fragment.adapter.getItemCount() == 1);
        // the task sync (12) is asked for the month after the one now shown
        Bundle sync = lastSync(account);
        assertEquals(12, sync.getInt("sync_type"));
        // The window runs from the first instant two months ahead to one millisecond before three
        // months ahead, so the end is inclusive.
        assertEquals(month.plusMonths(2).getMillis(), sync.getLong("sync_from_date"));
        assertEquals(month.plusMonths(3).getMillis() - 1, sync.getLong("sync_until_date"));

        click(fragment.month);
        waitFor("this month again", () -> fragment.adapter.getItemCount() == 3);
        layout(fragment.tasks);
        click(fragment.tasks.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf((AppCompatActivity) fragment.getActivity()).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Morning round", ((StatusRecord) detail.getParcelableExtra("task")).name);

        // the own task's menu opens it in the editor
        TaskViewHolder ownAgain = (TaskViewHolder) fragment.tasks.findViewHolderForAdapterPosition(4);
        click(ownAgain.menu);
        // The menu is a popup window whose content is a ListView; clicking its first child picks
        // the edit entry.
        android.widget.ListView items = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent editor = shadowOf((AppCompatActivity) fragment.getActivity()).getNextStartedActivity();
        assertEquals(TaskEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the whole StatusRecord under the key "task_uuid".
        assertEquals(own.id, ((StatusRecord) editor.getParcelableExtra("task_uuid")).id);
    }

    @Test
    public void theMonthLabelGoesBackToTheMonthTheListOpenedWithOnADeviceOutsideUtc() {
        // The default zone is saved and restored in finally so later tests keep their own.
        DateTimeZone zone = DateTimeZone.getDefault();
        // At 02:00 UTC on the first, the task is still the previous month's evening in New York,
        // so a month taken in local time and one taken in UTC differ here; the label must return
        // to the month the list opened with, which holds the task.
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            task("Night round", month.plusHours(2), true, null);
            TaskFragment fragment = new TaskFragment();
            host(fragment);
            waitFor("this month", () -> fragment.adapter.getItemCount() == 1);
            click(fragment.next_month);
            waitFor("next month", () -> fragment.adapter.getItemCount() == 0);
            click(fragment.month);
            waitFor("this month again", () -> fragment.adapter.getItemCount() == 1);
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTaskStartsItsFormAndIsDoneWithTheDocumentItMade() {
        // The form is cached under "form-1" through FlaggedCache, built from a row made by
        // ListScreens.row.
        FormEntity form = new FormEntity(testutil.ListScreens.row("unique_identifier", "form-1", "name", "Site inspection"));
        new app.cache.FlaggedCache(context).insert(form);
        // Due in an hour, the task started an hour ago.
        StatusRecord task = task("Inspect Main Street", DateTime.now().plusHours(1), true, "form-1");

        TaskDetailFragment fragment = detail(task);
        // The form loads after the screen opens, so it is awaited before its name is read.
        waitFor("the form", () -> fragment.form != null);
        assertEquals("Site inspection", fragment.formInfo.value.getText().toString());
        assertEquals(context.getString(R.string.view_task_action_openForm), fragment.actionButton.getText().toString());

        click(fragment.actionButton);
        // Opening the form starts DraftEditorActivity for a result, passing the task id and the
        // form.
        ShadowActivity.IntentForResult started = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        assertEquals(DraftEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(task.id, started.intent.getStringExtra("taskid"));
        assertEquals("form-1", ((FormEntity) started.intent.getParcelableExtra("form")).id);

        // The editor returns the document made from the form: the task is finished with it.
        Document document = new Document("doc-1");
        // The editor's result is fed in directly with request code 1 and the document under
        // "document".
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("document", document));
        // The task goes from state 3 to 2 with documentUuid and completedAt set, and then the
        // screen finishes.
        waitFor("the saved task", () -> ((StatusRecord) new StatusCache(context).findByIdentifier(task.id)).state == 2);
        StatusRecord saved = (StatusRecord) new StatusCache(context).findByIdentifier(task.id);
        assertEquals("doc-1", saved.documentUuid);
        assertNotNull(saved.completedAt);
        waitFor("the screen to close", () -> fragment.getActivity().isFinishing());
    }

    @Test
    public void anOrganizationTaskIsFinishedOnlyOnceItHasStarted() {
        // Due in two days, it starts in 46 hours, so the button stays disabled with the wait text.
        StatusRecord later = task("Later round", DateTime.now().plusDays(2), true, null);
        TaskDetailFragment waiting = detail(later);
        assertFalse(waiting.actionButton.isEnabled());
        assertEquals(context.getString(R.string.generic_message_please_wait), waiting.actionButton.getText().toString());

        // Due in one hour, it started an hour ago, so finishing is enabled.
        StatusRecord now = task("Round now", DateTime.now().plusHours(1), true, null);
        TaskDetailFragment fragment = detail(now);
        assertTrue(fragment.actionButton.isEnabled());
        assertEquals(context.getString(R.string.generic_action_finish), fragment.actionButton.getText().toString());
        click(fragment.actionButton);
        // Finishing asks through a ThemedDialog; idling commits it so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ThemedDialog dialog = (ThemedDialog) fragment.getParentFragmentManager().findFragmentByTag("ThemedDialog");
        click(dialog.positive);
        // completedAt is awaited and state 2 checked after it, as in the form test.
        waitFor("the finished task", () -> ((StatusRecord) new StatusCache(context).findByIdentifier(now.id)).completedAt != null);
        assertEquals(2, ((StatusRecord) new StatusCache(context).findByIdentifier(now.id)).state);
        waitFor("the screen to close", () -> fragment.getActivity().isFinishing());
    }
}
