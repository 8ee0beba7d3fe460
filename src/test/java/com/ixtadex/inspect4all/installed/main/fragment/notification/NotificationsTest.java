/*
 * Robolectric tests for the notifications month view and the notification detail screen, with rows
 * written straight into the notifications table through ListScreens.insert. The month field is the
 * first instant of the current UTC month and each date is an offset from it, so the tests hold on
 * whatever day they run. The first test checks grouping by day, the month boundary, moving back a
 * month with the sync it asks for, and opening a row; the second builds the detail activity from a
 * cached notification and follows its document to a PDF viewer.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import static org.junit.Assert.assertEquals;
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
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtadex.inspect4all.installed.main.activity.notification.NotificationDetailActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.DateCache;
import app.cache.DownloadDao;
import model.Document;
import model.NotificationCursorItem;
import storage.PdfStorage;

/**
 * B9: the notifications of a month by day, the months before, a notification's detail and its
 * document.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Account account = signIn(context);
    /**
     * Midnight UTC on the first of the current month; dates below are offsets from it.
     */
    private final DateTime month = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();

    @Before
    public void setUp() throws Exception {
        // reset is called statically, so what it clears would otherwise carry over between tests.
        testutil.FileProviders.reset();
    }

    /**
     * Inserts a notification row with deleted 0: date goes in as epoch millis and
     * date_last_updated as the ISO text of the same instant; a null documentId leaves it without a
     * document.
     */
    private void notification(String id, String title, DateTime date, String documentId) {
        insert(context, "notifications", "unique_identifier", id, "title", title, "description", "About " + title,
                "date", date.getMillis(), "document_id", documentId, "deleted", 0,
                "date_last_updated", date.toString());
    }

    @Test
    public void notificationsOfTheMonthByDayAndTheMonthsBefore() {
        // n1 and n2 share the second day and n3 is on the fourth; n4 falls ten days before the
        // month.
        notification("n1", "Task due", month.plusDays(1).plusHours(11), null);
        notification("n2", "New task", month.plusDays(1).plusHours(13), null);
        notification("n3", "Document shared", month.plusDays(3).plusHours(12), null);
        notification("n4", "Last month", month.minusDays(10).plusHours(12), null);
        // the month runs to its last millisecond; the first instant of the next one belongs to that
        notification("n5", "Next month", month.plusMonths(1), null);
        // n6 is the month's last millisecond, so this month holds n1, n2, n3 and n6 on three days.
        notification("n6", "Month end", month.plusMonths(1).minusMillis(1), null);

        NotificationFragment fragment = new NotificationFragment();
        host(fragment);
        // loader counts notification rows only; the RecyclerView adapter adds the day headers.
        waitFor("this month", () -> fragment.loader.getItemCount() == 4);
        // three days, so three day headers above the four rows
        assertEquals(7, layout(fragment.notifications).getAdapter().getItemCount());
        // From the current month there is no later one to move to, so the button is invisible but
        // keeps its space.
        assertEquals(View.INVISIBLE, fragment.next_month.getVisibility());
        // Position 0 is the first day's header, so position 1 is n1 at 11:00, ahead of n2 at
        // 13:00.
        NotificationViewHolder first = (NotificationViewHolder) fragment.notifications.findViewHolderForAdapterPosition(1);
        assertEquals("Task due", first.name.getText().toString());

        click(fragment.previous_month);
        // One month back only n4 is left.
        waitFor("last month", () -> fragment.loader.getItemCount() == 1);
        assertEquals(View.VISIBLE, fragment.next_month.getVisibility());
        // the notification sync (15) is asked for the month before the one now shown
        Bundle sync = lastSync(account);
        assertEquals(15, sync.getInt("sync_type"));
        // sync_from_date is the first instant two months before the current one, one month before
        // the month now shown.
        assertEquals(month.minusMonths(2).getMillis(), sync.getLong("sync_from_date"));

        // The month label brings the list back to the current month.
        click(fragment.month);
        waitFor("this month again", () -> fragment.loader.getItemCount() == 4);

        // a row opens the detail screen with its notification
        layout(fragment.notifications);
        click(fragment.notifications.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf((AppCompatActivity) fragment.getActivity()).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole NotificationCursorItem as a parcelable under
        // "notification".
        assertEquals("n1", ((NotificationCursorItem) detail.getParcelableExtra("notification")).id);
    }

    @Test
    public void theDetailShowsTheNotificationAndOpensItsDocument() {
        Document document = new Document("d1");
        document.name = "Harbour Hall";
        document.fileId = "pdf-1";
        // The document is cached as d1 with PDF id "pdf-1", which the notification below refers to
        // by document_id.
        new DownloadDao(context).insert(document);
        notification("n1", "Document shared", month.plusDays(1), "d1");
        PdfStorage pdfs = new PdfStorage(context);
        // A stored PDF header lets the document row open a viewer without a sync.
        pdfs.write(pdfs.fileFor("pdf-1"), "%PDF-1.4".getBytes());

        Intent intent = new Intent(context, NotificationDetailActivity.class);
        // The intent is filled with the cached notification read through DateCache.
        intent.putExtra("notification", new DateCache(context).findByIdentifier("n1"));
        NotificationDetailActivity activity = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // setup and idling let the detail fragment commit; it is the first fragment in the
        // manager.
        NotificationDetailFragment fragment = (NotificationDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);

        assertEquals("Document shared", fragment.headerTaskName.getText().toString());
        assertEquals("About Document shared", fragment.descriptionRow.value.getText().toString());
        // A notification without a form hides the form group.
        assertEquals(View.GONE, fragment.formGroup.getVisibility());
        assertEquals("Harbour Hall", fragment.documentRow.value.getText().toString());
        // With a document linked, its row shows the name and an arrow.
        assertEquals(View.VISIBLE, fragment.documentRow.arrow.getVisibility());

        click(fragment.documentGroup);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        // The action button closes the detail screen.
        click(fragment.actionButton);
        assertTrue(activity.isFinishing());
    }
}
