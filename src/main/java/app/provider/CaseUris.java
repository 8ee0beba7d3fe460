/*
 * Holds the content URI of the provider's cases table; the private constructor allows no
 * instances.
 */
package app.provider;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The cases table.
 */
public final class CaseUris {

    /**
     * Built once, when the class is first loaded, by IncontrolContentProvider.uri.
     */
    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("cases");

    private CaseUris() {
    }
}
