/*
 * Defers a setLocation call carrying a name and coordinates, so JsBridge can post it and the
 * bridge's listener receives it on the WebView's thread.
 */
package app.webbridge;

public final class LocationCall implements Runnable {
    public final JsBridge bridge;
    public final String name;
    public final double latitude;
    public final double longitude;


    public LocationCall(JsBridge bridge, String name, double latitude, double longitude) {
        this.bridge = bridge;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        bridge.listener.setLocation(name, latitude, longitude);
    }

}
