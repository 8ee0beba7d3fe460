package com.ixtadex.inspect4all.editor.image.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import m1.c_2;

/**
 * ButterKnife.bind pairs this class with ImagePreviewFragment by name.
 */
public class ImagePreviewFragment_ViewBinding implements Unbinder {
  public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
    target.preview = c_2.b(c_2.c(source, R.id.preview_image, "field 'preview'"), R.id.preview_image, "field 'preview'", ImageView.class);
  }
}
