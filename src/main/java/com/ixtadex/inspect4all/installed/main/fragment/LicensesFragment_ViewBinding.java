/*
 * Assigns LicensesFragment's WebView field from the inflated layout, and throws if the view is
 * missing or is not a WebView.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class LicensesFragment_ViewBinding implements Unbinder {
  public LicensesFragment_ViewBinding(final LicensesFragment target, View source) {
    // The id string keeps the layout's licences spelling, which must match the id in
    // fragment_licenses.
    target.webView = Utils.castView(Utils.findRequiredView(source, R.id.licences_webview, "field 'webView'"), R.id.licences_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
