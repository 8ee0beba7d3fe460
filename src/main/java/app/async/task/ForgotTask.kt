/*
 * Asks Api to send a password reset for an email and hands the outcome to a callback. performTask
 * sets either error or success. If an error occurs, success stays false and onPostExecute passes
 * both fields as they are.
 */
package app.async.task

import android.content.Context
import app.api.Api
import app.timer.Task

class ForgotTask(private val context: Context, private val email: String, private val callback: ForgotCallback): Task<LoginMessage>() {

    private var success: Boolean = false
    private var error: String = ""

    override suspend fun performTask() {

        val result = Api(context).forgotPassword(email)

        if (result.isError) {
            error = result.getErrorString(context)

        } else {
            // The server's reply decides success even when no error is reported.
            success = result.responseObject as Boolean
        }

    }


    override fun onPostExecute() {
        callback.onResult(success, error)
    }

    interface ForgotCallback {

        fun onResult(success: Boolean, errorString: String)


    }
}
