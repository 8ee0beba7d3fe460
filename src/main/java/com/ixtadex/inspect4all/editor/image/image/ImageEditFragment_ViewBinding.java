package com.ixtadex.inspect4all.editor.image.image;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import m1.c_2;

/**
 * ButterKnife.bind finds this class by the target's class name plus "_ViewBinding", so renaming
 * either class breaks binding. Each field below is assigned using its layout id, and the label
 * quotes that field's name.
 */
public class ImageEditFragment_ViewBinding implements Unbinder {
  public ImageEditFragment_ViewBinding(ImageEditFragment target, View source) {
    // In each line the id and the quoted label appear twice and must stay identical.
    target.preview = c_2.b(c_2.c(source, R.id.previewView, "field 'preview'"), R.id.previewView, "field 'preview'", ImageView.class);
    target.buttonLine = c_2.b(c_2.c(source, R.id.buttonLine, "field 'buttonLine'"), R.id.buttonLine, "field 'buttonLine'", ImageButton.class);
    target.buttonBlur = c_2.b(c_2.c(source, R.id.buttonBlur, "field 'buttonBlur'"), R.id.buttonBlur, "field 'buttonBlur'", ImageButton.class);
    target.buttonDraw = c_2.b(c_2.c(source, R.id.buttonDraw, "field 'buttonDraw'"), R.id.buttonDraw, "field 'buttonDraw'", ImageButton.class);
    target.seekBarSize = c_2.b(c_2.c(source, R.id.seekBarSize, "field 'seekBarSize'"), R.id.seekBarSize, "field 'seekBarSize'", ExtendedSeekBar.class);
    target.colorButtonGroup = c_2.b(c_2.c(source, R.id.colorButtonGroup, "field 'colorButtonGroup'"), R.id.colorButtonGroup, "field 'colorButtonGroup'", RadioGroup.class);
  }
}
