/*
 * Robolectric tests of TaskEditorActivity and its TaskEditorFragment, checked through what lands
 * in StatusCache. setUp signs in and stores one form in FlaggedCache, so the form spinner lists
 * "No form" followed by that form. open() builds the activity from an intent and waits for the
 * fragment's forms to load. openStored() first puts a task into StatusCache and passes it back in
 * as the "task_uuid" extra, which puts the editor into edit mode. A saved task is recognised by
 * state 2, the changed state a sync uploads. The last test goes through the main screen and the
 * sync to StandInBackend.
 */
package com.ixtadex.inspect4all.installed.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ListScreens.click;
import static testutil.ListScreens.signIn;
import static testutil.ListScreens.waitFor;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.MainActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.FlaggedCache;
import app.sync.SyncRunner;
import app.cache.StatusCache;
import collection.EntityList;
import entity.FormEntity;
import entity.StatusRecord;
import stub.StandInBackend;
import testutil.AppHost;

/**
 * B8: a task made and edited in the task editor, stored as changed for the next sync to upload, and
 * that upload against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskEditorTest {

    /**
     * The application context, shared by the helpers and assertions for building intents and
     * opening caches.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        signIn(context);
        // Exactly one form is stored, so spinner position 1 is "form-1" and "form-removed" later
        // matches nothing.
        new FlaggedCache(context).insert(new FormEntity(testutil.ListScreens.row("unique_identifier", "form-1", "name", "Site inspection")));
    }

    /**
     * Builds and starts the activity and finds the editor under the fragment tag
     * "editor_fragment". The forms load after setup, so the method waits for fragment.forms before
     * any test touches the form spinner.
     */
    private TaskEditorFragment open(Intent intent) {
        TaskEditorActivity activity = Robolectric.buildActivity(TaskEditorActivity.class, intent).setup().get();
        TaskEditorFragment fragment = (TaskEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("editor_fragment");
        waitFor("the forms", () -> fragment.forms != null);
        return fragment;
    }

    /** Stores the task and opens the editor on it, as the tasks list does. */
    private TaskEditorFragment openStored(StatusRecord task) {
        // The extra carries the record as read back from the cache by its id, not the object the
        // test built.
        new StatusCache(context).insert(task);
        return open(new Intent(context, TaskEditorActivity.class).putExtra("task_uuid", new StatusCache(context).findByIdentifier(task.id)));
    }

    /**
     * Sets the position and calls the item-selected listener directly, so the fragment reacts to
     * the choice right away before the test clicks save.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void aNewTaskNeedsANameAndAnOpenHourAndIsStoredForUpload() {
        // An intent without a task extra opens the editor in create mode, with the create label on
        // the button.
        TaskEditorFragment fragment = open(new Intent(context, TaskEditorActivity.class));
        assertEquals(context.getString(R.string.view_editor_task_createTask), fragment.button.getText().toString());
        assertTrue(fragment.button.isEnabled());
        // Position 0 is the built-in "No form" entry, and the stored form follows at position 1.
        assertEquals("No form,Site inspection", fragment.forms.get(0).name + "," + fragment.forms.get(1).name);

        // neither a name nor an open period yet
        click(fragment.button);
        // With no name, the click only sets an error on the name field.
        assertNotNull(fragment.name.getError());
        // Idling the looper gives any posted save a chance to run, so the empty cache shows that
        // the rejected click stored nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new StatusCache(context).findActive().size());

        fragment.name.setText("Fence check");
        fragment.description.setText("North side");
        // Closed preset 2 gives a close time 2 hours after the due time (2 * 3600 * 1000 =
        // 7,200,000 ms). Reminder preset 2 gives a reminder 15 minutes before it (15 * 60 * 1000 =
        // 900,000 ms). Both are checked below.
        select(fragment.closed, 2);
        select(fragment.form, 1);
        select(fragment.reminderBefore, 2);
        click(fragment.button);
        // Saving happens asynchronously, so the test polls the cache until the one active task
        // appears.
        waitFor("the stored task", () -> new StatusCache(context).findActive().size() == 1);
        StatusRecord task = (StatusRecord) new StatusCache(context).findActive().get(0);
        assertEquals("Fence check", task.name);
        assertEquals("North side", task.description);
        assertEquals("form-1", task.formId);
        assertEquals(2 * 3600 * 1000L, task.closeDate.getMillis() - task.dueDate.getMillis());
        assertEquals(15 * 60 * 1000, task.dueDate.getMillis() - task.reminderBefore.getMillis());
        // changed, so the next sync uploads it, with the time of the change as its version
        assertEquals(2, task.state);
        assertNotNull(task.version);
        // After a successful save the editor finishes its activity.
        waitFor("the editor to close", () -> fragment.getActivity().isFinishing());
    }

    @Test
    public void aTaskOpenAndClosedThreeWeeksEachIsSaved() {
        TaskEditorFragment fragment = open(new Intent(context, TaskEditorActivity.class));
        fragment.name.setText("Roof check");
        // six weeks from open to close, more than a month
        select(fragment.opened, 14);
        select(fragment.closed, 14);
        click(fragment.button);
        waitFor("the stored task", () -> new StatusCache(context).findActive().size() == 1);
        StatusRecord task = (StatusRecord) new StatusCache(context).findActive().get(0);
        // Start and close are derived from the due date: start is due minus 3 weeks, close is due
        // plus 3 weeks.
        assertEquals(task.dueDate.minusWeeks(3), task.startTime);
        assertEquals(task.dueDate.plusWeeks(3), task.closeDate);
    }

    @Test
    public void anOwnTaskIsEditedInPlace() {
        StatusRecord task = new StatusRecord();
        task.name = "Fence check";
        task.dueDate = DateTime.now().plusDays(2).withMillisOfSecond(0);
        task.startTime = task.dueDate.minusHours(4);
        task.closeDate = task.dueDate.plusDays(1);
        // State 3 marks the task as already stored. Saving must move it to 2, which the wait below
        // looks for.
        task.state = 3;

        TaskEditorFragment fragment = openStored(task);
        // An extra with a task puts the editor into edit mode, with the save label and the stored
        // name filled in.
        assertEquals(context.getString(R.string.view_editor_task_saveTask), fragment.button.getText().toString());
        assertEquals("Fence check", fragment.name.getText().toString());
        // the stored periods are shown as the presets they match: 4 hours open, 1 day until closed
        assertEquals(3, fragment.opened.getSelectedItemPosition());
        assertEquals(6, fragment.closed.getSelectedItemPosition());

        fragment.name.setText("Fence and gate check");
        click(fragment.button);
        // The save is async, so the test waits for this task's state to become 2.
        waitFor("the saved task", () -> ((StatusRecord) new StatusCache(context).findByIdentifier(task.id)).state == 2);
        EntityList<?> all = new StatusCache(context).findActive();
        // Only one active task exists, so the edit replaced the stored record instead of adding a
        // copy.
        assertEquals(1, all.size());
        assertEquals("Fence and gate check", ((StatusRecord) all.get(0)).name);
        // The task had no reminder and the editor left the reminder spinner untouched, so none is
        // added on save.
        assertNull(((StatusRecord) all.get(0)).reminderBefore);
    }

    @Test
    public void aTaskOpenedFiveWeeksAheadKeepsItsOpenDate() {
        StatusRecord task = new StatusRecord();
        task.name = "Fence check";
        task.dueDate = DateTime.now().plusDays(2).withMillisOfSecond(0);
        task.startTime = task.dueDate.minusWeeks(5);
        task.closeDate = task.dueDate.plusDays(1);

        TaskEditorFragment fragment = openStored(task);
        // shown as its own span of 35 days
        assertEquals(15, fragment.opened.getSelectedItemPosition());
        assertTrue(fragment.opened.getSelectedItem().toString().contains("840"));
        click(fragment.button);
        waitFor("the saved task", () -> ((StatusRecord) new StatusCache(context).findByIdentifier(task.id)).state == 2);
        // Saving without touching the opened spinner keeps the stored start time to the
        // millisecond.
        assertEquals(task.startTime.getMillis(), ((StatusRecord) new StatusCache(context).findByIdentifier(task.id)).startTime.getMillis());
    }

    @Test
    public void aTaskWhoseFormIsGoneShowsNoFormAndGetsNoOtherForm() {
        StatusRecord task = new StatusRecord();
        task.name = "Fence check";
        // dueDate is left as a new StatusRecord sets it, and the close date is one day after that.
        task.closeDate = task.dueDate.plusDays(1);
        task.formId = "form-removed";

        TaskEditorFragment fragment = openStored(task);
        // A form id that matches no loaded form selects position 0, "No form".
        assertEquals(0, fragment.form.getSelectedItemPosition());
        click(fragment.button);
        waitFor("the saved task", () -> ((StatusRecord) new StatusCache(context).findByIdentifier(task.id)).state == 2);
        // Saving from position 0 stores a null formId rather than falling back to the one stored
        // form.
        assertNull(((StatusRecord) new StatusCache(context).findByIdentifier(task.id)).formId);
    }

    @Test
    public void aTaskMadeFromTheTasksScreenReachesTheServerWithTheNextSync() {
        // Starts the app against StandInBackend with a first sync done. The finally block stops
        // the backend even if an assertion fails.
        AppHost.signInAndSync();
        try {
            MainActivity main = AppHost.openMain();
            click(main.navigationDrawerFragment.tasks);
            waitFor("the tasks screen", () -> main.taskFragment.fab != null);
            click(main.taskFragment.fab);
            // The floating button starts the editor as a new activity, whose intent is taken from
            // the main activity's shadow and opened with open().
            TaskEditorFragment fragment = open(shadowOf(main).getNextStartedActivity());
            fragment.name.setText("Fence check");
            select(fragment.closed, 2);
            click(fragment.button);
            waitFor("the editor to close", () -> fragment.getActivity().isFinishing());

            // the drawer's sync item asks for the full sync that uploads it
            click(main.navigationDrawerFragment.synchronize);
            // Runs the sync queued by the drawer click, which sends the changed task to the
            // backend.
            SyncRunner.runPending(context);
            boolean uploaded = false;
            // The task counts as uploaded if any task in the backend's "tasks" array has the name
            // typed in the editor.
            for (JsonElement task : StandInBackend.state().getAsJsonArray("tasks")) {
                uploaded |= "Fence check".equals(task.getAsJsonObject().get("name").getAsString());
            }
            assertTrue(uploaded);
        } finally {
            AppHost.stopBackend();
        }
    }
}
