/*
 * Gives the content uri of the group_members table, built by the app's content provider.
 */
package provider;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The group_members table.
 */
public final class GroupMemberUris {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("group_members");

    private GroupMemberUris() {
    }
}
