/*
 * Runs one two-string listener call on the thread it is posted to. Tag 0 sends document data, 1
 * sends datasource data and any other tag sends scanned datasource data, each as the callback id
 * followed by the second value.
 */
package app.webbridge;

public final class DualArgCall implements Runnable {
    public final int kind;

    public final JsBridge bridge;
    public final String firstValue;
    public final String secondValue;

    /**
     * JsBridge passes 0, 1 or 2 as the tag.
     */
    public DualArgCall(JsBridge bridge, String first, String second, int tag) {
        this.kind = tag;
        this.bridge = bridge;
        this.firstValue = first;
        this.secondValue = second;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                bridge.listener.setDocumentData(firstValue, secondValue);
                break;
            }
            case 1: {
                bridge.listener.setDatasourceData(firstValue, secondValue);
                break;
            }

            default: {
                bridge.listener.setScannedDatasourceData(firstValue, secondValue);
                break;
            }
        }

    }
}
