/*
 * Calls onFinalize on a FormListener when run with kind 0 and onChanged for any other kind, so
 * JsBridge can defer both calls to the WebView's thread.
 */
package app.webbridge;

public final class ListenerTask implements Runnable {
    public final int kind;
    public final FormListener listener;

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                this.listener.onFinalize();
                break;
            default:
                this.listener.onChanged();
                break;
        }
    }

    public ListenerTask(FormListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

}
