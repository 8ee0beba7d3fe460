/*
 * Robolectric tests of page requests that the draft editor answers outside the WebView: photos,
 * coordinates, addresses, map points, data sources, document data, barcodes, contact emails,
 * enlarged images, external links and the hidden OCR item. Each test makes the request through
 * editor.webEditor, then takes the activity started for a result. It either runs that screen with
 * run and returns its result with closed, or replies directly with answer. The outcome is read
 * from the last script evaluated in the editor's WebView, the callback that carries the value back
 * to the page. The EditorJobsTest host supplies the context, the form and settle, which the
 * helpers call between steps so queued work completes.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.ScanOptionsSheet;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataActivity;
import com.ixtadex.inspect4all.editor.draft.helper.location.LocationServiceProvider;
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.datasource.DataSourceDomainModel;
import app.document.DocumentDataFragment;
import app.json.FileOpener;
import location.LocationHolder;
import testutil.AppHost;
import testutil.ListScreens;

/**
 * C9, C11 to C15 as the editor joins them: the page asks through the bridge, the screen the editor
 * opens (or the device) answers as Android hands the answer in, and the editor calls the page back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorFieldsTest {
    /**
     * The EditorJobsTest instance is not run as a test here. It only supplies setUp, tearDown,
     * context, form and settle.
     */
    final EditorJobsTest host = new EditorJobsTest();
    DraftEditorActivity activity;
    DraftEditor editor;

    @Before
    public void open() throws Exception {
        // a new process: no location service or geocoder made yet
        LocationServiceProvider.instance = null;
        // Both singletons are cleared before host.setUp, so each test builds its own location
        // service and geocoder instead of reusing ones left by an earlier test.
        LocationHolder.instance = null;
        host.setUp();
        // NFC, a session account and the camera, location and contacts permissions are set before
        // the activity is built, so the editor sees them from the start.
        shadowOf(host.context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        AppHost.sessionAccount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        // setup() takes the activity to resumed, and settle lets the form page load before
        // editorFragment is read.
        activity = Robolectric.buildActivity(DraftEditorActivity.class, DraftEditorActivity.createFormIntent(host.context, host.form)).setup().get();
        host.settle();
        editor = activity.editorFragment;
    }

    @After
    public void close() {
        host.tearDown();
    }

    String script() {
        // Every check reads only the latest script, so it must follow the settle that delivers the
        // callback it expects.
        return shadowOf(editor.webEditor.webView).getLastEvaluatedJavascript();
    }

    IntentForResult started() throws Exception {
        // Settles first so the activity the page's request starts is recorded before it is taken
        // from the shadow.
        host.settle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    void answer(IntentForResult started, int code, Intent data) throws Exception {
        // Delivers the result through the shadow as Android would on return to the editor, then
        // settles so the callback script gets evaluated.
        shadowOf(activity).receiveResult(started.intent, code, data);
        host.settle();
    }

    /** The screen the editor started, run as Android runs it. */
    <T extends Activity> T run(Class<T> type, IntentForResult started) throws Exception {
        // Checks that the started intent targets the expected screen, then builds that screen from
        // the same intent with its extras.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        host.settle();
        return screen;
    }

    /** Its result handed back to the editor when it closes. */
    void closed(IntentForResult started, Activity screen) throws Exception {
        host.settle();
        // The screen must have finished itself. Its result code and intent are then handed to the
        // editor unchanged.
        assertTrue(screen.isFinishing());
        answer(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    void fix(Location here) throws Exception {
        host.settle();
        // The fix gets the current time before the LocationManager shadow reports it. Settling
        // before and after lets the pending request pick it up and send its callback.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) host.context.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        host.settle();
    }

    @Test
    public void photoThroughTheMultiImageEditorBackToThePage() throws Exception {
        // A request for up to two images first opens a chooser. The count of 2 shows up again as
        // the multi-image editor's maxImages.
        editor.webEditor.getImages("{\"callbackId\":\"img1\",\"count\":2}");
        IntentForResult chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // the camera writes its photo where the intent asked and answers without data
        try (OutputStream camera = host.context.getContentResolver().openOutputStream(FileOpener.outputUri)) {
            // A 60 by 40 JPEG at quality 90 is written to the output URI before the chooser is
            // answered with RESULT_OK and no data.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, camera);
        }
        answer(chooser, Activity.RESULT_OK, null);
        IntentForResult multi = started();
        MultiImageEditorActivity images = run(MultiImageEditorActivity.class, multi);
        assertEquals(2, images.viewModel.maxImages);
        // Confirming the preview closes the multi-image editor with its result. The page then
        // receives a base64 JPEG data URI, with the slash in image/jpeg escaped.
        images.previewFragment.confirmButton.performClick();
        closed(multi, images);
        assertTrue(script(), script().startsWith("javascript:DraftController.CustomEvents.callback(\"img1\", \"data:image\\/jpeg;base64,"));
    }

    @Test
    public void coordinatesAddressAndAPointOnTheMap() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.3745);
        here.setLongitude(4.898);
        // getCoordinates waits for a fix. Once fix reports one, the callback carries its latitude
        // and longitude as a JSON object.
        editor.webEditor.getCoordinates("geo1");
        fix(here);
        assertEquals("javascript:DraftController.CustomEvents.callback(\"geo1\", {\"latitude\":52.3745,\"longitude\":4.898});", script());

        editor.webEditor.getAddress("addr1");
        fix(here);
        // SmartLocation asks the platform geocoder in its service, which broadcasts what it found
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider$AndroidGeocodingService", lookup.getComponent().getClassName());
        // The address and the same location are broadcast under the action the geocoding service
        // uses, so the editor takes them as that service's answer.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Damrak 1, 1012 LG Amsterdam");
        address.setThoroughfare("Damrak");
        address.setSubThoroughfare("1");
        address.setPostalCode("1012 LG");
        address.setLocality("Amsterdam");
        address.setCountryName("Netherlands");
        host.context.sendBroadcast(new Intent("io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider.REVERSE_GEOCODE_ACTION")
                .putExtra("location", here).putExtra("result", new ArrayList<>(List.of(address))));
        host.settle();
        // The callback maps thoroughfare to street, subThoroughfare to houseNumber, and locality
        // to city, together with postal code and country name. The address line itself is not
        // sent.
        assertEquals("javascript:DraftController.CustomEvents.callback(\"addr1\", {\"street\":\"Damrak\",\"houseNumber\":\"1\","
                + "\"postalCode\":\"1012 LG\",\"city\":\"Amsterdam\",\"country\":\"Netherlands\"});", script());

        editor.webEditor.getCoordinatesFromMap("{\"callbackId\":\"map1\",\"latitude\":51.9,\"longitude\":4.4}");
        IntentForResult map = started();
        // The map opens at the point the page sent, latitude 51.9 here, and the result's 51.92 and
        // 4.47 go back unchanged.
        assertEquals(51.9, map.intent.getDoubleExtra("latitude", 0), 1e-9);
        // Google Maps does not run here: the map screen answers with its marker's point
        answer(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 51.92).putExtra("longitude", 4.47));
        assertEquals("javascript:DraftController.CustomEvents.callback(\"map1\", {\"latitude\":51.92,\"longitude\":4.47});", script());
    }

    @Test
    public void dataSourcePickedFromTheListOrByTag() throws Exception {
        editor.webEditor.getDatasourceData("{\"callbackId\":\"ds1\",\"datasourceId\":\"50000000-0000-4000-8000-000000000001\"}");
        IntentForResult started = started();
        DataSourceActivity search = run(DataSourceActivity.class, started);
        // Tapping the first row of the search list picks that data source, and its JSON becomes
        // the callback value for ds1.
        ListScreens.layout(search.searchFragment.getDataSourcesRecyclerView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        closed(started, search);
        assertEquals("javascript:DraftController.CustomEvents.callback(\"ds1\", {\"location\":\"Main Street 1, Amsterdam\"});", script());

        // with NFC on, the page's scan asks barcode or tag; the tag search answers for the same field
        shadowOf(NfcAdapter.getDefaultAdapter(host.context)).setEnabled(true);
        // The scan request uses the same data source id, and its answer goes to scan1 rather than
        // ds1.
        editor.webEditor.getDatasourceDataWithScan("{\"callbackId\":\"scan1\",\"datasourceId\":\"50000000-0000-4000-8000-000000000001\"}");
        host.settle();
        // The sheet is found among the activity's fragments, and get() throws if the scan request
        // did not show one.
        ScanOptionsSheet sheet = (ScanOptionsSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanOptionsSheet).findFirst().get();
        sheet.getView().findViewById(R.id.scanNfcView).performClick();
        IntentForResult byTag = started();
        // Choosing NFC starts the data source screen with SearchWithNfc as its search extra.
        assertEquals(DataSourceActivity.SearchMode.SearchWithNfc, byTag.intent.getSerializableExtra("search"));
        // The result is supplied directly as a DataSourceDomainModel, and its JSON is passed to
        // the page as is.
        answer(byTag, Activity.RESULT_OK, new Intent().putExtra("dataSourceModel", new DataSourceDomainModel("{\"location\":\"Main Street 1\"}")));
        assertEquals("javascript:DraftController.CustomEvents.callback(\"scan1\", {\"location\":\"Main Street 1\"});", script());
    }

    @Test
    public void documentDataImported() throws Exception {
        // Requests document data for one form id. The first row of the list is picked, and that
        // document's data goes back as a JSON object.
        editor.webEditor.getDocumentData("{\"callbackId\":\"doc1\",\"formId\":\"20000000-0000-4000-8000-000000000002\"}");
        IntentForResult started = started();
        DocumentDataActivity documents = run(DocumentDataActivity.class, started);
        DocumentDataFragment fragment = (DocumentDataFragment) documents.getSupportFragmentManager().getFragments().get(0);
        ListScreens.layout(fragment.getDocumentDataRecyclerView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        closed(started, documents);
        assertEquals("javascript:DraftController.CustomEvents.callback(\"doc1\", {\"exitsClear\":true,\"notes\":\"All exits clear\"});", script());
    }

    @Test
    public void barcodeContactImageAndLink() throws Exception {
        editor.webEditor.getBarcode("bc1");
        IntentForResult scan = started();
        // The scan uses the ZXing scan action, and its SCAN_RESULT here is JSON with extra spaces.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        answer(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{ \"a\" : 1 }"));
        // a scanned JSON value goes back normalised, as a string
        assertEquals("javascript:DraftController.CustomEvents.callback(\"bc1\", \"{\\\"a\\\":1}\");", script());

        // A contacts provider from ContactEmailTest is registered under the contacts authority, so
        // the picked email row 7 can be resolved to an address.
        Robolectric.setupContentProvider(app.json.ContactEmailTest.Contacts.class, ContactsContract.AUTHORITY);
        editor.webEditor.getEmail("mail1");
        IntentForResult pick = started();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "7")));
        assertEquals("javascript:DraftController.CustomEvents.callback(\"mail1\", \"jan@example.com\");", script());

        // an image of the page shown large, a link of the page opened in the browser
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 20 PNG is sent as a base64 data URI without line breaks. showImage displays it
        // in a dialog, which is dismissed before the link check.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        editor.webEditor.showImage("data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP));
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        WebView web = editor.webEditor.webView;
        // Returning true means the WebView does not navigate itself. The editor starts a VIEW
        // intent for the same URL instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/manual.pdf"));
        host.settle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/manual.pdf", link.getDataString());
    }

    @Test
    public void ocrIsHiddenAndItsCaptureGoesAsFarAsTheStub() throws Exception {
        // The OCR item is in the options menu but not visible, yet clicking it through the shadow
        // still runs its handler.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.editor_draft_menu_ocr).isVisible());
        // the code behind the hidden item: a photo for the OCR editor, of which only a stub exists
        shadowOf(activity).clickMenuItem(R.id.editor_draft_menu_ocr);
        IntentForResult capture = started();
        assertEquals(Intent.ACTION_CHOOSER, capture.intent.getAction());
        // One byte is written to the output URI and the capture is then cancelled. Afterwards the
        // temporary image file in the cache directory must not exist.
        try (OutputStream camera = host.context.getContentResolver().openOutputStream(FileOpener.outputUri)) {
            camera.write(1);
        }
        answer(capture, Activity.RESULT_CANCELED, null);
        assertFalse(new java.io.File(host.context.getCacheDir(), "_image_new_case_image_temp").exists());
    }
}
