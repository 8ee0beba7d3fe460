/*
 * A full-screen dialog that offers the user a demo request. onCreateView inflates the layout and
 * binds its views, and onViewCreated tints the close icon and both texts with the active theme's
 * white. The close view dismisses the dialog, and the plan button starts a view intent for an
 * external booking page. The window animation style is set in onActivityCreated, once the dialog
 * and its window exist.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import app.json.FileOpener;

public class RequestDemoFragment extends DialogFragment {

    @BindView(R.id.demo_fragment_image)
    public ImageView image;

    @BindView(R.id.demo_fragment_close)
    public ImageView close;

    @BindView(R.id.demo_fragment_request)
    public TextView request;

    @BindView(R.id.demo_fragment_plan)
    public Button plan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set by setStyle before super.onCreate runs, so they are in place when the
        // superclass method reads its state.
        setStyle(1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.live_demo_fragment, container, false);
        // Binding fills the four view fields and wires the close and plan clicks, so onViewCreated
        // can use those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Colours are read from the shared theme singleton each time the view is created, so the
        // dialog takes whichever palette is active at that moment.
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        close.setColorFilter(colors.white, PorterDuff.Mode.SRC_ATOP);
        request.setTextColor(colors.white);
        plan.setTextColor(colors.white);
    }

    @OnClick(R.id.demo_fragment_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.demo_fragment_plan)
    public void openPlan() {
        // getContext returns null once the fragment is detached, so this handler relies on the
        // click arriving while it is attached.
        Context context = getContext();
        Intent open = FileOpener.createViewIntent("https://calendly.com/example-user/demo");
        context.startActivity(open);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        // With no window there is nothing to animate, so the dialog keeps its default transitions.
        if (window == null) return;

        // Writing to the live attributes object gives the dialog its enter and exit animations
        // from the DialogAnimation style.
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
