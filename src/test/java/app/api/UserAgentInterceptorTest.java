/*
 * Checks that UserAgentInterceptor replaces a request's User-Agent with the app's name and
 * version, followed by the bracketed tail of the http.agent system property. A local server writes
 * the header values it received into the response body, so the assertion sees what actually
 * arrived.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgentInterceptorTest {

    @Test
    public void replacesTheUserAgentWithTheAppNameAndTheSystemSuffix() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // get returns the header's list of values, and String.valueOf prints it in brackets; a
            // single entry shows the header was replaced, not added.
            byte[] body = String.valueOf(exchange.getRequestHeaders().get("User-Agent")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; Android 15)");
        // Cleared so the interceptor builds its value from the property set just above.
        UserAgentInterceptor.userAgent = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new UserAgentInterceptor()).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .header("User-Agent", "okhttp").build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals("[SampleApp/2.7.3 (Linux; Android 15)]", response.body().string());
            }
        } finally {
            server.stop(0);
        }
    }
}
