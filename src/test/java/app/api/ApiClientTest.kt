/*
 * Runs the app's Api object and the coroutine bodies that the sync tasks execute against a local
 * HTTP backend under Robolectric. Before each test the backend is started, its address goes into a
 * system property, and the account held by ThemeManager is cleared, both before and after the
 * test, so no test starts signed in. Tests that reach v2 endpoints first sign in through v1 with
 * signIn. The others check that a v2 call with no account, or one whose connection drops, ends in
 * an IOException instead of completing.
 */
package app.api

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import app.sync.SyncImages
import app.theme.ThemeManager
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import stub.StandInBackend
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The app's API client (Api and the call bodies the sync tasks run) against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Used both as the account type and as the token type in setAuthToken, so the tokens stored in
     * signIn and in the dropped-connection test sit under the same key.
     */
    private val accountType = "com.ixtadex.incontrol.klepierre.account"

    @Before
    fun startBackend() {
        // Each test builds its Api after this runs, so every client made in a test talks to the
        // backend just started.
        System.setProperty("inspect4all.api.base", StandInBackend.start())
        // Set by Android's runtime on a device; the user agent interceptor keeps its tail.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        // Made on the main thread at the app's start, before any request
        ThemeManager.INSTANCE.account = null
    }

    @After
    fun stopBackend() {
        StandInBackend.stop()
        // Clearing the address and the account leaves nothing from this test for the next one to
        // pick up.
        System.clearProperty("inspect4all.api.base")
        ThemeManager.INSTANCE.account = null
    }

    /** Logs in through v1 and keeps the token on the account, where the auth interceptor reads it. */
    private fun signIn(api: Api) {
        // login suspends, so it runs inside runBlocking; the !! makes a failed login throw here,
        // before an account without a token exists.
        val token = runBlocking { api.login("inspector@example.com", "inspect123") }.responseObject!!.token
        val account = Account("inspector@example.com", accountType)
        // The account is added before its token is set on it.
        AccountManager.get(context).addAccountExplicitly(account, "inspect123", null)
        AccountManager.get(context).setAuthToken(account, accountType, token)
        // Without this the v2 calls fail before anything is sent, as
        // v2CallWithoutAnAccountFailsBeforeItIsSent checks.
        ThemeManager.INSTANCE.account = account
    }

    @Test
    fun loginAnswersTheUserAndTokenOrTheServersMessage() {
        val api = Api(context)
        val ok = runBlocking { api.login("inspector@example.com", "inspect123") }
        assertTrue(ok.isSuccess())
        assertEquals("inspector@example.com", ok.responseObject!!.user.email)
        assertNotNull(ok.responseObject!!.token)

        // A wrong password gives an error result with no user object, and getErrorString returns
        // the server's message for the user.
        val wrong = runBlocking { api.login("inspector@example.com", "wrong") }
        assertTrue(wrong.isError)
        assertNull(wrong.responseObject)
        assertEquals("The e-mail address or password is not correct.", wrong.getErrorString(context))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun taskMetasOfARangeThenOneTaskInFull() {
        val api = Api(context)
        signIn(api)
        // The coroutine object is itself the runBlocking block, so its result comes back untyped
        // and is cast to the Retrofit response. The range runs from one month before now to one
        // month after, and it must hold at least one task for the steps below.
        val list = runBlocking(block = GetTasksCoroutine(api, DateTime.now().minusMonths(1), DateTime.now().plusMonths(1), 0, 0L, null)) as Response<TaskListModel>
        assertTrue(list.body()!!.count > 0)
        val meta = list.body()!!.tasks[0]
        // The full task is fetched by the id from the list, and its id and version must agree with
        // that list entry.
        val task = runBlocking(block = GetTaskCoroutine(api, meta.id, null)) as Response<TaskModel>
        assertEquals(meta.id, task.body()!!.id)
        assertEquals(meta.version, task.body()!!.version)
        assertNotNull(task.body()!!.name)
    }

    @Test
    fun v2CallWithoutAnAccountFailsBeforeItIsSent() {
        val api = Api(context)
        try {
            // No account is set, since @Before cleared it; the call must throw an IOException
            // whose cause is InvalidAccountException.
            runBlocking(block = GetTaskCoroutine(api, "40000000-0000-4000-8000-000000000001", null))
            fail()
        } catch (e: IOException) {
            assertTrue(e.cause is InvalidAccountException)
        }
    }

    @Test
    fun aDroppedConnectionFailsInsteadOfGoingOutWithoutTheToken() {
        val withoutToken = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            // the signed-in request's connection drops; one without the token would be answered
            if (exchange.requestHeaders.getFirst("Authorization") == null) {
                withoutToken.incrementAndGet()
                exchange.sendResponseHeaders(401, -1)
            }
            exchange.close()
        }
        server.start()
        // Replaces the address set in @Before; stopBackend clears it after the test.
        System.setProperty("inspect4all.api.base", "http://127.0.0.1:${server.address.port}")
        val account = Account("inspector@example.com", accountType)
        AccountManager.get(context).addAccountExplicitly(account, null, null)
        AccountManager.get(context).setAuthToken(account, accountType, "stand-in-session-token")
        ThemeManager.INSTANCE.account = account
        try {
            runBlocking(block = GetTaskCoroutine(Api(context), "40000000-0000-4000-8000-000000000001", null))
            fail("answered after ${withoutToken.get()} request(s) without the token")
        } catch (e: IOException) {
            // The call must fail with an IOException, and the server must have seen no request
            // lacking the Authorization header, which shows the client did not retry without it.
            assertEquals(0, withoutToken.get())
        } finally {
            server.stop(0)
        }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun caseFileUploadedAsMultipartDownloadsAsTheSameBytes() {
        val api = Api(context)
        signIn(api)
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3, 4)
        val file = File.createTempFile("photo", ".png").apply { writeBytes(bytes) }
        val fileId = "44000000-0000-4000-8000-0000000000f1"
        val saved = runBlocking(block = SaveCaseFileCoroutine(file, "photo.png", api, fileId, "42000000-0000-4000-8000-000000000001", null)) as Response<CaseModel>
        // single throws unless exactly one file of the saved case has the id given to the upload.
        val blobId = saved.body()!!.files.single { it.id == fileId }.blobId
        // The download asks for a scale type and a size, yet the assertion expects exactly the
        // uploaded bytes back.
        assertArrayEquals(bytes, runBlocking { api.fetchBlob(blobId, SyncImages.ScaleType.MAX, "400x400", true, null) })
    }
}
