package download;

import android.view.View;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets the snippet button of a case whose snippet is not stored, from the result of the internet
 * check: online it downloads the snippet. Offline it tells so when checkInternet is set, and keeps
 * its text otherwise.
 */
public final class InternetCheckListener implements Function1<Boolean, Unit> {

    public final CaseNotesChildFragment fragment;
    public final boolean checkInternet;

    public InternetCheckListener(CaseNotesChildFragment fragment, boolean checkInternet) {
        this.fragment = fragment;
        this.checkInternet = checkInternet;
    }

    @Override
    public Unit invoke(Boolean connected) {
        if (fragment.getView() == null || fragment.isSending) {
            return Unit.INSTANCE;
        }
        if (connected) {
            fragment.snippetButton.setText(R.string.view_main_case_detail_notes_download_document_snippet);
            fragment.snippetButton.setEnabled(true);
            fragment.snippetButton.setOnClickListener(new ActionClickListener(fragment, 2));
        } else if (checkInternet) {
            fragment.snippetButton.setText(R.string.error_no_connection);
            fragment.snippetButton.setEnabled(false);
            fragment.snippetButton.setOnClickListener((View.OnClickListener) null);
        }
        return Unit.INSTANCE;
    }
}
