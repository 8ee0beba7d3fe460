/*
 * Displays one image in a themed fragment, taken from the file or uuid in its arguments, and turns
 * menu choices into PickerListener calls. newInstance sets only a uuid; file previews get their
 * arguments through createArguments. The deletable flag picks the visible menu items and decides
 * whether onResume reports the title. The listener is a plain field outside the arguments, so a
 * recreated fragment has a null listener, which every use checks.
 */
package com.ixtadex.inspect4all.editor.image.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import java.io.File;

import app.media.picker.PickerListener;

import storage.CloudStorage;

/**
 * Shows one image: a file (the image editor, which offers edit and done) or a stored image by its
 * uuid (cases, which offer delete). The choices go to the listener: edit as onCancelled, done as
 * onPrepared, delete as onMessage with the uuid, a title or a failure as onError.
 */
public class ImagePreviewFragment extends ThemedFragment {

    /**
     * Bound in onViewCreated; null before that.
     */
    @BindView(R.id.preview_image) public ImageView preview;

    public PickerListener listener;

    public static Bundle createArguments(String uuid, File file, boolean deletable) {
        Bundle args = new Bundle();
        args.putString("image_uuid", uuid);
        // Stored as a Serializable, which File is.
        args.putSerializable("image_file", file);
        args.putBoolean("deletable", deletable);
        return args;
    }

    public static ImagePreviewFragment newInstance(String uuid, boolean deletable, PickerListener listener) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.listener = listener;
        fragment.setArguments(createArguments(uuid, null, deletable));
        return fragment;
    }

    public boolean isDeletable() {
        // Missing arguments count as not deletable.
        return getArguments() != null && getArguments().getBoolean("deletable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before showImage, which writes to preview.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        showImage();
    }

    /**
     * Reads the image again, so an edit made in the meantime is shown.
     */
    public void showImage() {
        Bundle args = getArguments();
        Bitmap bitmap = null;
        if (args != null) {
            File file = (File) args.getSerializable("image_file");
            String uuid = args.getString("image_uuid");
            // A file wins over a uuid when both are set.
            if (file != null) {
                // decodeFile gives null for a missing or unreadable file, which then reports the
                // error below.
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else if (uuid != null) {
                bitmap = new CloudStorage(getContext()).loadBitmap(uuid);
            }
        }
        // With no arguments, or neither file nor uuid, the bitmap is null: the view is cleared and
        // the error is reported.
        preview.setImageBitmap(bitmap);
        if (bitmap == null && listener != null) {
            listener.onError(getString(R.string.error_image));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is handed over again when the user comes back from an
        // edit.
        if (!isDeletable() && listener != null) {
            listener.onError(getString(R.string.view_editor_image_preview_title));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.image_preview_menu, menu);
        // Delete shows only for a deletable image, while edit and done show only otherwise, so the
        // two modes share no item.
        menu.findItem(R.id.preview_delete).setVisible(isDeletable());
        menu.findItem(R.id.preview_edit).setVisible(!isDeletable());
        menu.findItem(R.id.preview_done).setVisible(!isDeletable());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no listener nothing is handled; returning false lets the host's menu handling
        // proceed.
        if (listener == null) {
            return false;
        }
        if (item.getItemId() == R.id.preview_edit) {
            listener.onCancelled();
            return true;
        }
        if (item.getItemId() == R.id.preview_done) {
            listener.onPrepared();
            return true;
        }
        if (item.getItemId() == R.id.preview_delete) {
            // Delete is visible only when isDeletable is true, which requires arguments, so
            // getArguments is non-null here.
            listener.onMessage(getArguments().getString("image_uuid"));
            return true;
        }
        return false;
    }
}
