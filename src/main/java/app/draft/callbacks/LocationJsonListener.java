/*
 * Forwards each location update to a draft editor as a JavaScript callback under a fixed key. The
 * payload holds only latitude and longitude, serialized by Gson from a Coordinates object.
 */
package app.draft.callbacks;

import android.location.Location;

import com.google.gson.Gson;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import geodata.Coordinates;
import routing.ActivityRouter;
import app.location.LocationListener;

public class LocationJsonListener implements LocationListener {
    public final DraftEditor owner;
    public final String key;

    public LocationJsonListener(DraftEditor draft, String key) {
        this.owner = draft;
        this.key = key;
    }

    @Override
    public void onLocationChanged(Location location) {
        String json = new Gson().toJson(
                new Coordinates(location.getLatitude(), location.getLongitude()));
        // Unlike the address lookup, this path has no failure branch.
        owner.sendJavascript(ActivityRouter.createCallbackScript(key, json, false));
    }
}
