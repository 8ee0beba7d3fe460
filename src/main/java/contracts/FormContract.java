package contracts;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The form table, and the expanded_form view: each form with the number of its drafts on the device as version.
 */
public final class FormContract {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("form");
    public static final Uri EXPANDED_URI = IncontrolContentProvider.uri("expanded_form");

    private FormContract() {
    }
}
