/*
 * ButterKnife binding for the done fragment: it looks up the message text view and wires the close
 * button to onCloseAppClicked through a debouncing listener, which ignores taps in quick
 * succession. Either lookup throws if its view id is absent from the layout.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class FinishedDraftDoneFragment_ViewBinding implements Unbinder {
    public FinishedDraftDoneFragment_ViewBinding(final FinishedDraftDoneFragment target, View source) {
        target.finishedMessageView = Utils.castView(Utils.findRequiredView(source, R.id.finished_text, "field 'finishedMessageView'"), R.id.finished_text, "field 'finishedMessageView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_app_button, "method 'onCloseAppClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseAppClicked();
            }
        });
    }


    /**
     * Nothing is cleared here, so the target keeps its view reference after unbinding.
     */
    @Override
    public void unbind() {
    }
}
