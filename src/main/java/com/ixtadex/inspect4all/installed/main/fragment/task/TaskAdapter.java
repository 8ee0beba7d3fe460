/*
 * Shows status records from a cursor as task rows, giving each new row holder the shared menu
 * listener. Each time a cursor loads, it rebuilds the date section headers and recomputes
 * todayIndex. Each header holds the cursor position of the first row of a day, and todayIndex
 * mixes row positions with header counts.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bravorio.DateFormats;

import entity.BaseEntity;

import entity.StatusRecord;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ui.cursor.LoaderEntityAdapter;

import section.SectionedListAdapter;

import androidx.loader.app.LoaderManager;

public class TaskAdapter extends LoaderEntityAdapter {
    /**
     * Holds one header per run of consecutive rows that share a local calendar day.
     */
    public final List<SectionedListAdapter.NotificationItem> items = new ArrayList<>();
    public final TaskViewHolder.TaskMenuListener listener;
    public int todayIndex;

    public TaskAdapter(Context context, LoaderManager contextHelper, TaskViewHolder.TaskMenuListener listener) {
        super(context, contextHelper);
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent, listener);
    }

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new StatusRecord(cursor);
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        // Marks that no header has been added yet
        DateTime epochDay = new DateTime(0L).withTimeAtStartOfDay();
        // The check uses reference comparison, so the first row always gets a header, even if its
        // date falls on the epoch day.
        DateTime lastDateTime = epochDay;
        items.clear();
        todayIndex = 0;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DateTime dateTime = new DateTime(cursor.getLong(cursor.getColumnIndex("date"))).withTimeAtStartOfDay();
            if (lastDateTime == epochDay || !dateTime.isEqual(lastDateTime)) {
                items.add(new SectionedListAdapter.NotificationItem(cursor.getPosition(), DateFormats.formatLocal(DateTimeFormat.mediumDate(), dateTime)));
                lastDateTime = dateTime;
            }
            // Both values are at start of day, so this holds for rows dated today or earlier, and
            // the last such row in cursor order wins. Example: with two headers added so far and a
            // past row at position 3, todayIndex is 3 + 2 = 5. If there is no such row, todayIndex
            // stays 0.
            if ((dateTime.getMillis() - today.getMillis()) <= 0) {
                todayIndex = cursor.getPosition() + items.size();
            }
        }
    }
}
