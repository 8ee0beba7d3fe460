/*
 * Holds one pending result handler for each JsCallType value; a null slot means none is waiting.
 */
package app.webbridge;

import app.model2.JsCallType;

public class JsCallbackController {

    public ResultCallback[] handlers = new ResultCallback[JsCallType.values().length];

    public interface ResultCallback {
        boolean onResult(String result);
    }
}
