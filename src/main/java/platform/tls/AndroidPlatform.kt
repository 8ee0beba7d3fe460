/*
 * Supplies Android-specific TLS behaviour to the OkHttp platform layer. At construction it builds
 * an ordered list of socket adapters and keeps only those reporting support. Each per-socket call
 * is routed to the first adapter whose matchesSocket accepts the socket, and does nothing or
 * returns null when none does. Certificate chain cleaning wraps the trust manager in
 * X509TrustManagerExtensions when possible and otherwise defers to the superclass. The cleartext
 * check asks the system NetworkSecurityPolicy.
 */
package platform.tls

import adapters.Android10SocketAdapter
import adapters.AndroidCertificateChainCleaner
import adapters.BouncyCastleSocketAdapter
import adapters.ConscryptSocketAdapter
import adapters.DeferredSocketAdapter
import adapters.SocketAdapter
import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import certificates.CertificateChainCleaner
import http.Protocol
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.b_2
import okhttp3.internal.platform.c_2

class AndroidPlatform : Platform() {
    // Socket adapters usable on this device, consulted in order
    val providers: List<SocketAdapter> = listOfNotNull(
        if ("Dalvik" == System.getProperty("java.vm.name") && Build.VERSION.SDK_INT >= 29) Android10SocketAdapter() else null,
        if (c_2.e) ConscryptSocketAdapter() else null,
        DeferredSocketAdapter("com.google.android.gms.org.conscrypt"),
        if (b_2.e) BouncyCastleSocketAdapter() else null
    ).filter {
        // Evaluated once, at construction, so adapter support is not rechecked for later sockets.
        it.isSupported()
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        str: String?,
        protocols: List<Protocol>
    ) {
        // The first match wins, so the order of providers decides which adapter handles a socket
        // that several adapters accept.
        providers.firstOrNull {
            it.matchesSocket(sslSocket)
        }?.configureTlsExtensions(sslSocket, str, protocols)
    }

    /**
     * Returns null when no adapter matches the socket.
     */
    override fun f(sslSocket: SSLSocket): String? {
        return providers.firstOrNull {
            it.matchesSocket(sslSocket)
        }?.getSelectedProtocol(sslSocket)
    }

    override fun b(trustManager: X509TrustManager): CertificateChainCleaner {
        @SuppressLint("NewApi") val trustManagerExtensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        if (trustManagerExtensions != null) {
            return AndroidCertificateChainCleaner(trustManager, trustManagerExtensions)
        }

        // Fall back to the default implementation
        return super.b(trustManager)
    }

    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        // NetworkSecurityPolicy.isCleartextTrafficPermitted(String) needs API level 24, which is
        // why the NewApi lint check is suppressed.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        /**
         * Computed once when the companion initializes: it requires Platform.c.c() to be true and
         * the SDK level to be 29 or higher.
         */
        val isAndroidQ = Platform.c.c() && Build.VERSION.SDK_INT >= 29
    }
}
