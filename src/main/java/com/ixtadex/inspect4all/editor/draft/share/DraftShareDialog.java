/*
 * A dialog fragment that collects an email address and a message for a draft and hands them to the
 * DraftEditor reached through host. The contact button requests READ_CONTACTS permission. A
 * contact result under request code 11901 fills the address field with the picked email. Sending
 * checks the address against Android's email pattern. On a match it writes the email and message
 * into the editor's draft, starts a save tagged 7, and switches the dialog to a waiting state
 * instead of dismissing it.
 */
package com.ixtadex.inspect4all.editor.draft.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.draft.callbacks.DraftEditorCallbacks;

import com.ixtadex.incontrol.klepierre.R;

import com.ixtadex.inspect4all.editor.draft.DraftEditor;

import model.Draft;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

import app.json.ContactPicker;
import app.json.PermissionHelper;
import app.json.ViewStyler;

public class DraftShareDialog extends DialogFragment {

	public static final int DEFAULT_RESULT = 0;

	/**
	 * share casts host straight to DraftEditorCallbacks, so host must be set, and be that type,
	 * before send is pressed.
	 */
	public interface DraftShareHost {
	}

	@BindView(R.id.draft_share_icon)
	public ImageView icon;

	@BindView(R.id.draft_share_header)
	public RelativeLayout header;

	@BindView(R.id.draft_share_email)
	public EditText email;

	@BindView(R.id.draft_share_text)
	public EditText body;

	@BindView(R.id.draft_share_content_container)
	public ScrollView content;

	@BindView(R.id.draft_share_footer_negative)
	public Button cancel;

	@BindView(R.id.draft_share_footer_positive)
	public Button send;

	@BindView(R.id.draft_share_footer)
	public RelativeLayout footer;

	public DraftShareHost host;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is not attached to container here; DialogFragment installs the returned view
		// itself.
		View view = inflater.inflate(R.layout.draft_share_dialog, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Styling
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setBackgroundDrawable(null);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		ColorPalette palette = ThemeManager.INSTANCE.colors;
		ViewStyler.style(header, palette.secondary);
		ViewStyler.style(footer, palette.borderLight);
		ViewStyler.style(send, palette.secondary);
		ViewStyler.style(cancel, palette.border);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@OnClick({R.id.draft_share_icon, R.id.draft_share_footer_negative})
	public void cancel() {
		dismiss();
	}

	@OnClick(R.id.draft_share_pick_contact)
	public void pickContact() {
		// The hosting activity must be a BaseActivity; the follow-up after the permission request
		// lives in ActionCallback, which receives this fragment.
		BaseActivity activity = (BaseActivity) getActivity();
		PermissionHelper.requestPermission(activity, Manifest.permission.READ_CONTACTS, new ActionCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with code 11901 is used. An empty or missing email leaves the
		// field as it was, and otherwise the cursor is moved to the end of the new text.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 11901) {
				String email = ContactPicker.readEmail(getContext(), data);
				if (!TextUtils.isEmpty(email)) {
					this.email.setText(email);
					this.email.setSelection(email.length());
				}
			}
		}
	}

	@OnClick(R.id.draft_share_footer_positive)
	public void share() {
		String email = this.email.getText().toString();
		String text = this.body.getText().toString();
		boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		if (isEmail) {
            // The editor's draft is changed in place, then saved with tag 7. The dialog stays open
            // showing a wait message, with cancel, the header icon and its label hidden.
            DraftEditor editor = ((DraftEditorCallbacks) host).owner;
            Draft draft = editor.draft;
            draft.email = email;
            draft.message = text;
            editor.saveDraft(new DraftEditorCallbacks(editor, 7));
            send.setText(R.string.generic_message_please_wait);
            cancel.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            ((View) icon.getParent()).findViewById(R.id.draft_share_icon_label).setVisibility(View.GONE);
		} else {
			this.email.setError(getString(R.string.view_draft_share_dialog_email_error));
		}
	}
}
