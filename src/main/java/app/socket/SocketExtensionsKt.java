/*
 * Adapts a Socket into Sink and Source wrappers and recognises one specific AssertionError. For
 * each direction a single SocketMonitor is created and handed both to the stream adapter and to
 * the outer socket wrapper, so the two share it.
 */
package app.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import app.network.adapter.SharedHelper;
import app.text.Strings;

public final class SocketExtensionsKt {

    /**
     * Returns true only when the error has a cause and its message contains "getsockname failed".
     */
    public static final boolean isGetsockNameError(AssertionError e) {
        Throwable cause = e.getCause();
        if (cause == null) return false;
        String message = e.getMessage();
        if (message == null || !Strings.contains(message, "getsockname failed", false, 2)) return false;
        return true;
    }

    public static final Sink sink(Socket socket) throws IOException {
        SocketMonitor monitor = new SocketMonitor(socket);
        OutputStream outputStream = socket.getOutputStream();
        // The stream is fetched after the monitor is built, and a null stream is rejected with a
        // message naming getOutputStream().
        SharedHelper.requireNonNullWithMessage(outputStream, "getOutputStream()");
        OutputStreamSink streamSink = new OutputStreamSink(outputStream, monitor);
        return new SocketSink(monitor, streamSink);
    }

    public static final Source source(Socket socket) throws IOException {
        SocketMonitor monitor = new SocketMonitor(socket);
        InputStream inputStream = socket.getInputStream();
        // Same null check as in sink, here naming getInputStream().
        SharedHelper.requireNonNullWithMessage(inputStream, "getInputStream()");
        InputStreamSource streamSource = new InputStreamSource(inputStream, monitor);
        return new SocketSource(monitor, streamSource);
    }
}
