/*
 * Shows a dialog where the user enters an email address and a message. It hands both, together
 * with a form's JSON and version id taken from the fragment arguments, to FollowUpSender. Views
 * are bound in onCreateView, before onViewCreated styles them from the current theme palette, so
 * the binding has to come first. The address can also be filled from a contact: pickContact asks
 * for READ_CONTACTS, and a successful result with request code 11901 is read as a contact's email
 * and written into the address field.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import app.ui.callback.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import mail.ActionCallback;
import mail.FollowUpSender;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import app.json.ContactPicker;
import app.json.PermissionHelper;
import app.json.ViewStyler;

public class FollowUpDialog extends DialogFragment {

    @BindView(R.id.follow_up_icon) public ImageView icon;
    @BindView(R.id.follow_up_header) public RelativeLayout header;

    @BindView(R.id.follow_up_footer) public RelativeLayout footer;

    @BindView(R.id.follow_up_footer_negative) public Button cancel;
    @BindView(R.id.follow_up_footer_positive) public Button send;

    @BindView(R.id.follow_up_email) public EditText email;
    @BindView(R.id.follow_up_text) public EditText body;
    @BindView(R.id.follow_up_content_container) public ScrollView content;

    /**
     * Both are filled from the arguments in onCreate and are null when a key is missing; they are
     * passed unchanged to the sender.
     */
    public String formJson;
    public String formVersionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, so the dialog has to be created with an arguments
        // Bundle.
        Bundle args = getArguments();
        formJson = args.getString("json");
        formVersionId = args.getString("form_version_id");
    }

    @OnClick
    public void send() {
        // The keyboard is closed before sending; the guard skips this when the fragment is
        // detached or has no view, but the send still goes ahead.
        if (getContext() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder token = getView().getWindowToken();
                imm.hideSoftInputFromWindow(token, 0);
            }
        }

        ActionCallback callback = new ActionCallback(this);
        // Field values are read at click time, so an empty address or body is passed as an empty
        // string; requireContext throws if the dialog is no longer attached.
        FollowUpSender sender = new FollowUpSender(requireContext(), email.getText().toString(), body.getText().toString(), formJson, formVersionId, callback);
        sender.send();
    }

    @OnClick
    public void cancel() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.follow_up_dialog, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick
    public void pickContact() {
        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        PermissionHelper.requestPermission(activity, Manifest.permission.READ_CONTACTS, new app.ui.callback.ActionCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 11901 is handled; any other code or a
        // cancelled result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11901) {
                String emailAddress = ContactPicker.readEmail(getContext(), data);
                // A null or empty address leaves the field unchanged; otherwise the cursor moves
                // to the end of the new text, e.g. to position 12 for a 12-character address.
                if (!TextUtils.isEmpty(emailAddress)) {
                    this.email.setText(emailAddress);
                    this.email.setSelection(emailAddress.length());
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getDialog() must not be null here; replacing the window background with a transparent
        // drawable removes the default dialog backdrop around the layout.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Colors come from the shared ThemeManager palette each time the view is created: header
        // and send use the secondary color, the footer and cancel the border colors.
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        ViewStyler.style(header, colors.secondary);
        ViewStyler.style(footer, colors.borderLight);
        ViewStyler.style(send, colors.secondary);
        ViewStyler.style(cancel, colors.border);
    }
}
