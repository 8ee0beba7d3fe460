/*
 * Draws a diagonal ribbon across a square view: a band rotated 45 degrees through the centre,
 * carrying a tinted icon followed by a read-only label. The constructor sets up the paints and
 * picks the icon from the stored endpoint's branding. It then takes the colours from the theme
 * palette. onMeasure sizes the text and builds the band path and the icon bounds, and onDraw needs
 * both.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;

import storage.AppPreferences;

import app.json.JsonUtil;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class RibbonView extends View {
    /**
     * Start from resource colours; the constructor replaces both with the theme palette.
     */
    public int ribbonColor = getResources().getColor(R.color.colorBlue);
    public int textColor =  getResources().getColor(R.color.colorWhite);
    public String label = " " + getContext().getString(R.string.view_main_form_readonly);
    public float textHeight = 12f;
    public float textWidth = 12f;
    public float padding = 10f;
    public Path path;
    public Paint ribbonPaint;
    public Paint textPaint;
    public Drawable icon;
    public ColorFilter tintFilter;
    public Rect iconBounds;

    public RibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ribbonPaint.setStyle(Paint.Style.FILL);
        ribbonPaint.setColor(ribbonColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(15f);
        this.tintFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        AppPreferences preferences = new AppPreferences(getContext());
        // The endpoint is stored encoded; it is decoded and parsed only when the key is present,
        // otherwise the default icon is used.
        EndpointDetailsModel endpointDetailsModel = preferences.contains("endpoint") ? (EndpointDetailsModel) JsonUtil.fromJson(preferences.decode(preferences.getString("endpoint")), EndpointDetailsModel.class) : null;
        if (endpointDetailsModel != null && endpointDetailsModel.getBranding().equals("incontrol")) {
            this.icon = getResources().getDrawable(R.drawable.incontrol_icon);
        } else {
            this.icon = getResources().getDrawable(R.drawable.inspect4all_icon);
        }
        ThemeManager themeManager = ThemeManager.INSTANCE;
        ColorPalette colors = themeManager.colors;
        // The palette is built on first use if the theme manager has not initialised it yet.
        if (colors == null) {
            themeManager.initColors(getContext());
            colors = themeManager.colors;
        }
        ribbonColor = colors.blue;
        textColor = colors.white;
        ribbonPaint.setColor(ribbonColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as both dimensions makes the view square, its height following
        // its width.
        int size = widthMeasureSpec;
        super.onMeasure(size, size);
        // ensure text fits
        Paint paint = textPaint;
        float width = getMeasuredWidth() * 0.6f;
        String text = label;
        paint.setTextSize(48f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Scale the size so the text spans 60% of the width: at width 200 the target is 120, and
        // text 240 wide at size 48 gives size 48 × 120 / 240 = 24.
        paint.setTextSize(48f * width / bounds.width());
        paint.getTextBounds(text, 0, text.length(), bounds);

        // record the sizes
        textHeight = bounds.height();
        textWidth = bounds.width();

        // make the ribbon path
        Path pathHoriz = new Path();
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();
        // Band thickness is a quarter of the height; h 200 gives a band from y 50 to 100, just
        // above the centre line.
        padding = 0.25f * h;   // width of ribbon
        // The band runs from -w to 2w so it still crosses the whole square after the 45 degree
        // rotation.
        pathHoriz.addRect(-w, h / 2 - padding, 2 * w, h / 2, Path.Direction.CW);
        path = pathHoriz;

        float left = (getMeasuredWidth() - textWidth - padding) / 2;
        // The icon is a square as wide as the band, placed where the centred icon-plus-text group
        // starts, and inset 4 px on each side.
        iconBounds = new Rect((int) left + 4, (int) (h / 2 - padding) + 4, (int) (left + padding) - 4, (int) (h / 2 - 4));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onMeasure builds the path, so drawing before a measure pass fails here.
        if (path == null)
            throw new RuntimeException("No path for ribbon");

        canvas.save();

        // rotate
        canvas.rotate(-45f, getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // draw ribbon
        canvas.drawPath(path, ribbonPaint);

        // draw icon
        icon.setColorFilter(tintFilter);
        // The bounds come from onMeasure in the unrotated frame, so the icon turns with the band.
        icon.setBounds(iconBounds);
        icon.draw(canvas);


        // draw text, offsetting by half of padding to account for icon
        canvas.drawText(label,
                (getMeasuredWidth() - textWidth - padding) / 2 + padding,
                getMeasuredHeight()/ 2 - (padding - textHeight) / 2,
                textPaint);

        canvas.restore();
    }

}
