/*
 * Final screen that shows a result message and lets the user close the whole task; the hosting
 * activity sets the message before the view is created.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ExtendedFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

public class FinishedDraftDoneFragment extends ExtendedFragment {

    @BindView(R.id.finished_text) public TextView finishedMessageView;

    public String message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.activity_finished_draft_done, container, false);
        ButterKnife.bind(this, rv);

        // Without a message, the layout's own text remains.
        if(message != null)
            finishedMessageView.setText(message);

        return rv;
    }

    @OnClick
    public void onCloseAppClicked() {
        // finishAndRemoveTask ends the activity and also drops its task from the recents list.
        getActivity().finishAndRemoveTask();
    }
}
