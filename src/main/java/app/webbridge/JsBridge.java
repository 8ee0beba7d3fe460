/*
 * Connects a form page running in a WebView to a FormListener. The page calls the methods marked
 * JavascriptInterface on the object exposed as "android", and WebView runs those on a background
 * thread. Each one therefore only wraps its arguments in a small Runnable and posts it to the
 * WebView's thread, where the wrapped listener is called. loadForm fills the page template with
 * draft and import JSON before loading it. evaluate runs script and parks a one-shot result
 * handler in the JsCallbackController slot that isValid or saveJson later empties.
 */
package app.webbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import storage.AssetLoader;
import app.datasource.DataSourceCallModel;
import app.datasource.DataSourceWithScanCallModel;
import app.document.DocumentDataCallModel;
import entity.FormVersion;
import app.json.JsonUtil;
import app.map.CoordinatesPayload;
import app.model2.JsCallType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JsBridge implements FormListener {

    public final WebView webView;
    public final FormListener listener;
    public final JsCallbackController callbacks;
    /**
     * Draft to resume; when it is null, loadForm marks the form as new and starts from an empty
     * object, so it must be set before loadForm to take effect.
     */
    public String draftJson;
    /**
     * Injected only when draftJson is null.
     */
    public String importJson;

    @SuppressLint("SetJavaScriptEnabled")
    public JsBridge(FormListener listener, WebView webView) {
        this.listener = listener;
        this.webView = webView;
        // Every navigation the page starts is cancelled by returning true and is handed to the
        // listener's openUrl instead.
        WebViewClient overrideClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.post(new BridgeCall(JsBridge.this, url, 3));
                return true;
            }
        };
        WebChromeClient chromeClient = new WebChromeClient();
        this.callbacks = new JsCallbackController();
        webView.setWebViewClient(overrideClient);
        webView.setWebChromeClient(chromeClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // The page reaches this object as window.android, so every JavascriptInterface method here
        // can be called from its script.
        webView.addJavascriptInterface(this, "android");
        webView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    public void openUrl(String s) {
        webView.post(new BridgeCall(this, s, 3));
    }

    @Override
    public void setLocation(String s, double v, double v1) {
        webView.post(new LocationCall(this, s, v, v1));
    }

    @Override
    public void setDocumentData(String callbackId, String s) {
        webView.post(new DualArgCall(this, callbackId, s, 0));
    }

    /**
     * value.toString() is inserted unquoted, so strings must already be valid JSON text:
     * toJsonEntry("isNew", true) gives "isNew": true and toJsonEntry("json", "{}") gives "json":
     * {}.
     */
    public final String toJsonEntry(String key, Object value) {
        return "\"" + key + "\": " + value.toString();
    }

    @JavascriptInterface
    public void action(String s) {
        if (s.equals("changed")) {
            webView.post(new ListenerTask(listener, 1));
        } else if (s.equals("finalize")) {
            webView.post(new ListenerTask(listener, 0));
        }
    }

    @Override
    @JavascriptInterface
    public void addSection(String data) {
        webView.post(new BridgeCall(this, data, 2));
    }

    @Override
    public void setScannedDatasourceData(String callbackId, String result) {
        webView.post(new DualArgCall(this, callbackId, result, 2));
    }

    public void loadForm(FormVersion formVersion, boolean editable) {
        if (formVersion == null) {
            throw new IllegalArgumentException("formVersion can not be null");
        }
        String assetUrl = "file://" + new File(webView.getContext().getFilesDir(), "assets").getPath() + "/";
        Context context = webView.getContext();
        context.getContentResolver();
        // Editable forms read editPath plus ".edit", and read-only forms read finalPath plus
        // ".final".
        String page = editable ? new AssetLoader(context).readFile(formVersion.editPath + ".edit") :
                new AssetLoader(context).readFile(formVersion.finalPath + ".final");

        page = page.replace("[['replaceBaseHref']]", "");

        // settings object injected into the page in place of the template placeholder
        StringBuilder appSettingsBuilder = new StringBuilder();
        List<String> instructions = new ArrayList<>();
        boolean isNew = draftJson == null;
        instructions.add(toJsonEntry("isNew", isNew));
        if (draftJson == null) {
            instructions.add(toJsonEntry("json", "{}"));
        } else {
            instructions.add(toJsonEntry("json", draftJson));
        }

        // isNew already equals draftJson == null, so import data is added only when there is no
        // draft.
        if (importJson != null && draftJson == null && isNew) {
            instructions.add(toJsonEntry("import", importJson));
        }

        appSettingsBuilder.append("{");
        String separator = "";
        // separator is empty for the first entry and a comma after that, so no trailing comma is
        // written.
        for (String instruction : instructions) {
            appSettingsBuilder.append(separator);
            appSettingsBuilder.append(instruction);
            separator = ",";
        }
        appSettingsBuilder.append("}");

        // The page must contain this exact placeholder text; if it is absent, the settings are
        // silently not injected.
        page = page.replace("{ \"template\": \"appSettings\" }", appSettingsBuilder.toString());

        webView.loadDataWithBaseURL(assetUrl, page, "text/html", "utf-8", null);
    }

    public void evaluate(String val, int type, JsCallbackController.ResultCallback callback) {
        // only register the handler if none is pending for this call type
        if (callbacks.handlers[JsCallType.ordinal(type)] == null) {
            callbacks.handlers[JsCallType.ordinal(type)] = callback;
        }
        // Posting keeps evaluateJavascript on the WebView's thread whichever thread calls
        // evaluate.
        webView.post(new BridgeCall(this, val, 7));
    }

    @Override
    @JavascriptInterface
    public void followUp(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 6));
    }

    @Override
    @JavascriptInterface
    public void getAddress(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 14));
    }

    @Override
    @JavascriptInterface
    public void getBarcode(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 4));
    }

    @Override
    @JavascriptInterface
    public void getCoordinates(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 10));
    }

    /**
     * Parses a JSON payload into name, latitude and longitude and posts a setLocation call to the
     * listener.
     */
    @JavascriptInterface
    public void getCoordinatesFromMap(String data) {
        CoordinatesPayload payload = JsonUtil.fromJson(data, CoordinatesPayload.class);
        String name = payload.getName();
        double lat = payload.getLatitude();
        double lon = payload.getLongitude();
        webView.post(new LocationCall(this, name, lat, lon));
    }

    /**
     * Parses the callback and datasource ids from JSON and posts tag 1, which reaches the
     * listener's setDatasourceData.
     */
    @JavascriptInterface
    public void getDatasourceData(String data) {
        DataSourceCallModel dataSourceCallModel = JsonUtil.fromJson(data, DataSourceCallModel.class);
        String callbackId = dataSourceCallModel.getCallbackId();
        String datasourceId = dataSourceCallModel.getDatasourceId();

        webView.post(new DualArgCall(this, callbackId, datasourceId, 1));
    }

    /**
     * Works like getDatasourceData but posts tag 2, which reaches setScannedDatasourceData.
     */
    @JavascriptInterface
    public void getDatasourceDataWithScan(String data) {
        DataSourceWithScanCallModel dataSourceCallModel = JsonUtil.fromJson(data, DataSourceWithScanCallModel.class);
        String callbackId = dataSourceCallModel.getCallbackId();
        String datasourceId = dataSourceCallModel.getDatasourceId();
        webView.post(new DualArgCall(this, callbackId, datasourceId, 2));
    }

    /**
     * Passes the form id as the second value with tag 0, which reaches setDocumentData.
     */
    @JavascriptInterface
    public void getDocumentData(String data) {
        DocumentDataCallModel dataSourceCallModel = JsonUtil.fromJson(data, DocumentDataCallModel.class);
        String callbackId = dataSourceCallModel.getCallbackId();
        String formId = dataSourceCallModel.getFormId();
        webView.post(new DualArgCall(this, callbackId, formId, 0));
    }

    @Override
    @JavascriptInterface
    public void getEmail(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 12));
    }

    @Override
    @JavascriptInterface
    public void getImage(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 9));
    }

    /**
     * Posts a kind 0 CallbackTask, which calls the listener's setImageCount with the parsed
     * callback id and count.
     */
    @JavascriptInterface
    public void getImages(String data) {
        ImagesCallModel model = JsonUtil.fromJson(data, ImagesCallModel.class);
        String callbackId = model.getCallbackId();
        Number count = model.getCount();
        CallbackTask task = new CallbackTask(this, callbackId, count);
        webView.post(task);
    }

    @Override
    @JavascriptInterface
    public void getSignatureImage(String callbackId) {
        webView.post(new BridgeCall(this, callbackId, 1));
    }

    @Override
    public void setImageCount(String callbackId, Number count) {
        CallbackTask task = new CallbackTask(this, callbackId, count);
        webView.post(task);
    }

    @JavascriptInterface
    public void isValid(boolean valid) {
        // Slot 0 is read and cleared here on the JavaScript thread before posting, so each
        // registered handler receives at most one result, and a result with no pending handler is
        // dropped.
        JsCallbackController.ResultCallback handler = callbacks.handlers[0];
        callbacks.handlers[0] = null;
        if (handler != null) {
            webView.post(new BooleanResultTask(handler, valid));
        }
    }

    @Override
    @JavascriptInterface
    public void jsError(String message) {
        webView.post(new BridgeCall(this, message, 13));
    }

    @Override
    public void setDatasourceData(String callbackId, String s) {
        webView.post(new DualArgCall(this, callbackId, s, 1));
    }

    @Override
    @JavascriptInterface
    public void removeSectionCompleted(String id) {
        webView.post(new BridgeCall(this, id, 17));
    }

    /**
     * Kind 20 has no case of its own in BridgeCall and is handled by its default branch.
     */
    @Override
    @JavascriptInterface
    public void removeSectionError(String id) {
        webView.post(new BridgeCall(this, id, 20));
    }

    @Override
    @JavascriptInterface
    public void removeSectionHidden(String id) {
        webView.post(new BridgeCall(this, id, 19));
    }

    @Override
    @JavascriptInterface
    public void saveJson(String json) {
        webView.post(new BridgeCall(this, json, 5));
    }

    @Override
    @JavascriptInterface
    public void setDraftName(String data) {
        webView.post(new BridgeCall(this, data, 15));
    }

    @Override
    @JavascriptInterface
    public void setSection(String id) {
        webView.post(new BridgeCall(this, id, 16));
    }

    @Override
    @JavascriptInterface
    public void setSectionCompleted(String id) {
        webView.post(new BridgeCall(this, id, 0));
    }

    @Override
    @JavascriptInterface
    public void setSectionError(String id) {
        webView.post(new BridgeCall(this, id, 8));
    }

    @Override
    @JavascriptInterface
    public void setSectionHidden(String id) {
        webView.post(new BridgeCall(this, id, 11));
    }

    @Override
    @JavascriptInterface
    public void showImage(String imgSrc) {
        webView.post(new BridgeCall(this, imgSrc, 18));
    }

    /**
     * Calls the listener after a post, the same path that action("finalize") takes.
     */
    @Override
    public void onFinalize() {
        webView.post(new ListenerTask(listener, 0));
    }

    @Override
    public void onChanged() {
        webView.post(new ListenerTask(listener, 1));
    }
}
