package routing;

import org.json.JSONObject;

/**
 * Builds the scripts that answer a page's request (a callback id handed to the bridge) with a
 * value.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    /**
     * The value goes in as a JavaScript string when quote is set (text, data URLs), otherwise as
     * it stands (JSON).
     */
    public static String createCallbackScript(String callbackId, String value, boolean quote) {
        String argument = quote ? JSONObject.quote(value) : value;
        return "javascript:DraftController.CustomEvents.callback(" + JSONObject.quote(callbackId) + ", " + argument + ");";
    }
}
