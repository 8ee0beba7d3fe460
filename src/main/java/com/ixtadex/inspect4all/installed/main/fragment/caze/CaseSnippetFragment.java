/*
 * Shows a case's stored document snippet as HTML in a WebView. In onCreateView the case comes from
 * the fragment arguments, and the snippet text is read by AssetLoader using the case id. If the
 * case has snippets enabled and the text exists, the case's document name becomes the title. The
 * HTML is then loaded with the app's assets folder as its base URL.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import entity.CaseEntity;

import storage.AssetLoader;

import java.io.File;

public class CaseSnippetFragment extends ThemedFragment {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set only once a snippet has loaded, so getTitle returns null for a case without a readable
     * snippet.
     */
    public String caseTitle;

    @BindView(R.id.case_detail_snippet_web_view)
    public WebView webView;

    @Override
    public String getTitle() {
        return this.caseTitle;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.case_detail_snippet_fragment, viewGroup, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The case is read under the key "argument_key_case_id", but the value must be a
            // parcelable CaseEntity, not a bare id.
            CaseEntity caseEntity = arguments.getParcelable("argument_key_case_id");
            if (caseEntity != null && caseEntity.snippetEnabled) {
                // readFile returning null means no snippet is stored for this id; the WebView is
                // then left empty and the title stays unset.
                String snippet = new AssetLoader(getContext()).readFile(caseEntity.id);
                if (snippet != null) {
                    this.caseTitle = caseEntity.documentName;
                    WebView webView2 = this.webView;
                    StringBuilder builder = new StringBuilder("file://");
                    Context context = this.webView.getContext();
                    builder.append(new File(context.getFilesDir(), "assets").getPath());
                    builder.append('/');
                    webView2.loadDataWithBaseURL(builder.toString(), snippet, "text/html", null, null);
                }
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        setHasOptionsMenu(false);
    }
}
