/*
 * Binds the sync fragment's status TextView from the inflated layout, throwing if it is missing or
 * not a TextView.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class SyncFragment_ViewBinding implements Unbinder {
  public SyncFragment_ViewBinding(final SyncFragment target, View source) {
    target.syncMessage = Utils.castView(Utils.findRequiredView(source, R.id.syncMessage, "field 'syncMessage'"), R.id.syncMessage, "field 'syncMessage'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
