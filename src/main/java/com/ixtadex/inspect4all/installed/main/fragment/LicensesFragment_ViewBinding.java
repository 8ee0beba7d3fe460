package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import m1.ButterKnifeUtils;

public class LicensesFragment_ViewBinding implements Unbinder {
  public LicensesFragment_ViewBinding(final LicensesFragment target, View source) {
    // Required view: inflating a layout without licences_webview fails here.
    target.webView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.licences_webview, "field 'webView'"), R.id.licences_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
