/*
 * Runs one form-bridge event on the thread it is posted to, using an integer kind to choose which
 * FormListener method of the bridge's listener receives the single string value. JsBridge creates
 * one for each call from the page and posts it to the WebView, so the listener is called on that
 * thread. Kind 7 instead runs the string as script in the WebView, and kind 5 first offers the
 * JSON to a pending handler.
 */
package app.webbridge;

public final class BridgeCall implements Runnable {
    public final int kind;
    public final JsBridge bridge;
    public final String value;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                bridge.listener.setSectionCompleted(value);
                break;
            case 1:
                bridge.listener.getSignatureImage(value);
                break;
            case 2:
                bridge.listener.addSection(value);
                break;
            case 3:
                bridge.listener.openUrl(value);
                break;
            case 4:
                bridge.listener.getBarcode(value);
                break;
            case 5: {
                // a pending handler in slot 1 may consume the saved JSON; otherwise the listener gets it
                JsCallbackController.ResultCallback[] handlers = bridge.callbacks.handlers;
                JsCallbackController.ResultCallback handler = handlers[1];
                // Clearing the slot before calling makes the handler one-shot, so the next
                // evaluate call for this slot can register a new one.
                handlers[1] = null;
                if (handler == null || !handler.onResult(value)) {
                    bridge.listener.saveJson(value);
                }
                break;
            }
            case 6:
                bridge.listener.followUp(value);
                break;
            case 7:
                // The script's return value is discarded because no value callback is passed;
                // results come back only when the page calls the bridge.
                bridge.webView.evaluateJavascript(value, null);
                break;
            case 8:
                bridge.listener.setSectionError(value);
                break;
            case 9:
                bridge.listener.getImage(value);
                break;
            case 10:
                bridge.listener.getCoordinates(value);
                break;
            case 11:
                bridge.listener.setSectionHidden(value);
                break;
            case 12:
                bridge.listener.getEmail(value);
                break;
            case 13:
                bridge.listener.jsError(value);
                break;
            case 14:
                bridge.listener.getAddress(value);
                break;
            case 15:
                bridge.listener.setDraftName(value);
                break;
            case 16:
                bridge.listener.setSection(value);
                break;
            case 17:
                bridge.listener.removeSectionCompleted(value);
                break;
            case 18:
                bridge.listener.showImage(value);
                break;
            case 19:
                bridge.listener.removeSectionHidden(value);
                break;
            // JsBridge sends 20 for removeSectionError, and any other unlisted kind also lands
            // here.
            default:
                bridge.listener.removeSectionError(value);
                break;
        }
    }

    /**
     * The url parameter carries whatever string the event has, not just URLs.
     */
    public BridgeCall(JsBridge bridge, String url, int kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.value = url;
    }

}
