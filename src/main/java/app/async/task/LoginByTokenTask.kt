/*
 * Logs in with a token and stores the resulting account and cached user and organization data,
 * then reports to an optional callback. performTask fills loggedIn, error, token and settings. On
 * success, token is replaced by the one the server returns. Otherwise the callback receives the
 * token that was passed in.
 */
package app.async.task

import android.content.Context
import app.api.Api
import app.json.AccountUtils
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

class LoginByTokenTask(private val context: Context, private var token: String, private val callback: ((success: Boolean, error: String?, token: String?, settings: UserSettingsModel?) -> Unit)?)
    : Task<LoginMessage>() {

    private var loggedIn: Boolean = false
    private var error: String? = null
    private var settings: UserSettingsModel? = null

    override suspend fun performTask() {

        // This runs before the request, whatever its outcome.
        AccountUtils.logOut(context, false)

        try {
            val result = Api(context).loginByToken(token)
            // The cast happens before the error check, so data may be null on error; it is only
            // dereferenced in the success branch.
            val data = result.responseObject as LoginModel?

            if (result.isError) {
                error = result.getErrorString(context)

            } else {

                val accountHelper = AccountHelper(context, null)
                val userId = data!!.user.id
                accountHelper.saveAccount(data.user.email, null, data.token)

                (AppServices.getTracker() as AnalyticsTracker).track(context, 1)

                // The user and organization are cached only after saveAccount has succeeded.
                VariantDao(context, 1).replace(TokenResponse(data.user))
                FileDao(context, 2).replace(DocumentCursor(data.user.organization))

                loggedIn = true
                token = data.token
                settings = data.settings
            }

        } catch (e: Exception) {
            // Any exception ends here, including one from the DAOs after saveAccount, and loggedIn
            // then stays false. A timeout gets its own message.
            error = if (e is SocketTimeoutException) context.getString(R.string.error_server_time)
                                        else context.getString(R.string.error_server)
        }

    }


    override fun onPostExecute() {
        (callback)?.invoke(loggedIn, error, token, settings)
    }
}
