/*
 * Names the organization table's content URI; the private constructor keeps the class from being
 * instantiated.
 */
package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The organization table.
 */
public final class OrganizationContract {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("organization");

    private OrganizationContract() {
    }
}
