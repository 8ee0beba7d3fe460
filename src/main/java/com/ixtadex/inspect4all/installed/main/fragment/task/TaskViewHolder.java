/*
 * Shows one status record as a task row: a coloured state strip, the local start time, the name,
 * the organization flag, the linked form, a draft marker and an overflow menu. setEntity works out
 * everything from the record and the current time on each bind, so a row recolours only when it is
 * bound again. Tapping the overflow view, wired by the generated binding, opens a popup menu whose
 * item clicks go to a CallbackAdapter built around this holder.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import entity.BaseEntity;
import entity.FormEntity;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import entity.StatusRecord;

import androidx.appcompat.view.SupportMenuInflater;

import app.db.migration.CallbackAdapter;

import bravorio.DateFormats;

import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ui.cursor.EntityViewHolder;

import app.model2.JsCallType;

public class TaskViewHolder extends EntityViewHolder {
    public static final int NO_FLAGS = 0;

    @BindView(R.id.task_item_state)
    public View state;
    @BindView(R.id.task_item_time)
    public TextView time;
    @BindView(R.id.task_item_form_icon)
    public ImageView formIcon;
    @BindView(R.id.task_item_name)
    public TextView name;
    @BindView(R.id.task_item_organization)
    public TextView organization;
    @BindView(R.id.task_item_form_group)
    public ViewGroup formGroup;
    @BindView(R.id.task_item_form_name)
    public TextView formName;
    @BindView(R.id.task_item_draft)
    public ImageView draft;
    @BindView(R.id.task_item_overflow)
    public View menu;
    /**
     * This is kept from the adapter, and TaskMenuListener declares no methods here.
     */
    public final TaskMenuListener listener;

    public TaskViewHolder(ViewGroup parent, final TaskMenuListener listener) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_toolbar_task_item, parent, false));
        // Binding runs after super, so itemView is already set and the fields resolve against the
        // inflated row.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @OnClick
    public void onItemMenuClick(View anchorView) {
        Context hostContext = getContext();
        // The popup is anchored on the overflow view that was tapped.
        PopupMenu popupMenu = new PopupMenu(hostContext, anchorView);
        popupMenu.setOnMenuItemClickListener(new CallbackAdapter(this));
        new SupportMenuInflater(hostContext).inflate(R.menu.task_item_popup_menu, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public void setEntity(BaseEntity entity) {
        StatusRecord task = (StatusRecord) entity;
        this.entity = task;
        ColorPalette palette = ThemeManager.INSTANCE.getColors(getContext());

        DateTime currentTime = new DateTime();
        DateTime taskCompletedOn = task.completedAt;
        // The raw code before normalizing is 3 for completed, 1 for not yet started, 4 for past
        // closeDate and 2 otherwise. Completion is checked first, so a finished task past its
        // close date still gets 3.
        int stateCode = JsCallType.normalize((taskCompletedOn != null ? 3 :
                (currentTime.isBefore(task.startTime) ? 1 :
                        (currentTime.isAfter(task.closeDate) ? 4 : 2))));
        // A normalized 1 is orange, 2 is green, 3 is red, and any other value is white.
        int statusColor = stateCode != 1 ? stateCode != 2 ? stateCode != 3 ? palette.white : palette.red : palette.green : palette.orange;
        state.setBackgroundColor(statusColor);

        DateTime currentDate = task.startTime;
        String time = DateFormats.formatLocal(DateTimeFormat.shortTime(), currentDate);
        this.time.setText(time);

        name.setText(task.name);

        organization.setVisibility(task.hasOrganization ? View.VISIBLE : View.GONE);

        if (task.hasForm()) {
            formIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FormEntity.Icon.iconFor(task.formType)));
            // TextUtils.isEmpty covers both a null and an empty form name, and both fall back to
            // the unknown-form label.
            formName.setText(!TextUtils.isEmpty(task.formName) ? task.formName : getContext().getString(R.string.view_task_formname_unknown));
            formGroup.setVisibility(View.VISIBLE);
        }
        else
            formGroup.setVisibility(View.GONE);

        draft.setVisibility(task.isDraft() ? View.VISIBLE : View.GONE);
        // The overflow menu shows only for a task with no organization, a start time still in the
        // future and no completion time.
        menu.setVisibility(task.hasOrganization || !task.startTime.isAfterNow() || task.completedAt != null ? View.GONE : View.VISIBLE);
    }

    public interface TaskMenuListener {
    }
}
