package config

import androidx.annotation.Keep

/**
 * The access an endpoint grants to one feature (cases, folders, calendar tasks, notifications).
 * Sent as a JSON object; the app reads none of its values, only whether it is present.
 */
@Keep
class FeatureAccess
