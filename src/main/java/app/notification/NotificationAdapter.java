/*
 * Supplies notification rows from a loader-backed cursor to a list and wraps each row as a
 * NotificationCursorItem. Whenever a cursor arrives, it walks all rows once and rebuilds items as
 * date headers. Each header marks a run of rows sharing a day and holds the first row's cursor
 * position and a formatted date label.
 */
package app.notification;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationViewHolder;

import bravorio.DateFormats;
import model.NotificationCursorItem;
import entity.BaseEntity;
import section.SectionedListAdapter;
import androidx.loader.app.LoaderManager;
import ui.cursor.LoaderEntityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class NotificationAdapter extends LoaderEntityAdapter {
    /**
     * Rebuilt from scratch on every cursor load, and left empty when the cursor has no rows.
     */
    public final List<SectionedListAdapter.NotificationItem> items = new ArrayList<SectionedListAdapter.NotificationItem>();

    public NotificationAdapter(Context context, LoaderManager contextHelper) {
        super(context, contextHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new NotificationCursorItem(cursor);
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        DateTime previous;
        // previous starts as the very same object as epoch, so the reference check below is true
        // only for the first row, which therefore always opens a header.
        DateTime epoch = previous = new DateTime(0).withTimeAtStartOfDay();
        this.items.clear();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            DateTime currentDateTime = new DateTime(cursor.getLong(cursor.getColumnIndex("date"))).withTimeAtStartOfDay();
            // A new header starts when the day of month differs from the last header's day; for
            // example, rows dated the 3rd, 3rd and 4th give headers at positions 0 and 2.
            if(previous == epoch || currentDateTime.getDayOfMonth() != previous.getDayOfMonth()) {
                String today = DateFormats.formatLocal(DateTimeFormat.mediumDate(), currentDateTime);
                this.items.add(new SectionedListAdapter.NotificationItem(cursor.getPosition(), today));
                previous = currentDateTime;
            }
            cursor.moveToNext();
        }
    }
}
