package config

import androidx.annotation.Keep

/**
 * The endpoint's session-expiry setting. Sent as a JSON object; the app reads none of its values.
 */
@Keep
class SessionExpiration
