/*
 * Tests GoogleGeocoder against a local com.sun HttpServer that serves one fixed geocoding reply on
 * the geocode path. The handler records each query string and waits on the answer latch before
 * replying, so a test can hold the reply back. One test checks the query sent and how the found
 * Address maps into the AddressData JSON the editor gives the page. The other cancels a lookup
 * that is still waiting for its reply, checks that no callback arrives, then resumes and checks
 * the lookup completes.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Location;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.gson.GsonConverterFactory;
import maps.GeocodingService;
import retrofit2.Retrofit;
import testutil.AppHost;

/**
 * C11: the address of a field's location from the web geocoding service (the geocoder the editor
 * uses where the device has none), and a lookup cut off by a pause that is made again on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Bound to port 0, so the system picks a free port, which geocoder() reads back.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the tests after a callback has arrived.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Volatile because the test thread swaps it while the handler thread reads it; a count of 0
     * lets the handler reply at once.
     */
    private volatile CountDownLatch answer = new CountDownLatch(0);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/maps/api/geocode/json", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            try {
                // Waits at most 5 seconds for release, then replies anyway.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt status set for the server thread.
                Thread.currentThread().interrupt();
            }
            byte[] body = ("{\"results\":[{\"formatted_address\":\"Damrak 1, 1012 LG Amsterdam, Netherlands\","
                    + "\"address_components\":["
                    + "{\"long_name\":\"1\",\"short_name\":\"1\",\"types\":[\"street_number\"]},"
                    + "{\"long_name\":\"Damrak\",\"short_name\":\"Damrak\",\"types\":[\"route\"]},"
                    + "{\"long_name\":\"Amsterdam\",\"short_name\":\"Amsterdam\",\"types\":[\"locality\",\"political\"]},"
                    + "{\"long_name\":\"Netherlands\",\"short_name\":\"NL\",\"types\":[\"country\",\"political\"]},"
                    + "{\"long_name\":\"1012 LG\",\"short_name\":\"1012 LG\",\"types\":[\"postal_code\"]}]}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the byte count of the UTF-8 body, so the reply is sent with a fixed
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Built with Retrofit and the app's Gson converter, with the base URL pointing to the local
     * server's port.
     */
    private GoogleGeocoder geocoder() {
        // built as AddressLookupListener builds it, on the stand-in's address
        GeocodingService service = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(GeocodingService.class);
        return new GoogleGeocoder(service);
    }

    private static Location fix() {
        Location location = new Location("gps");
        location.setLatitude(52.3745);
        location.setLongitude(4.8980);
        return location;
    }

    /**
     * Counts failure callbacks and keeps the last address found; awaitMain polls these two fields.
     */
    private static class Found implements LocationCallback {
        Address address;
        int failures;

        @Override
        public void onFailure() {
            failures++;
        }

        @Override
        public void onAddressFound(Address address) {
            this.address = address;
        }
    }

    private static void awaitMain(Found found) {
        // Returns once either an address or a failure has been reported.
        AppHost.waitFor(() -> found.address != null || found.failures > 0);
    }

    @Test
    public void findsTheAddressOfALocation() throws Exception {
        Found found = new Found();
        geocoder().requestLocation(fix(), found);
        awaitMain(found);

        // Coordinates go out with six decimals, so 52.3745 becomes 52.374500, followed by the
        // default locale's language.
        assertEquals("latlng=52.374500,4.898000&language=" + java.util.Locale.getDefault().getLanguage(), asked.get(0));
        Address address = found.address;
        // what the editor sends to the page for the field
        String json = new Gson().toJson(new AddressData(address.getThoroughfare(), address.getSubThoroughfare(),
                address.getPostalCode(), address.getLocality(), address.getCountryName()));
        assertEquals("{\"street\":\"Damrak\",\"houseNumber\":\"1\",\"postalCode\":\"1012 LG\",\"city\":\"Amsterdam\","
                + "\"country\":\"Netherlands\"}", json);
    }

    @Test
    public void aLookupCancelledByThePauseIsMadeAgainOnResume() throws Exception {
        // A count of one holds the reply back, so the lookup is still waiting when cancel runs.
        answer = new CountDownLatch(1);
        GoogleGeocoder geocoder = geocoder();
        Found found = new Found();
        geocoder.requestLocation(fix(), found);
        geocoder.cancel();
        answer.countDown();
        // The sleep and idle give a late reply time to reach the main looper; after a cancel,
        // neither an address nor a failure may arrive.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(found.address);
        assertEquals(0, found.failures);

        // Resume makes the cancelled lookup again, which completes now that the latch is open; at
        // least one query must have reached the server.
        geocoder.resume();
        awaitMain(found);
        assertEquals("Damrak", found.address.getThoroughfare());
        assertTrue(asked.size() >= 1);
    }
}
