/*
 * Delivers a boolean to a ResultCallback as the string "true" or "false" when run, and ignores the
 * boolean the callback returns.
 */
package app.webbridge;

public final class BooleanResultTask implements Runnable {
    public final boolean value;
    public final JsCallbackController.ResultCallback callback;

    public BooleanResultTask(JsCallbackController.ResultCallback callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        callback.onResult(Boolean.toString(value));
    }
}
