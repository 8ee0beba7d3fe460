package app.async.task

/**
 * The message type the login and template tasks declare for app.timer.Task.
 */
class LoginMessage
