/*
 * Holds the token input, the status text and three status icons for writing a tag, and stores the
 * write state that NFCWriteActivity reads and updates. setState saves the raw value and shows the
 * matching message and icon. The views must be bound first, which onCreateView does before
 * onViewCreated sets state 1. Typing keeps tokenText in step with the input, a tap on the
 * container restarts after a finished write, and the scan button asks for the camera permission.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

import app.model2.JsCallType;

import app.json.PermissionHelper;

public class NFCWriteFragment extends Fragment {
    public static final int INITIAL_STATE = 0;
    @BindView(R.id.nfc_input_token)
    public EditText tokenInput;
    @BindView(R.id.nfc_status)
    public TextView nfcStatus;
    @BindView(R.id.nfc_status_icon_await)
    public ImageView iconAwait;
    @BindView(R.id.nfc_status_icon_failed)
    public ImageView iconFailed;
    @BindView(R.id.nfc_status_icon_success)
    public ImageView iconSuccess;
    /**
     * Raw state values are 1 before a write or after a restart, 2 during a write, 3 after success
     * and 4 after failure, set here and by NFCWriteActivity.
     */
    public int state;
    /**
     * This mirrors the input text and is read by the activity when a tag arrives; it is null until
     * the text first changes.
     */
    public String tokenText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tokenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
                tokenText = s.toString();
                // Editing clears the required-input error that the activity sets for an empty
                // token.
                tokenInput.setError((CharSequence) null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tokenInput.requestFocus();
        setState(1);
    }

    /**
     * All three icons are hidden first so that exactly one stays visible, which holds when icon is
     * one of them.
     */
    public final void showStatusIcon(ImageView icon) {
        iconAwait.setVisibility(View.GONE);
        iconFailed.setVisibility(View.GONE);
        iconSuccess.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
    }

    public final void setState(int state) {
        this.state = state;
        // The raw value is stored but the switch runs on the normalized one. A value that matches
        // no case leaves the text and icon as they were.
        switch (JsCallType.normalize(state)) {
            case 0:
                nfcStatus.setText(R.string.view_nfc_write_status_search);
                showStatusIcon(iconAwait);
                return;
            case 1:
                nfcStatus.setText(R.string.view_nfc_write_status_writing);
                showStatusIcon(iconAwait);
                return;
            case 2:
                nfcStatus.setText(R.string.view_nfc_write_status_success);
                showStatusIcon(iconSuccess);
                return;
            case 3:
                nfcStatus.setText(R.string.view_nfc_write_status_failed);
                showStatusIcon(iconFailed);
                return;
        }
    }

    @OnClick
    public void onNFCWriteContainerClicked() {
        // Only a finished attempt, whether it succeeded or failed, resets to 1, and taps in state
        // 1 or 2 do nothing.
        if ((state == 3) || (state == 4))
            setState(1);
    }

    @OnClick
    public void onQrBarcodeClicked() {
        // The host activity must be a BaseActivity, or the cast throws.
        PermissionHelper.requestPermission((BaseActivity) getActivity(), "android.permission.CAMERA", new ActionCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_write_fragment, container, false);
        // Binding here fills the view fields before onViewCreated and setState use them.
        ButterKnife.bind(this, view);
        return view;
    }
}
