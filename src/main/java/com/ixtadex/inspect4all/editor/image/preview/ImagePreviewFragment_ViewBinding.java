/*
 * Finds the preview_image view in the inflated layout, requires it to exist and be an ImageView,
 * and assigns it to the target fragment's preview field.
 */
package com.ixtadex.inspect4all.editor.image.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
  public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
    target.preview = Utils.castView(Utils.findRequiredView(source, R.id.preview_image, "field 'preview'"), R.id.preview_image, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
