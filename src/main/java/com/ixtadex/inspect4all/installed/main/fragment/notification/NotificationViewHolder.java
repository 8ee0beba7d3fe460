/*
 * Displays one notification as a list row: a coloured state bar, the time, the title, an
 * organisation line, the form icon and name, and a document icon. The constructor inflates the row
 * and binds its views. setEntity then fills them from a NotificationCursorItem and hides the parts
 * the notification lacks.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import entity.BaseEntity;
import entity.FormEntity;

import app.model2.JsCallType;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

import bravorio.DateFormats;

import model.NotificationCursorItem;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ui.cursor.EntityViewHolder;

import androidx.core.content.ContextCompat;

public class NotificationViewHolder extends EntityViewHolder {

    @BindView(R.id.notification_item_state) public View state;
    @BindView(R.id.notification_item_time) public TextView time;
    @BindView(R.id.notification_item_form_icon) public ImageView formIcon;
    @BindView(R.id.notification_item_name) public TextView name;
    @BindView(R.id.notification_item_organization) public TextView organization;
    @BindView(R.id.notification_item_form_group) public ViewGroup formGroup;
    @BindView(R.id.notification_item_form_name) public TextView formName;
    @BindView(R.id.notification_item_document) public ImageView document;

    public NotificationViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_toolbar_notification_item, parent, false));

        // Binding happens once per holder, so setEntity can reuse these views for each item the
        // list recycles into this row.
        ButterKnife.bind(NotificationViewHolder.this, this.itemView);
    }

    @Override
    public void setEntity(BaseEntity item) {
        // Only a NotificationCursorItem is accepted, and any other entity type fails the cast. The
        // item is stored on the holder so click handling can read it later.
        final NotificationCursorItem notification = (NotificationCursorItem) item;
        this.entity = notification;

        final ColorPalette colors = ThemeManager.INSTANCE.getColors(getContext());
        int color;
        // State modes map to colours: 2 is red, 1 is orange, 3 is green, and 0 or any other value
        // is white.
        switch (JsCallType.toMode(notification.state)) {
            case 2:
                color = colors.red;
                break;
            case 1:
                color = colors.orange;
                break;
            case 3:
                color = colors.green;
                break;
            case 0:
            default:
                color = colors.white;
                break;
        }
        this.state.setBackgroundColor(color);

        DateTime date = notification.date;
        // Only the time of day is shown, in the short time style.
        String date_text = DateFormats.formatLocal(
            DateTimeFormat.shortTime(),
            date
        );
        this.time.setText(date_text);

        this.name.setText(notification.title);
        // The organisation line shows only when the item has one; otherwise it takes no space.
        this.organization.setVisibility(
            0
            + (notification.hasOrganization ? View.VISIBLE : View.GONE)
        );

        // Without a form, the whole form group is hidden. With a form, the icon is chosen from the
        // form type.
        if (notification.hasForm()) {
            this.formIcon.setImageDrawable(ContextCompat.getDrawable(
                getContext(),
                FormEntity.Icon.iconFor(notification.formType)
            ));
            this.formName.setText(notification.formName);
            this.formGroup.setVisibility(View.VISIBLE);
        } else {
            this.formGroup.setVisibility(View.GONE);
        }

        // A null or empty document id hides the document icon.
        this.document.setVisibility(0
            + (TextUtils.isEmpty(notification.documentId) ? View.GONE : View.VISIBLE)
        );
    }
}
