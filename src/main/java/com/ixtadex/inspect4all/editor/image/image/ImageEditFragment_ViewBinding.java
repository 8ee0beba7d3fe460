/*
 * Looks up six views in the inflated layout by resource id, checks each against its expected
 * widget class and stores it in the matching public field of the given ImageEditFragment, so all
 * of them are set after this one constructor call.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class ImageEditFragment_ViewBinding implements Unbinder {
  public ImageEditFragment_ViewBinding(ImageEditFragment target, View source) {
    // findRequiredView throws when the id is absent from source, with the quoted field name in the
    // message, and castView throws when the view has another class, so the layout and the field
    // types must agree.
    target.preview = Utils.castView(Utils.findRequiredView(source, R.id.previewView, "field 'preview'"), R.id.previewView, "field 'preview'", ImageView.class);
    target.buttonLine = Utils.castView(Utils.findRequiredView(source, R.id.buttonLine, "field 'buttonLine'"), R.id.buttonLine, "field 'buttonLine'", ImageButton.class);
    target.buttonBlur = Utils.castView(Utils.findRequiredView(source, R.id.buttonBlur, "field 'buttonBlur'"), R.id.buttonBlur, "field 'buttonBlur'", ImageButton.class);
    target.buttonDraw = Utils.castView(Utils.findRequiredView(source, R.id.buttonDraw, "field 'buttonDraw'"), R.id.buttonDraw, "field 'buttonDraw'", ImageButton.class);
    target.seekBarSize = Utils.castView(Utils.findRequiredView(source, R.id.seekBarSize, "field 'seekBarSize'"), R.id.seekBarSize, "field 'seekBarSize'", ExtendedSeekBar.class);
    target.colorButtonGroup = Utils.castView(Utils.findRequiredView(source, R.id.colorButtonGroup, "field 'colorButtonGroup'"), R.id.colorButtonGroup, "field 'colorButtonGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
  }
}
