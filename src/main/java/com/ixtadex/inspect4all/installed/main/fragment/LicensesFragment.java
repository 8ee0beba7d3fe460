/*
 * Displays the app's open-source license text. It binds a WebView from its layout and loads a
 * bundled HTML asset into it once the view exists.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;

/**
 * Extends the platform android.app.Fragment, which is why LicensesActivity adds it with
 * getFragmentManager.
 */
public class LicensesFragment extends Fragment {

    @BindView(R.id.licences_webview)
    public WebView webView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_licenses, container, false);
        // The binding has to run before onViewCreated, which uses webView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl("file:///android_asset/open_source_licenses.html");
    }
}
