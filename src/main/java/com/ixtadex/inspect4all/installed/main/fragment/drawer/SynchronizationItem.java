/*
 * Drawer row showing synchronization status. It inflates and binds its layout and sets the detail
 * bar to a 0 to 100 scale. Outside the layout editor it shows the time of the last sync, taken
 * from the first active cached record. showLastSync can be called again later to refresh the
 * label.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

import entity.MultiRecord;

import app.cache.MultiCache;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class SynchronizationItem extends RelativeLayout {

  @BindView(R.id.syncitem_title_text)
  public TextView title;
  @BindView(R.id.syncitem_action_text)
  public TextView action;
  @BindView(R.id.syncitem_subaction_text)
  public TextView subAction;
  @BindView(R.id.syncitem_progress)
  public I4AProgressBar progress;
  @BindView(R.id.syncitem_detail_progress)
  public ProgressBar detailProgress;

  public SynchronizationItem(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    // Load the view XML and bind it our view
    final RelativeLayout root = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.main_drawer_toolbar_drawer_synchronizeitem, this);
    ButterKnife.bind(this, root);
    detailProgress.setMax(100);
    if (!isInEditMode()) {
      final MultiCache cache = new MultiCache(getContext(), 0);
      final MultiRecord record = (MultiRecord) cache.findFirstActive();
      // With no active record, null is passed and the label reads never.
      showLastSync((record == null) ? null : record.syncTime);
    }
  }

  public final void showLastSync(final DateTime record) {
    if (record == null) {
      action.setText(R.string.view_main_navigation_sync_status_never);
    } else {
      String time = record.toString("HH:mm", Locale.getDefault());
      String date = record.toString("dd-MM-yyyy", Locale.getDefault());
      // Counts whole calendar days from the sync date to today; a future date gives a negative
      // count and falls through to the plain date.
      final int days = Days.daysBetween(record.toLocalDate(), LocalDate.now()).getDays();
      // Example: a sync at 09:05 one day before today gives days 1 and shows the yesterday label
      // followed by 09:05. A sync two days earlier shows its dd-MM-yyyy date instead.
      if (days == 0) {
        date = getContext().getString(R.string.generic_label_today);
      } else if (days == 1) {
        date = getContext().getString(R.string.generic_label_yesterday);
      }
      action.setText(date + " " + time);
    }
  }
}
