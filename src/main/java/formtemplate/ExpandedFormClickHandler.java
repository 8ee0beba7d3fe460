/*
 * Watches media store URI changes for a TemplateDetailFragment and refreshes its draft when the
 * last path segment is "form". The draft is looked up only when the fragment's template has a form
 * UUID, and the handler then navigates up to MainActivity.
 */
package formtemplate;

import android.content.Intent;
import android.net.Uri;

import app.cache.VariantDao;
import entity.FormEntity;
import app.observer.MediaStoreObserver;
import app.async.task.DownloadFileTask;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;

public final class ExpandedFormClickHandler implements MediaStoreObserver.ChangeListener, DownloadFileTask.Target {

    public final TemplateDetailFragment fragment;
    public final int requestCode;

    @Override
    public void onUriChanged(Uri uri) {
        String s = uri.getLastPathSegment();
        if (s.equals("form")) {

            if (this.fragment.template.formUuid != null) {
                VariantDao dao = new VariantDao(this.fragment.getContext(), 2);
                this.fragment.draft = (FormEntity) dao.findByIdentifier(this.fragment.template.formUuid);
                    // Navigation happens whether or not a draft was found.
                    this.fragment.getActivity().navigateUpTo(new Intent(this.fragment.getContext(), MainActivity.class));
            }
            // This also runs without a form UUID, so the add state then reflects whatever draft
            // the fragment already held.
            fragment.updateAddState(fragment.draft != null);
        }

    }

    public ExpandedFormClickHandler(TemplateDetailFragment fragment, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }
}
