/*
 * Looks up the seven views of the multi-image preview layout by id, checks each against its widget
 * class and assigns it to the matching public field of MultiImagePreviewFragment; the fragment's
 * onViewCreated starts this through ButterKnife.bind before it touches any of those fields.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class MultiImagePreviewFragment_ViewBinding implements Unbinder {
  public MultiImagePreviewFragment_ViewBinding(MultiImagePreviewFragment target, View source) {
    // Each lookup throws when the id is missing from source, with the quoted field name in the
    // message, so a layout lacking one of these ids fails at binding time.
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.preview_image_pager, "field 'viewPager'"), R.id.preview_image_pager, "field 'viewPager'", ViewPager2.class);
    target.imageThumbBar = Utils.castView(Utils.findRequiredView(source, R.id.image_thumb_bar, "field 'imageThumbBar'"), R.id.image_thumb_bar, "field 'imageThumbBar'", RecyclerView.class);
    target.bottomBar = Utils.castView(Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'", ConstraintLayout.class);
    target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.confirmButton = Utils.castView(Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'"), R.id.confirm_button, "field 'confirmButton'", Button.class);
    target.addButton = Utils.castView(Utils.findRequiredView(source, R.id.add_button, "field 'addButton'"), R.id.add_button, "field 'addButton'", ImageButton.class);
    target.countLabel = Utils.castView(Utils.findRequiredView(source, R.id.image_count_label, "field 'countLabel'"), R.id.image_count_label, "field 'countLabel'", TextView.class);
  }

  /**
   * Nothing is cleared here; the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
