package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.cache.EndpointDao;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel;
import com.ixtadex.inspect4all.common.database.AppDatabase;
import entity.EndpointEntity;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stub.StandInBackend;

/** The v3 endpoint list and details from the stand-in, stored in the Room endpoint database and read back. */
@RunWith(RobolectricTestRunner.class)
public class EndpointStoreTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @Before
    public void startBackend() {
        System.setProperty("inspect4all.api.base", StandInBackend.start());
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    }

    @After
    public void stopBackend() {
        io.shutdownNow();
        StandInBackend.stop();
        System.clearProperty("inspect4all.api.base");
    }

    /** Room refuses the main thread, as on a device: the app stores endpoints from Dispatchers.IO. */
    private <T> T offMain(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void endpointListAndDetailsAreStoredAndReadBack() throws Exception {
        ApiV3 client = new ApiV3();
        EndpointListModel list = client.getService().getEndpoints(null).execute().body();
        assertNotNull(list);
        Map.Entry<String, Long> listed = list.getEndpoints().entrySet().iterator().next();

        AtomicReference<EndpointDetailsModel> details = new AtomicReference<>();
        client.getDetailedEndpoint(listed.getKey(), new Callback<EndpointDetailsModel>() {
            @Override
            public void onResponse(Call<EndpointDetailsModel> call, Response<EndpointDetailsModel> response) {
                details.set(response.body());
            }

            @Override
            public void onFailure(Call<EndpointDetailsModel> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        for (int i = 0; i < 500 && details.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EndpointDetailsModel d = details.get();
        assertNotNull(d);
        assertEquals(listed.getValue().longValue(), d.getVersion());

        EndpointDao dao = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getEndpointDao();
        offMain(() -> {
            dao.insert(new EndpointEntity(d.getId(), d.getVersion(), d.isAnonymousLoginEnabled(), d.getBranding(),
                    d.isForgotPasswordEnabled(), d.isMultipleDevicesEnabled(), d.isRegistrationEnabled(), null));
            return null;
        });
        EndpointEntity stored = offMain(() -> dao.getByIdAndVersion(listed.getKey(), listed.getValue()));
        assertEquals(d.getId(), stored.id);
        assertEquals(d.getBranding(), stored.branding);
        assertTrue(stored.anonymousLogin);
        assertTrue(stored.register);
        assertNull(stored.registerPromotion);

        // A newer version of the same endpoint replaces the row; the old version is then gone.
        offMain(() -> {
            dao.insert(new EndpointEntity(d.getId(), d.getVersion() + 1, false, "other", null, null, null, true));
            return null;
        });
        assertNull(offMain(() -> dao.getByIdAndVersion(listed.getKey(), listed.getValue())));
        EndpointEntity updated = offMain(() -> dao.getByIdAndVersion(listed.getKey(), listed.getValue() + 1));
        assertFalse(updated.anonymousLogin);
        assertEquals("other", updated.branding);
        assertNull(updated.forgotPassword);
        assertTrue(updated.registerPromotion);
    }
}
