/*
 * Drives DataSourceActivity under Robolectric against the server that StandInBackend runs, and
 * checks what its DataSourceSearchFragment shows and what the activity returns. Every test opens
 * the activity through open(), which builds the intent from SOURCE, a form id and an optional
 * search mode. Server answers arrive asynchronously, so each check waits with waitFor until the
 * list, view or finishing state it expects shows up. A pick ends with the activity finishing with
 * RESULT_OK and a DataSourceDomainModel, whose JSON result() returns. The titles, counts and JSON
 * asserted are what the server returns for SOURCE with these forms.
 */
package com.ixtadex.inspect4all.editor.draft.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AppHost.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.datasource.DataSourceDomainModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel;
import app.datasource.DataSourceSearchFragment;
import stub.StandInBackend;
import testutil.AppHost;
import testutil.FakeTags;
import testutil.ListScreens;

/**
 * C13: a field's data source searched on the stand-in (list, message, nested list, import), with
 * its search behaviours, sign-in, no network, and a search started by an NFC tag or a barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceSearchTest {

    /**
     * The one data source every test searches; only the form id and the search mode change between
     * tests.
     */
    private static final String SOURCE = "50000000-0000-4000-8000-000000000001";
    /**
     * Form for which the search works: with it the first test gets three items and the NFC and
     * barcode tests get a result.
     */
    private static final String FORM = "20000000-0000-4000-8000-000000000001";
    /**
     * Second form; the second test shows that searching SOURCE with it lands on the not-authorized
     * view.
     */
    private static final String OTHER_FORM = "20000000-0000-4000-8000-000000000002";

    /**
     * Application context, used both to build the intents and to reach the connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test runs inside AppHost.session(); the tests start the server themselves only after
     * the first one stops it.
     */
    @Rule
    public final TestRule session = AppHost.session();

    /**
     * setup() takes the activity through create, start and resume, so the search fragment exists
     * on return. mode may be null, as in the first test, which still lists results.
     */
    private DataSourceActivity open(String form, DataSourceActivity.SearchMode mode) {
        return Robolectric.buildActivity(DataSourceActivity.class,
                DataSourceActivity.Companion.createIntent(context, SOURCE, form, mode)).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition only finds holders that are laid out, which is why the list
     * passes through ListScreens.layout first; a position without a bound holder would give null
     * and fail here.
     */
    private static void click(RecyclerView list, int position) {
        ListScreens.layout(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The result code is checked before the extra is read, so a cancelled finish fails on the
     * assertion rather than on a null model.
     */
    private static String result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DataSourceDomainModel model = shadowOf(activity).getResultIntent().getParcelableExtra("dataSourceModel");
        return model.getJson();
    }

    @Test
    public void listsShowsAMessageOpensANestedListAndImports() throws Exception {
        DataSourceActivity activity = open(FORM, null);
        DataSourceSearchFragment search = activity.searchFragment;
        // Three top-level items are expected; waitFor is needed because the list is filled from
        // the server's answer after setup() returns.
        waitFor(() -> search.getAdapter().getItemCount() == 3);
        assertEquals("Buildings", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Search buildings", search.getSearchEditText().getHint().toString());

        // online instant: each change asks the server
        search.getSearchEditText().setText("main");
        // Online instant mode: typing "main" sends a new request and the server's answer narrows
        // the list to one item.
        waitFor(() -> search.getAdapter().getItemCount() == 1);

        // Clearing the text asks the server again and brings back all three items.
        search.getSearchEditText().setText("");
        waitFor(() -> search.getAdapter().getItemCount() == 3);
        // The item at position 2 opens a message rather than selecting or opening a list: a
        // ThemedDialog titled "Old depot", added to the fragment's child fragment manager.
        click(search.getDataSourcesRecyclerView(), 2);
        waitFor(() -> search.getChildFragmentManager().findFragmentByTag("ThemedDialog") != null);
        ThemedDialog message = (ThemedDialog) search.getChildFragmentManager().findFragmentByTag("ThemedDialog");
        assertEquals("Old depot", message.getArguments().getString("title_text"));
        message.dismiss();

        // The item at position 1 opens a nested list: the action bar title switches first, the two
        // child items arrive later.
        click(search.getDataSourcesRecyclerView(), 1);
        // the title changes at once, the nested list arrives from the server after it
        waitFor(() -> "Harbour Hall".equals(activity.getSupportActionBar().getTitle().toString()));
        waitFor(() -> search.getAdapter().getItemCount() == 2);
        // local instant: the loaded floors are filtered on the device, the server is not asked
        StandInBackend.stop();
        search.getSearchEditText().setText("1");
        // getCurrentList is read here because it holds the filtered list the adapter shows: "1"
        // keeps only "Floor 1".
        waitFor(() -> search.getAdapter().getCurrentList().size() == 1);
        assertEquals("Floor 1", ((DataSourceItemModel) search.getAdapter().getCurrentList().get(0)).getTitle());

        // Picking an item goes to the server again, so it is restarted and the API base set anew
        // from the address start() returns.
        System.setProperty("inspect4all.api.base", StandInBackend.start());
        click(search.getDataSourcesRecyclerView(), 0);
        waitFor(activity::isFinishing);
        // The picked floor's JSON comes back in the result intent.
        assertEquals("{\"location\":\"Harbour Hall, floor 1\"}", result(activity));
    }

    @Test
    public void aFormTheSourceIsNotOpenToSignsInAndNoNetworkGoesBack() throws Exception {
        DataSourceActivity activity = open(OTHER_FORM, DataSourceActivity.SearchMode.Search);
        DataSourceSearchFragment search = activity.searchFragment;
        // With OTHER_FORM the search fails with both the not-authorized view and the error view
        // shown.
        waitFor(() -> search.getNotAuthorizedView().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.getErrorView().getVisibility());
        // The authorize button opens the sign-in page in a browser, as an ACTION_VIEW intent whose
        // data is asserted below.
        search.getAuthorizeButton().performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signIn.getAction());
        assertEquals("https://www.example.com/asset-register/login", signIn.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline; only the activity opened after
        // this call is checked for it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DataSourceActivity offline = open(FORM, DataSourceActivity.SearchMode.Search);
        waitFor(() -> offline.searchFragment.getNoNetworkView().getVisibility() == View.VISIBLE);
        // On the no-network view the back button finishes the activity.
        offline.searchFragment.getBackButton().performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aTagOrABarcodeStartsTheSearch() throws Exception {
        DataSourceActivity activity = open(FORM, DataSourceActivity.SearchMode.SearchWithNfc);
        // NFC mode shows its dialog and sets waitingForNfc only once the main looper has run the
        // posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.nfcDialog);
        assertTrue(activity.waitingForNfc);
        // A discovered NDEF tag with the text "MS1", delivered through onNewIntent as a tag found
        // while the screen is open would be.
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, FakeTags.ndefTag(FakeTags.text("MS1"), false));
        activity.onNewIntent(discovered);
        // waitingForNfc is cleared at once, before the search that the tag's text starts finishes.
        assertFalse(activity.waitingForNfc);
        waitFor(activity::isFinishing);
        assertEquals("{\"location\":\"Main Street 1, Amsterdam\"}", result(activity));

        Application application = RuntimeEnvironment.getApplication();
        // Granting CAMERA first lets barcode mode start the scanner straight from setup(), so its
        // request is already there to read.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        DataSourceActivity scanning = open(FORM, DataSourceActivity.SearchMode.SearchWithBarcode);
        Intent scan = shadowOf(scanning).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanner's answer carries the same "MS1" the tag did, so it yields the same JSON.
        shadowOf(scanning).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "MS1"));
        waitFor(scanning::isFinishing);
        assertEquals("{\"location\":\"Main Street 1, Amsterdam\"}", result(scanning));
    }

    @Test
    public void aBarcodeScannedWhileTheScreenTurnedStillStartsTheSearch() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<DataSourceActivity> controller = Robolectric.buildActivity(DataSourceActivity.class,
                DataSourceActivity.Companion.createIntent(context, SOURCE, FORM, DataSourceActivity.SearchMode.SearchWithBarcode)).setup();
        // The scan request is taken from the first instance; recreate() below destroys that
        // instance, and the result must then start the search on the instance that replaces it.
        Intent scan = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // the device turned while the scanner was open: its result reaches the new screen
        DataSourceActivity turned = controller.recreate().get();
        shadowOf(turned).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "MS1"));
        waitFor(turned::isFinishing);
        assertEquals("{\"location\":\"Main Street 1, Amsterdam\"}", result(turned));
    }
}
