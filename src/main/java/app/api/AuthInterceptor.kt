/*
 * Adds an account token to each OkHttp request as the Authorization header, fetching it
 * synchronously from Android's AccountManager for the account that ThemeManager holds.
 * fetchAuthToken turns a missing account or token into the project's own exceptions. intercept
 * rewraps those as IOException, so they surface as ordinary call failures.
 */
package app.api

import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.util.Log
import app.account.AccountHelper
import app.theme.ThemeManager
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val context: Context): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val token = fetchAuthToken()
            // The token is the whole header value, with no scheme prefix. addHeader appends, so
            // any Authorization header already on the request stays as well.
            val request = chain.request().newBuilder().addHeader("Authorization", token).build()
            return chain.proceed(request)
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException is itself an IOException. It is caught first so a timeout is
            // rethrown wrapped in an IOException. Token failures are wrapped as
            // IOException. Exceptions thrown here are not caught by the later IOException branch.
            throw IOException(e)
        } catch (e: InvalidAccountException) {
            throw IOException(e)
        } catch (e: InvalidTokenException) {
            throw IOException(e)
        } catch (e: IOException) {
            // Network failures propagate to the caller
            throw e

        }
    }

    @Throws(InvalidAccountException::class, InvalidTokenException::class)
    fun fetchAuthToken(): String {
        var token: String? = null
        val accountHelper = AccountHelper(context, null)
        val account = ThemeManager.INSTANCE.account
        if (account == null) {
            // Thrown before any AccountManager call when no account is loaded.
            throw InvalidAccountException("Unable to restore account state")
        } else {
            try {
                try {
                    // Blocks until the authenticator answers, so it must not run on the main
                    // thread. With notifyAuthFailure set to true, an account that needs new
                    // credentials gets a system notification and null comes back.
                    token = accountHelper.accountStore.accountManager.blockingGetAuthToken(account, "com.ixtadex.incontrol.klepierre.account", true)
                } catch (e: OperationCanceledException) {
                    Log.e("TokenHelper", "Failed to retrieve account token: our sync thread was canceled.")
                    throw e
                } catch (e: IOException) {
                    Log.e("TokenHelper", "Failed to retrieve account token", e)
                } catch (e: AuthenticatorException) {
                    Log.e("TokenHelper", "Failed to retrieve account token", e)
                }
            } catch (e: OperationCanceledException) {
                // Cancellation becomes code 1. A null token, including one left null after a
                // logged IOException or AuthenticatorException, becomes code 2.
                throw InvalidTokenException(1, "Token is null")
            }
            if (token == null) {
                throw InvalidTokenException(2, "Token is null")
            } else {
                return token
            }
        }
    }

}
