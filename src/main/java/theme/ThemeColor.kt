package theme

import androidx.annotation.Keep

/**
 * One colour of an endpoint's theme. Sent as a JSON object; the app reads none of its values.
 */
@Keep
class ThemeColor
