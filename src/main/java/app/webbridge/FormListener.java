/*
 * Lists the form events a WebView page can raise, each taking ids, callback ids or JSON strings.
 * JsBridge implements it by posting every call onto the WebView's thread and forwarding it there
 * to a wrapped FormListener.
 */
package app.webbridge;

public interface FormListener {
    void saveJson(String json);

    void jsError(String message);

    void setSectionCompleted(String id);

    void setSectionError(String id);

    void setSectionHidden(String id);

    void removeSectionHidden(String id);

    void removeSectionError(String id);

    void removeSectionCompleted(String id);

    void getImage(String callbackId);

    void setImageCount(String callbackId, Number count);

    void getCoordinates(String callbackId);

    void followUp(String callbackId);

    void getEmail(String callbackId);

    void getAddress(String callbackId);

    void addSection(String data);

    void getBarcode(String callbackId);

    void getSignatureImage(String callbackId);

    void setScannedDatasourceData(String callbackId, String result);

    void setDatasourceData(String callbackId, String s);

    /**
     * JsBridge passes a place name, then latitude, then longitude.
     */
    void setLocation(String s, double v, double v1);

    void setDocumentData(String callbackId, String s);

    void openUrl(String s);

    void setSection(String id);

    void setDraftName(String name);

    void showImage(String imgSrc);

    void onFinalize();

    void onChanged();

}
