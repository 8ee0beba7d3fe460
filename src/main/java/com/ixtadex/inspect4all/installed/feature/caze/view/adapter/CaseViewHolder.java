/*
 * Binds one case record to a list row. The constructor inflates the row layout and lets
 * ButterKnife fill the view fields. setEntity then writes priority colour, status, title, created
 * date, owner, case number and deadline into those views. Subclasses supply the owner line through
 * getOwnerName and getOwnerIconResId, which setEntity calls on each bind. A holder is reused for
 * different cases, so every bind sets each optional container to VISIBLE or GONE explicitly and
 * never relies on its previous state.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import entity.CaseEntity;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import org.joda.time.DateTime;

import ui.cursor.EntityViewHolder;

public abstract class CaseViewHolder extends EntityViewHolder<CaseEntity> {

    ///////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////

    @BindView(R.id.priority_indicator)
    public View priority;

    @BindView(R.id.created_date_text_view)
    public TextView createdDateTextView;

    @BindView(R.id.deadline_container)
    public LinearLayout deadlineContainer;
    @BindView(R.id.deadline_title_text_view)
    public TextView deadlineTitleTextView;

    @BindView(R.id.title_text_view)
    public TextView titleTextView;
    @BindView(R.id.status_text_view)
    public TextView statusTextView;

    @BindView(R.id.owner_container)
    public LinearLayout ownerContainer;
    @BindView(R.id.owner_icon_image_view)
    public ImageView ownerImageView;
    @BindView(R.id.owner_title_text_view)
    public TextView ownerTitleTextView;

    @BindView(R.id.note_container)
    public LinearLayout noteContainer;
    @BindView(R.id.note_count_text_view)
    public TextView noteCountTextView;
    @BindView(R.id.case_number_text_view)
    public TextView caseNumberTextView;

    public CaseViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_case_item, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void setEntity(CaseEntity entityToSet) {
        // The case is kept in the inherited entity field, and the rest of the method reads it from
        // there.
        this.entity = entityToSet;
        // This palette supplies the three known priority colours; the unspecified case uses a
        // fixed resource colour instead.
        ColorPalette colors = ThemeManager.INSTANCE.getColors(getContext());

        // Display priority color
        View v = priority;
        int color;

        // The colour is picked by enum position rather than by constant, so reordering the
        // priority enum changes the colours. Position 0 gives yellow, 1 orange and 2 red, and any
        // later position falls to the gray resource colour.
        switch (entity.priority.ordinal()) {
            case 0:
                color = colors.yellow;
                break;
            case 1:
                color = colors.orange;
                break;
            case 2:
                color = colors.red;
                break;
            default: // Unspecified
                color = ContextCompat.getColor(getContext(), R.color.casePriorityGrayColor);
                break;
        }

        v.setBackgroundColor(color);

        // Set status
        String status;
        // Status uses the same position-based mapping. A position beyond 2 sets an empty text, so
        // no label from an earlier bind stays on screen.
        switch (entity.status.ordinal()) {
            case 0:
                status = getContext().getString(R.string.view_main_case_item_status_open);
                break;
            case 1:
                status = getContext().getString(R.string.view_main_case_item_status_inprogress);
                break;
            case 2:
                status = getContext().getString(R.string.view_main_case_item_status_closed);
                break;
            default: // Unspecified
                status = "";
                break;
        }

        statusTextView.setText(status);

        // Set title
        titleTextView.setText(entity.name);

        // Set date
        DateTime date = entity.createdDate;
        String dateString;

        // A missing created date shows a dash.
        if (date == null) {
            dateString = "-";
        } else {
            // Boundaries are measured from midnight today. A date in another year, or any time
            // from just after tomorrow's midnight on, shows with its year. A date two days ago
            // shows day and month. Yesterday afternoon shows the yesterday label. This morning at
            // 09:30 shows only 09:30.
            DateTime today = DateTime.now().withTimeAtStartOfDay();
            if (!date.year().equals(today.year()) || date.isAfter(today.plusDays(1))) {
                // Not this year or after tomorrow, include year
                dateString = date.toString("d MMMM yyyy", Locale.getDefault());
            } else if (date.isBefore(today.minusDays(1))) {
                // Before yesterday, within current year
                dateString = date.toString("d MMMM", Locale.getDefault());
            } else if (date.isBefore(today)) {
                // Yesterday
                dateString = getContext().getString(R.string.generic_label_yesterday);
            } else {
                dateString = date.toString("HH:mm", Locale.getDefault());
            }
        }

        createdDateTextView.setText(dateString);

        // Set owner
        String ownerName = getOwnerName();

        // A null owner name hides the owner row. The icon resource is only requested when there is
        // a name to show.
        if (ownerName == null) {
            ownerContainer.setVisibility(View.GONE);
        } else {
            ownerImageView.setImageResource(getOwnerIconResId());
            ownerTitleTextView.setText(ownerName);
            ownerContainer.setVisibility(View.VISIBLE);
        }

        // The number is formatted with the default locale, so case number 42 becomes #42, written
        // in that locale's digits. A missing number shows a dash.
        caseNumberTextView.setText(entity.number != null
                ? String.format(Locale.getDefault(), "#%d", entity.number)
                : "-");
        // The note row is hidden on every bind, and noteCountTextView is not written here.
        noteContainer.setVisibility(View.GONE);

        // Set deadline
        String deadlineString;
        // The date variable is reused for the deadline. A null deadline leaves deadlineString
        // null, which hides the deadline row below.
        date = entity.deadline;

        if (date == null) {
            deadlineString = null;
        } else {
            DateTime today = DateTime.now().withTimeAtStartOfDay();

            String dateFormat;
            // Comparing start-of-day instants picks out deadlines that fall today, and those show
            // only their time. Other deadlines add day and month, and they also add the year when
            // it differs from the current year.
            if (date.withTimeAtStartOfDay().equals(today)) {
                // Today
                dateFormat = "HH:mm";
            } else {
                if (date.year().equals(DateTime.now().year())) {
                    // Not today, within current year
                    dateFormat = "d MMMM, HH:mm";
                } else {
                    // Not this year, include year
                    dateFormat = "d MMMM yyyy, HH:mm";
                }
            }

            dateString = date.toString(dateFormat, Locale.getDefault());
            // The formatted date is passed as the single format argument of the deadline string
            // resource.
            deadlineString = getContext().getString(R.string.view_main_case_item_deadline, dateString);
        }

        if (deadlineString == null) {
            deadlineContainer.setVisibility(View.GONE);
        } else {
            deadlineTitleTextView.setText(deadlineString);
            deadlineContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the owner label to show, or null to hide the owner row; it is called once per bind.
     */
    public abstract String getOwnerName();

    /**
     * Drawable resource for the owner icon; it is called only when getOwnerName returned a
     * non-null name.
     */
    public abstract int getOwnerIconResId();
}
