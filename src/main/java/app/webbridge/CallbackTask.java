/*
 * Carries one deferred callback as untyped owner, callback and result fields, and the constructor
 * overload fixes a kind that tells run how to cast them. Kind 0 passes an image count to a
 * JsBridge's listener. Kinds 1 and 2 deliver a Retrofit call's failure or response to its
 * Callback.
 */
package app.webbridge;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackTask implements Runnable {
    /**
     * Set only by the constructors, so each kind always matches the field types that run casts to.
     */
    public final int kind;
    public final Object owner;
    public final Object callback;
    public final Object result;

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                JsBridge bridge = (JsBridge) this.owner;
                String callback = (String) this.callback;
                Number result = (Number) this.result;
                bridge.listener.setImageCount(callback, result);
                break;
            case 1:
                Call executorCallback = (Call) this.owner;
                Callback callback1 = (Callback) this.callback;
                Throwable throwable = (Throwable) this.result;
                callback1.onFailure(executorCallback, throwable);
                break;
            default:
                Call responseCallback = (Call) this.owner;
                Callback callback2 = (Callback) this.callback;
                Response response = (Response) this.result;
                // A call cancelled before this task runs is reported as a failure with an
                // IOException, so the callback never receives a response for a cancelled call.
                if (responseCallback.isCanceled()) {
                    callback2.onFailure(responseCallback, new IOException("Canceled"));
                } else {
                    callback2.onResponse(responseCallback, response);
                }
                break;
        }
    }

    public CallbackTask(JsBridge owner, String callback, Number result) {
        this.kind = 0;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    public CallbackTask(Call owner, Callback callback, Throwable result) {
        this.kind = 1;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    public CallbackTask(Call owner, Callback callback, Response result) {
        this.kind = 2;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

}
