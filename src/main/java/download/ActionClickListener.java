package download;

import android.view.View;

import app.cache.DownloadDao;
import app.mapping.DispatchAction;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import model.Document;

import org.joda.time.DateTime;

/**
 * The buttons under a case's notes. kind 0 opens the document the case came from, kind 1 the
 * stored document snippet, kind 2 downloads the snippet.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final CaseNotesChildFragment fragment;
    public final int kind;

    public ActionClickListener(CaseNotesChildFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                DownloadDao downloadDao = new DownloadDao(fragment.getContext());
                Document document = (Document) downloadDao.findByIdentifier(fragment.caseEntity.originDocumentId);
                if (document != null) {
                    // Opened as from the document list: the view time is stored, then the PDF opens.
                    document.lastViewed = DateTime.now();
                    downloadDao.checkDeleted(document, new DispatchAction(fragment, document));
                }
                return;
            }
            case 1: {
                if (fragment.listener != null) {
                    fragment.listener.onCaseChanged(fragment.caseEntity);
                }
                return;
            }
            default:
                fragment.requestSnippet();
        }
    }
}
