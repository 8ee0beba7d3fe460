package snippet;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ends a snippet download of the notes screen: the button is set again (to view a stored snippet),
 * and a failure is told.
 */
public final class SnippetDownloadCallback implements Function1<Boolean, Unit> {

    public final CaseNotesChildFragment fragment;

    public SnippetDownloadCallback(CaseNotesChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Boolean stored) {
        fragment.isSending = false;
        if (fragment.getView() == null) {
            return Unit.INSTANCE;
        }
        fragment.snippetButton.setEnabled(true);
        fragment.updateSnippetButton(false);
        if (!stored) {
            Snackbar.make(fragment.getView(), R.string.view_main_case_detail_notes_snippet_download_failed, Snackbar.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
