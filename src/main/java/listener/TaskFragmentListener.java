package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;

import bravorio.DateFormats;
import section.SectionedListAdapter;
import ui.cursor.CursorRecyclerAdapter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Mode 0 follows the task list's cursor (month label, day headers, first scroll to today); mode 1
 * is the pull-to-refresh of the shown month.
 */
public final class TaskFragmentListener implements CursorRecyclerAdapter.CursorChangeListener, SwipeRefreshLayout.OnRefreshListener {

    public final TaskFragment fragment;
    public final int mode;

    public TaskFragmentListener(TaskFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onChanged() {
        TaskFragment taskFragment = this.fragment;
        // The year is shown only for months of another year, as in the notification list.
        String pattern = taskFragment.currentMonth.getYear() == DateTime.now().getYear() ? "MMMM" : "MMMM YYYY";
        taskFragment.month.setText(DateFormats.formatLocal(DateTimeFormat.forPattern(pattern), taskFragment.currentMonth));
        taskFragment.sectionAdapter.setSections(taskFragment.adapter.items.toArray(new SectionedListAdapter.NotificationItem[0]));
        // After opening the list or going back to the current month, today's tasks come into view.
        if (taskFragment.resetOnLoad) {
            taskFragment.resetOnLoad = false;
            taskFragment.tasks.scrollToPosition(taskFragment.adapter.todayIndex);
        }
    }

    @Override
    public void onRefresh() {
        // Without a connection no sync is asked for, so the spinner stops here.
        if (!fragment.requestMonthSync(1, fragment.currentMonth)) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
