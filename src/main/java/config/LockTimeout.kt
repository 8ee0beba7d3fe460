package config

import androidx.annotation.Keep

/**
 * The endpoint's lock-screen timeout setting. Sent as a JSON object; the app reads none of its
 * values.
 */
@Keep
class LockTimeout
