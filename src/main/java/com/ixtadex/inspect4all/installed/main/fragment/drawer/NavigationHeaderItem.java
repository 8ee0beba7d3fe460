/*
 * Builds the drawer header view. It inflates its layout into itself, binds the icon and logo, and
 * swaps the icon based on a branding value read from the stored endpoint settings. Outside the
 * layout editor it also colours the backgrounds from the current theme, loads a logo bitmap from
 * cloud storage and tints the icon. setIcon and setLogo let callers replace either image later.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;

import model.DocumentCursor;

import storage.AppPreferences;
import storage.CloudStorage;

import app.cache.FileDao;

import app.json.JsonUtil;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class NavigationHeaderItem extends LinearLayout {

    @BindView(R.id.navheader_icon)
    public ImageView icon;
    @BindView(R.id.navheader_logo)
    public ImageView logo;

    public LinearLayout root;

    public NavigationHeaderItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Load the view XML and bind it our view
        root = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.main_drawer_toolbar_drawer_headeritem, this);
        // inflate attached the layout to this view and returned it, so root is the header itself.
        // Binding must follow inflation, or the required ids are not found.
        ButterKnife.bind(this, root);

        // Get the application preferences and parse out current endpoint information
        final AppPreferences preferences = new AppPreferences(context);
        final EndpointDetailsModel endpoint;
        // With no stored endpoint, endpoint stays null and the branding check is skipped.
        // Otherwise the stored string is decoded before it is parsed as JSON.
        if (!preferences.contains("endpoint")) {
            endpoint = null;
        } else {
            endpoint = (EndpointDetailsModel) JsonUtil.fromJson(preferences.decode(preferences.getString("endpoint")), EndpointDetailsModel.class);
        }

            // Only the incontrol branding swaps the icon; any other branding keeps the layout's
            // icon. This check runs before the edit-mode guard, so it also runs in the editor.
            if (endpoint != null && endpoint.getBranding().equals("incontrol")){
                setIcon(R.drawable.incontrol_icon);

            }

        // Get the UI manager and re-style our views, the editor is too dumb to render custom views correctly so this will not overwrite the XMLs themes
        if (!isInEditMode()) {
            final ColorPalette colors = ThemeManager.INSTANCE.colors;
            root.findViewById(R.id.navheader_background).setBackgroundColor(colors.primary);
            root.findViewById(R.id.navheader_background_icon).setBackgroundColor(colors.primaryVariant);
            // Translucent white divider
            root.findViewById(R.id.navheader_divider).setBackgroundColor(436207615);
            // The logo is replaced only when an active record with a logoId exists and its bitmap
            // loads; otherwise the layout's logo stays.
            final DocumentCursor field = (DocumentCursor) new FileDao(getContext(), 2).findFirstActive();
            if (field != null && field.logoId != null) {
                final CloudStorage storage = new CloudStorage(getContext());
                final Bitmap bitmap = storage.loadBitmap(field.logoId);
                if (bitmap != null) {
                    this.logo.setImageBitmap(bitmap);
                }
            }

            // The tint is set after any icon change above, so the branded icon is also tinted with
            // the secondary colour.
            this.icon.setColorFilter(colors.secondary, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setIcon(final int icon) {
        this.icon.setImageResource(icon);
    }

    public void setLogo(final Bitmap logo) {
        this.logo.setImageBitmap(logo);
    }
}
