/*
 * Binds the demo dialog's views to the fragment's public fields and sends clicks on the close and
 * plan views to its close and openPlan methods. Each view is found with Utils.findRequiredView,
 * whose description string names the field and method, so a layout without that id fails at bind
 * time with that text.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class RequestDemoFragment_ViewBinding implements Unbinder {

    public RequestDemoFragment_ViewBinding(final RequestDemoFragment target, View view) {

        View close = Utils.findRequiredView(view, R.id.demo_fragment_close, "field 'close' and method 'close'");
        target.close = Utils.castView(close, R.id.demo_fragment_close, "field 'close'", ImageView.class);
        // DebouncingOnClickListener ignores a repeat click that arrives before the first one has
        // been handled, so a fast double tap calls close once.
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

        // image and request are bound as fields only and get no listener.
        target.image = Utils.castView(Utils.findRequiredView(view, R.id.demo_fragment_image, "field 'image'"), R.id.demo_fragment_image, "field 'image'", ImageView.class);
        target.request = Utils.castView(Utils.findRequiredView(view, R.id.demo_fragment_request, "field 'request'"), R.id.demo_fragment_request, "field 'request'", TextView.class);

        // The plan view is bound to the fragment's openPlan method, which starts the booking
        // intent.
        View plan = Utils.findRequiredView(view, R.id.demo_fragment_plan, "field 'plan' and method 'openPlan'");
        target.plan = Utils.castView(plan, R.id.demo_fragment_plan, "field 'plan'", Button.class);
        plan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openPlan();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
