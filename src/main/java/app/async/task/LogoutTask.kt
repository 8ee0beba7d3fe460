/*
 * Sends the given token to the server's logout call through Api; this task sets no result value.
 */
package app.async.task

import android.content.Context
import app.api.Api
import app.api.logout
import app.timer.Task

class LogoutTask(val context: Context, val token:String) : Task<Void?>() {
    override suspend fun performTask() {
        //notify the server
        val api = Api(context)
        api.logout(token)
    }
}
