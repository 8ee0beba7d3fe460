/*
 * A dialog fragment that reads a form and a draft from its arguments in onCreate. In onViewCreated
 * it fills the title, hides the upgrade row when the versions match, shows the cover when the form
 * has one, and applies theme colors. Cover edits are written straight into the draft object.
 * Restore deletes a custom bitmap from CloudStorage and falls back to the form's default id.
 * Change starts a camera permission request, and two request codes carry a picked image through
 * ImageEditorActivity before it is saved under a new random id. Upgrade needs host, which is
 * assigned from outside; while host is null, upgrade does nothing.
 */
package com.ixtadex.inspect4all.editor.draft.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.draft.callbacks.DraftEditorCallbacks;

import com.ixtadex.incontrol.klepierre.R;

import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;

import java.io.File;
import java.util.UUID;

import model.Draft;
import entity.FormEntity;

import storage.AppFileStore;
import storage.CloudStorage;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import app.ui.callback.ActionCallback;
import app.ui.callback.BaseActivity;

import app.json.FileOpener;
import app.json.PermissionHelper;
import app.json.ViewStyler;

/**
 * Settings dialog for a draft. It shows the form title and offers an upgrade when the draft's form
 * version is not the form's latest. It also lets the user replace the cover image or restore the default
 * one.
 */
public class DraftSettingsDialog extends DialogFragment {

	public static final int NO_RESULT = 0;
	/**
	 * Request codes handled in onActivityResult: the first is the picked image, the second is the
	 * ImageEditorActivity result that follows it.
	 */
	private static final int IMAGE_REQUEST = 10;
	private static final int IMAGE_EDIT_REQUEST = 11;

	/**
	 * upgrade casts host to DraftEditorCallbacks, so any host assigned here must be that type or
	 * the cast throws.
	 */
	public interface DraftSettingsHost {
	}

	@BindView(R.id.draft_settings_dialog_header)
	public RelativeLayout headerContainer;

	@BindView(R.id.draft_settings_dialog_upgrade_container)
	public LinearLayout upgradeContainer;

	@BindView(R.id.draft_settings_dialog_cover_container)
	public LinearLayout coverContainer;

	@BindView(R.id.draft_settings_dialog_footer)
	public RelativeLayout footerContainer;

	@BindView(R.id.draft_settings_dialog_icon)
	public ImageView icon;

	@BindView(R.id.draft_settings_dialog_title)
	public TextView title;

	@BindView(R.id.draft_settings_dialog_upgrade_label)
	public TextView upgradeLabel;

	@BindView(R.id.draft_settings_dialog_upgrade)
	public Button upgrade;

	@BindView(R.id.draft_settings_dialog_cover_restore)
	public Button restore;

	@BindView(R.id.draft_settings_dialog_cover_change)
	public Button change;

	@BindView(R.id.draft_settings_dialog_cover)
	public ImageView cover;

	@BindView(R.id.draft_settings_dialog_accept)
	public Button accept;

	/**
	 * draft and form are non-null after onCreate, because onCreate throws when either argument is
	 * missing.
	 */
	public Draft draft;
	public FormEntity form;
	public DraftSettingsHost host;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.draft_settings_dialog, container, true);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		title.setText(form.name);
		// The upgrade section is hidden once the draft is on the form's latest version.
		// form.latestVersionId must be non-null here.
		if (form.latestVersionId.equals(draft.formVersionId)) {
			upgradeContainer.setVisibility(View.GONE);
		}
		// Cover
		String coverId = draft.coverId == null ? form.defaultCover : draft.coverId;
		// coverContainer is only ever made visible here, so when hasCover is false the layout's
		// starting visibility decides what is shown.
		if (form.hasCover) {
			coverContainer.setVisibility(View.VISIBLE);
			loadCover(coverId);
		}
		// Styling
		Window window = getDialog().getWindow();
		if (window != null) {
			// The window background is replaced with a transparent one, so only the inflated
			// layout's own backgrounds show.
			window.setBackgroundDrawable(null);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		ColorPalette palette = ThemeManager.INSTANCE.colors;
		ViewStyler.style(headerContainer, palette.secondary);
		ViewStyler.style(footerContainer, palette.borderLight);
		ViewStyler.style(upgrade, palette.secondary);
		ViewStyler.style(restore, palette.border);
		ViewStyler.style(change, palette.secondary);
		ViewStyler.style(accept, palette.secondary);
		upgradeLabel.setTextColor(palette.formIndexError);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both Parcelables are required, under the keys "form" and "draft". Throwing here lets
		// every later method dereference them without a check.
		form = getArguments().getParcelable("form");
		if (form == null) {
			throw new IllegalStateException("Must supply a form to this fragment");
		}
		draft = getArguments().getParcelable("draft");
		if (draft == null) {
			throw new IllegalStateException("Must supply a draft to this fragment");
		}
	}

	/**
	 * The header icon and the accept button both only dismiss. Any cover change has already been
	 * written into draft by then.
	 */
	@OnClick({R.id.draft_settings_dialog_icon, R.id.draft_settings_dialog_accept})
	public void closeDialog() {
		dismiss();
	}

	/**
	 * Shows the bitmap stored under coverId, or the placeholder drawable when nothing is stored
	 * under that id. Either way showCover receives the real id, so the restore button reflects the
	 * draft's state and not the image shown.
	 */
	public final void loadCover(String coverId) {
		CloudStorage storeFetchDirectory = new CloudStorage(getContext());
		if (storeFetchDirectory.exists(coverId)) {
			Bitmap bitmap = storeFetchDirectory.loadBitmap(coverId);
			showCover(coverId, bitmap);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder);
			showCover(coverId, bitmap);
		}
	}

	public final void showCover(String coverId, Bitmap bitmap) {
		cover.setImageBitmap(bitmap);
		// && binds tighter than ||. Example: coverId null with defaultCover null gives true; "a"
		// with "a" gives true; "b" with default "a" gives false, which enables restore.
		boolean isDefault = coverId == null && form.defaultCover == null || coverId != null && coverId.equals(form.defaultCover);
		if (isDefault) {
			restore.setEnabled(false);
			restore.setAlpha(0.5f);
		} else {
			restore.setEnabled(true);
			restore.setAlpha(1f);
		}
	}

	@OnClick(R.id.draft_settings_dialog_upgrade)
	public void upgrade() {
		if (host != null) {
			DraftEditor editor = ((DraftEditorCallbacks) host).owner;
			editor.saveDraft(new DraftEditorCallbacks(editor, 10));
			dismiss();
		}
	}

	@OnClick(R.id.draft_settings_dialog_cover_restore)
	public void restoreCover() {
		// The stored bitmap is deleted only when hasCustomCover flags it as this draft's own.
		// After that, coverId equals form.defaultCover, so showCover disables restore again.
		if (draft.hasCustomCover) {
			CloudStorage storeFetchDirectory = new CloudStorage(getContext());
			storeFetchDirectory.delete(draft.coverId);
			draft.hasCustomCover = false;
		}
		draft.coverId = form.defaultCover;
		loadCover(draft.coverId);
	}

	@OnClick(R.id.draft_settings_dialog_cover_change)
	public void changeCover() {
		// The hosting activity must be a BaseActivity. This method only requests CAMERA
		// permission; ActionCallback receives this fragment and carries on from there.
		BaseActivity activity = (BaseActivity) getActivity();
		PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, new ActionCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked image is first opened in ImageEditorActivity, and the edited result is then
		// stored as the cover. Any other request code is ignored.
		if (requestCode == IMAGE_REQUEST) {
			AppFileStore fileStore = new AppFileStore(getContext());
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = FileOpener.getResultUri(getContext(), data);
				Intent intent = ImageEditorActivity.createIntent(getContext(), imageUri, null);
				startActivityForResult(intent, IMAGE_EDIT_REQUEST);
			} else {
				// A cancelled pick clears temp files at once. On success they are kept for the
				// editor and cleared after the edit result arrives.
				fileStore.clearTemp();
			}
		} else if (requestCode == IMAGE_EDIT_REQUEST) {
			AppFileStore fileStore = new AppFileStore(getContext());
			if (resultCode == Activity.RESULT_OK) {
				// The editor returns its output Uri under "image_uri". It is resolved to a file
				// through AppFileStore, decoded, and saved into CloudStorage before clearTemp
				// runs.
				Uri resultUri = data.getParcelableExtra("image_uri");
				File file = fileStore.getFile(resultUri);
				// Each edit gets a fresh random id, so each custom cover is stored under its own
				// name.
				String coverId = UUID.randomUUID().toString();
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				CloudStorage storeFetchDirectory = new CloudStorage(getContext());
				storeFetchDirectory.saveBitmap(storeFetchDirectory.resolve(coverId), bitmap);
				draft.coverId = coverId;
				// Setting this flag lets restoreCover delete this bitmap later.
				draft.hasCustomCover = true;
				showCover(coverId, bitmap);
			}
			// Runs for both a confirmed and a cancelled edit.
			fileStore.clearTemp();
		}
	}
}
