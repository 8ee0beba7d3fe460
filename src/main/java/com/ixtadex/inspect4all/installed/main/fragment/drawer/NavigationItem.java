/*
 * Drawer entry view that inflates its layout into itself and keeps references to its indicator,
 * text and icon. Unless it is shown in the layout editor, it colours itself from the current
 * theme. Callers change its text, icon and selected state through the setters. Subclasses restyle
 * it by overriding applyTheme, which the constructor calls.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class NavigationItem extends LinearLayout {

    // Localized views
    public LinearLayout root;
    public TextView indicator;
    public TextView text;
    public ImageView icon;

    public NavigationItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Load the view XML and bind it our view
        root = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.main_drawer_toolbar_drawer_navitem, this);
        // root is this item itself, because inflate attaches the layout to this view and returns
        // it.
        indicator = root.findViewById(R.id.navitem_indicator);
        text = root.findViewById(R.id.navitem_text);
        icon = root.findViewById(R.id.navitem_icon);
        final LinearLayout iconWrapper = root.findViewById(R.id.navitem_icon_wrapper);

        // Get the UI manager and re-style our views, the editor is too dumb to render custom views correctly so this will not overwrite the XMLs themes
        if (!isInEditMode()) {
            // applyTheme can be overridden and runs inside this constructor, so an override
            // executes before the subclass constructor body.
            applyTheme(root);
        }
    }

    /**
     * The parameter shadows the root field: backgrounds are found under the view passed in, while
     * indicator comes from the field.
     */
    public void applyTheme(final View root) {
        final ColorPalette colors = ThemeManager.INSTANCE.colors;
        indicator.setBackgroundColor(colors.secondary);
        root.findViewById(R.id.navitem_background).setBackgroundColor(colors.primary);
        root.findViewById(R.id.navitem_background_icon).setBackgroundColor(colors.primaryVariant);
        // Translucent white divider
        root.findViewById(R.id.navitem_divider).setBackgroundColor(436207615);
    }

    public Drawable getDrawable() {
        return icon.getDrawable();
    }

    public void setIcon(final int icon) {
        this.icon.setImageResource(icon);
    }

    /**
     * true shows the indicator and false removes it from the layout; a null Boolean throws on
     * unboxing.
     */
    public void setSelectedState(final Boolean state) {
        indicator.setVisibility(state ? VISIBLE : GONE);
    }

    public void setText(final CharSequence text) {
        this.text.setText(text);
    }

    public void setIcon(Bitmap myLogo){
        // A transparent SRC_ATOP filter replaces any tint, so the bitmap shows in its own colours.
        this.icon.setColorFilter(0);
        this.icon.setImageBitmap(myLogo);
    }

}
