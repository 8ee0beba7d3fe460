package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.cache.EndpointDao;
import app.json.EndpointHelper;
import app.json.FetchLatestEndpointJob;
import com.google.gson.JsonObject;
import com.ixtadex.inspect4all.common.database.AppDatabase;
import entity.EndpointEntity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import stub.StandInBackend;
import testutil.AppHost;

/** The v3 endpoint list and details from the stand-in, stored in the Room endpoint database and read back. */
@RunWith(RobolectricTestRunner.class)
public class EndpointStoreTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @Rule
    public final TestRule backend = AppHost.backend();

    @After
    public void stopWork() {
        io.shutdownNow();
    }

    /** Room refuses the main thread, as on a device: the app stores endpoints from Dispatchers.IO. */
    private <T> T offMain(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void endpointListAndDetailsAreStoredAndReadBack() throws Exception {
        // The start screen's blocking fetch: v3 endpoint list, each endpoint's details, Room and preferences
        Ref.ObjectRef<Boolean> stored = new Ref.ObjectRef<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new FetchLatestEndpointJob(stored, new EndpointHelper(), RuntimeEnvironment.getApplication(), null));
        assertTrue(stored.element);

        JsonObject listed = StandInBackend.state().getAsJsonArray("endpoints").get(0).getAsJsonObject();
        String id = listed.get("id").getAsString();
        long version = listed.get("version").getAsLong();
        EndpointDao dao = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getEndpointDao();
        EndpointEntity endpoint = offMain(() -> dao.getByIdAndVersion(id, version));
        assertEquals(listed.get("branding").getAsString(), endpoint.branding);
        assertTrue(endpoint.anonymousLogin);
        assertTrue(endpoint.register);
        assertTrue(endpoint.registerPromotion);
        assertNull(offMain(() -> dao.getByIdAndVersion(id, version + 1)));

        // A newer version of the same endpoint replaces the row; the old version is then gone.
        offMain(() -> {
            dao.insert(new EndpointEntity(id, version + 1, false, "other", null, null, null, null));
            return null;
        });
        assertNull(offMain(() -> dao.getByIdAndVersion(id, version)));
        EndpointEntity updated = offMain(() -> dao.getByIdAndVersion(id, version + 1));
        assertFalse(updated.anonymousLogin);
        assertEquals("other", updated.branding);
        assertNull(updated.forgotPassword);
        assertNull(updated.registerPromotion);
    }
}
