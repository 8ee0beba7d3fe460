/*
 * Signs in with an email and password, saves the account together with the password, caches user
 * and organization data, and reports to an optional LoginCallback. If there is no network
 * connection, it stops before calling Api. performTask fills success, error, token, settings and
 * activeSessionRevoked. onPostExecute passes these along with the email and password the task was
 * given.
 */
package app.async.task

import android.content.Context
import androidx.appcompat.widget.NetworkState
import app.api.Api
import app.account.AccountHelper
import app.timer.Task
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v1.model.response.model.LoginModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel
import model.DocumentCursor
import model.TokenResponse
import app.cache.FileDao
import app.cache.VariantDao
import services.AppServices
import tracking.AnalyticsTracker
import java.net.SocketTimeoutException

class LoginTask(private val context: Context, private val email: String, private val password: String, private val callback: LoginCallback?)
                        : Task<LoginMessage>() {

    private var success: Boolean = false
    private var error: String? = null
    private var token: String? = null
    private var settings : UserSettingsModel? = null
    private var activeSessionRevoked : Boolean = false

    override suspend fun performTask() {

        // Only this check reports being offline; a connection that drops later reaches the catch
        // block instead.
        if (!NetworkState(context).isConnectedOrConnecting()) {
            error = context.resources.getString(R.string.error_no_connection)
            return
        }

        try {
            val result = Api(context).login(email, password)
            val data = result.responseObject as LoginModel?

            if (result.isError) {
                error = result.getErrorString(context)
                // Keeps token null on this failure path, as the catch does below.
                token = null

            } else {
                val accountHelper = AccountHelper(context, null)

                val userId = data!!.user.id
                // Unlike the token login, this stores the password with the account.
                accountHelper.saveAccount(data.user.email, password, data.token)

                (AppServices.getTracker() as AnalyticsTracker).track(context, 2)

                VariantDao(context, 1).replace(TokenResponse(data.user))
                FileDao(context, 2).replace(DocumentCursor(data.user.organization))

                success = true
                token = data.token
                settings = data.settings
                // activeSessionRevoked stays false unless a successful response reports it.
                activeSessionRevoked = data.activeSessionRevoked
            }

        } catch (e: Exception) {
            // An exception thrown after saveAccount also lands here, so success stays false even
            // though the account may already be saved.
            error = if (e is SocketTimeoutException) context.getString(R.string.error_server_time)
            else context.getString(R.string.error_server)
            token = null
        }

    }


    override fun onPostExecute() {
        callback?.onLogin(success, error, token, email, password, settings, activeSessionRevoked)
    }

    interface LoginCallback {

        /**
         * activeSessionRevoked is declared nullable, but LoginTask always passes a non-null value.
         */
        fun onLogin(success: Boolean, error: String?, token: String?, email: String, password: String, settings: UserSettingsModel?, activeSessionRevoked: Boolean?)

    }
}
