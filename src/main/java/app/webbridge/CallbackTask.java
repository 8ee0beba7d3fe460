package app.webbridge;

import java.io.IOException;

import app.network.Callback;
import retrofit2.f_2$b_2$a;
import retrofit2.p_2;

public final class CallbackTask implements Runnable {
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
                f_2$b_2$a executorCallback = (f_2$b_2$a) this.owner;
                Callback callback1 = (Callback) this.callback;
                Throwable throwable = (Throwable) this.result;
                callback1.onFailure(executorCallback.this$0, throwable);
                break;
            default:
                f_2$b_2$a responseCallback = (f_2$b_2$a) this.owner;
                Callback callback2 = (Callback) this.callback;
                p_2 response = (p_2) this.result;
                if (responseCallback.this$0.f.k()) {
                    callback2.onFailure(responseCallback.this$0, new IOException("Canceled"));
                } else {
                    callback2.onResponse(responseCallback.this$0, response);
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

    public CallbackTask(f_2$b_2$a owner, Callback callback, Throwable result) {
        this.kind = 1;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    public CallbackTask(f_2$b_2$a owner, Callback callback, p_2 result) {
        this.kind = 2;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

}
