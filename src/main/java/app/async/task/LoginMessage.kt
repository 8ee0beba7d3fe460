package app.async.task

/**
 * The message type the login and template tasks declare for app.timer.Task: a text to show
 * (an error), or the account a registration created.
 */
class LoginMessage(val text: String?, val token: String?, val email: String?, val password: String?, val youtubeId: String?) {

    constructor(text: String?) : this(text, null, null, null, null)

    constructor(token: String?, email: String?, password: String?, youtubeId: String?) : this(null, token, email, password, youtubeId)
}
