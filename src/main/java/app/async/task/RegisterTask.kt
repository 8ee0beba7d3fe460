/*
 * Registers a new account as a background Task and sets a LoginMessage result holding either an
 * error text or the new session data. performTask first rejects an offline device and simple input
 * errors locally. It then calls Api.register, and on success saves the account, logs the sign-up
 * with the tracker and stores the returned user and organization through two DAOs. The network
 * call and the local saves share one try block, so a failure in any of them ends in a server error
 * message.
 */
package app.async.task

import android.content.Context
import androidx.appcompat.widget.NetworkState
import app.account.AccountHelper
import app.api.Api
import app.cache.FileDao
import app.cache.VariantDao
import model.TokenResponse
import model.DocumentCursor
import services.AppServices
import app.timer.Task
import com.ixtadex.incontrol.klepierre.R
import java.net.SocketTimeoutException

class RegisterTask(val context: Context, private val email: String?, private val password: String, private val firstName: String, private val lastName: String, private val organization: String, private val phone: String, private val invitationCode: String?) : Task<LoginMessage>() {
    override suspend fun performTask() {
        val networkState = NetworkState(context)
        val isOnline = networkState.isConnectedOrConnecting()
        if (!isOnline) {
            setResult(LoginMessage(context.resources.getString(R.string.error_no_connection)))
            return
        }

        //check that the email is not empty
        if (email!!.isEmpty()) {
            // email must be non-null: the !! above throws a NullPointerException, and because that
            // happens before the try block it is not turned into a result.
            setResult(LoginMessage(context.resources.getString(R.string.error_register_email_required)))
            return
        }
        // Only the presence of both characters is checked, so "a.b@c" passes while "a@b" is
        // rejected for lacking a dot.
        if (!email.contains("@") || !email.contains(".")) {
            setResult(LoginMessage(context.resources.getString(R.string.error_register_email_invalid)))
            return
        }
        //check if the password is not empty
        if (password.isEmpty()) {
            setResult(LoginMessage(context.resources.getString(R.string.error_register_password_required)))
            return
        }
        try {
            val api = Api(context)
            val user = api.register(firstName, lastName, email, password, phone, organization, invitationCode)

            //check for errors
            if (user!!.isError) {
                // An error response carries its own message, resolved with context, and nothing is
                // stored in that case.
                setResult(LoginMessage(user.getErrorString(context)))
                return
            }
            val userModel = user.responseObject
            val am = AccountHelper(context, null)
            userModel!!.user.id
            // The email saved is the one the server returned, paired with the password entered
            // here and the response token.
            am.saveAccount(userModel.user.email, password, userModel.token)

            AppServices.getTracker().logSignUp(context)

            //store the user
            val uh = VariantDao(context, 1)
            uh.replace(TokenResponse(userModel.user))

            //store the organization
            val oh = FileDao(context, 2)
            oh.replace(DocumentCursor(userModel.user.organization))
            // On success, the result carries the token, the entered email and password, and
            // youtubeId from the returned settings.
            setResult(LoginMessage(userModel.token, email, password, userModel.settings.youtubeId))
        } catch (e: Exception) {
            // A SocketTimeoutException gets the timeout text, and any other exception, including
            // one from the local saves, gets the generic server text.
            val info: String = if (e is SocketTimeoutException) {
                context.getString(R.string.error_server_time)
            } else {
                context.getString(R.string.error_server)
            }
            setResult(LoginMessage(info))
        }
    }
}
