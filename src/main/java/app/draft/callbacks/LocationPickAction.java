/*
 * Opens the map location picker for a draft editor once PermissionHelper runs this action, passing
 * the starting coordinates as intent extras.
 */
package app.draft.callbacks;

import android.content.Context;
import android.content.Intent;

import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.location.LocationActivity;
import app.json.PermissionHelper;

public final class LocationPickAction implements PermissionHelper.Action {
    public final DraftEditor draft;
    public final String key;
    public final double latitude;
    public final double longitude;

    public LocationPickAction(DraftEditor draft, String key, double latitude, double longitude) {
        this.draft = draft;
        this.key = key;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override public final void run() {
        DraftEditor draft = this.draft;
        // The key is registered under request code 2 before the activity starts, and the same code
        // 2 is the request code passed to startActivityForResult.
        draft.callbacks.putCallback(key, 2);
        Context context = draft.getContext();
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        draft.startActivityForResult(intent, 2);
    }
}
