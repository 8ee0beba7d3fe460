/*
 * A RatingViewModel whose source id is fixed at 3, with everything else inherited unchanged.
 */
package document;

import android.app.Application;

import com.ixtadex.inspect4all.installed.main.fragment.form.RatingViewModel;

public class DocumentFormFactory extends RatingViewModel {

    public DocumentFormFactory(Application application) {
        super(application);
    }

    @Override
    public int getSourceId() {
        return 3;
    }
}
