/*
 * Names the user table's content URI; the private constructor keeps the class from being
 * instantiated.
 */
package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The user table.
 */
public final class UserContract {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("user");

    private UserContract() {
    }
}
