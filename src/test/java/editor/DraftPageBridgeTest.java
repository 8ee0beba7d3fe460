/*
 * Robolectric tests of JsBridge, the object between the editor's WebView page and a FormListener.
 * storedVersion fetches one form version from the backend over HTTP and stores it with FileDao as
 * a sync would. loadForm then builds the page HTML with the draft embedded, and the tests call the
 * bridge's page-facing methods directly. A reflection proxy implements FormListener and records
 * each call as a string, so the tests compare recorded calls in order. Calls handed to the UI
 * thread appear only after the main looper idles, on a WebView attached to an activity.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.cache.FileDao;
import app.webbridge.FormListener;
import app.webbridge.JsBridge;
import entity.FormVersion;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import routing.ActivityRouter;
import testutil.AppHost;

/**
 * The form page as the editor shows it: the stand-in's form version stored as the sync stores it, loaded
 * into the WebView with the draft, and the page's calls through the "android" bridge (JavaScript does not
 * run under Robolectric, so the test calls the @JavascriptInterface methods as the page does).
 */
@RunWith(RobolectricTestRunner.class)
public class DraftPageBridgeTest {

    /**
     * The form version requested from the backend. The page assertions expect the content the
     * backend serves for this id.
     */
    static final String VERSION_ID = "21000000-0000-4000-8000-000000000001";

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds one entry per listener call, in call order. JUnit makes a new test instance per test,
     * so the list starts empty each time.
     */
    final List<String> calls = new ArrayList<>();

    @Rule
    public final TestRule backend = AppHost.backend();

    /** v1 POST FormVersion for the seeded version, stored by the FileDao (its pages become uuid.edit / uuid.final). */
    FormVersion storedVersion() throws Exception {
        // The API base URL comes from a system property of the test run, and FormVersion is
        // requested by POST with a list of ids.
        String url = System.getProperty("inspect4all.api.base") + "/mobileapi/v1/en-US/FormVersion";
        Request request = new Request.Builder().url(url).header("Authorization", "stand-in-session-token")
                .post(RequestBody.create("{\"ids\":[\"" + VERSION_ID + "\"]}", MediaType.get("application/json"))).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Only the first element of the response array is used. An empty array would make get(0)
        // throw.
        JsonObject model = new Gson().fromJson(body, JsonObject.class).getAsJsonArray("response").get(0).getAsJsonObject();
        FormVersion version = new FormVersion(new Gson().fromJson(model, FormVersionModel.class));
        // loadForm reads the page files from where normalizePaths stored them, so this step has to
        // run before a form is loaded.
        new FileDao(context, 1).normalizePaths(version);
        return version;
    }

    /** The editor's WebView is on screen; a view's posts wait until it is attached to a window. */
    WebView shownWebView() {
        WebView webView = new WebView(context);
        // formPageLoadsWithTheDraftAndTheBridge can use a bare WebView instead, because it reads
        // loadForm's output straight from the shadow.
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(webView);
        return webView;
    }

    JsBridge bridge(WebView webView) {
        return new JsBridge((FormListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FormListener.class}, (proxy, method, args) -> {
                    // Each call is recorded as the method name plus Arrays.toString of its
                    // arguments, for example setDatasourceData[cb1, ds1], or the bare name, such
                    // as onChanged, when there are none. The handler returns null for every
                    // method.
                    calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                }), webView);
    }

    @Test
    public void formPageLoadsWithTheDraftAndTheBridge() throws Exception {
        FormVersion version = storedVersion();
        WebView webView = new WebView(context);
        JsBridge bridge = bridge(webView);
        // With a draft set and true passed, the edit page is loaded, and appSettings marks it not
        // new with the draft as its json.
        bridge.draftJson = "{\"location\":\"Hall A\"}";
        bridge.loadForm(version, true);

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The base URL is the assets folder under the app's files directory, so relative
        // references in the page resolve there.
        assertEquals("file://" + context.getFilesDir().getPath() + "/assets/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1>Site inspection</h1>"));
        assertTrue(page.data, page.data.contains("var appSettings = {\"isNew\": false,\"json\": {\"location\":\"Hall A\"}};"));
        // loadForm turns JavaScript on in the WebView's settings.
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // a new draft: empty json, and a task's import goes along
        bridge.draftJson = null;
        // With draftJson cleared, json becomes an empty object and isNew becomes true, and
        // importJson is added as import. Passing false loads the final page, recognised by its
        // (final) text.
        bridge.importJson = "{\"location\":\"Task\"}";
        bridge.loadForm(version, false);
        String finalPage = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(finalPage, finalPage.contains("(final)"));
        assertTrue(finalPage, finalPage.contains("{\"isNew\": true,\"json\": {},\"import\": {\"location\":\"Task\"}}"));
    }

    @Test
    public void pageCallsReachTheListenerOnTheUiThread() {
        WebView webView = shownWebView();
        JsBridge bridge = bridge(webView);
        // The calls are made as the page would make them. action maps changed to onChanged and
        // finalize to onFinalize, and each JSON request is split into its callbackId and other
        // field, for example cb2 with count 3.
        bridge.addSection("{\"key\":\"general\",\"title\":\"General\"}");
        bridge.setSectionCompleted("general");
        bridge.setSectionError("general");
        bridge.removeSectionHidden("general");
        bridge.setDraftName("Hall A");
        bridge.action("changed");
        bridge.action("finalize");
        bridge.getDatasourceData("{\"callbackId\":\"cb1\",\"datasourceId\":\"ds1\"}");
        bridge.getImages("{\"callbackId\":\"cb2\",\"count\":3}");
        // Nothing reaches the listener until the main looper idles, because the bridge posts each
        // call to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("addSection[{\"key\":\"general\",\"title\":\"General\"}]", "setSectionCompleted[general]",
                "setSectionError[general]", "removeSectionHidden[general]", "setDraftName[Hall A]", "onChanged", "onFinalize",
                "setDatasourceData[cb1, ds1]", "setImageCount[cb2, 3]"), calls);
    }

    @Test
    public void evaluatedScriptsAndTheirAnswers() {
        WebView webView = shownWebView();
        JsBridge bridge = bridge(webView);
        List<String> valid = new ArrayList<>();
        List<String> saved = new ArrayList<>();
        // Each evaluate registers a handler under its request number, 1 and 2 here. After idling,
        // the last script the WebView ran is the second one.
        bridge.evaluate("javascript:android.isValid(DraftController.Draft.isValid());", 1, result -> valid.add(result));
        bridge.evaluate("javascript:android.saveJson(DraftController.Draft.getJson());", 2, result -> saved.add(result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());", shadowOf(webView).getLastEvaluatedJavascript());

        // the page answers: each pending handler gets its answer once, a later saveJson goes to the listener
        bridge.isValid(false);
        // isValid(false) reaches the first handler as the string false. The first saveJson answers
        // the pending handler; the second finds none waiting and goes to the listener as saveJson.
        bridge.saveJson("{\"a\":1}");
        bridge.saveJson("{\"a\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false"), valid);
        assertEquals(List.of("{\"a\":1}"), saved);
        assertEquals(List.of("saveJson[{\"a\":2}]"), calls);

        // answers to the page's own requests: strings quoted, JSON as it is
        assertEquals("javascript:DraftController.CustomEvents.callback(\"cb\", \"a \\\"b\\\"\");",
                ActivityRouter.createCallbackScript("cb", "a \"b\"", true));
        // With true, the value is quoted as a JSON string and its inner quotes are escaped. With
        // false, it is inserted verbatim, so it must already be valid JSON.
        assertEquals("javascript:DraftController.CustomEvents.callback(\"cb\", {\"x\":1});",
                ActivityRouter.createCallbackScript("cb", "{\"x\":1}", false));
    }
}
