package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of the endpoints table: an endpoint (tenant) at one version and the login features it
 * offers. Each flag is stored as NULL, 1 or 0; null means the endpoint said nothing about it.
 */
@Entity(tableName = "endpoints")
class EndpointEntity(
    endpoint_id: String,
    version: Long,
    anonymous_login: Boolean?,
    branding: String?,
    forgot_password: Boolean?,
    multiple_device_sessions: Boolean?,
    register: Boolean?,
    promotion_enabled: Boolean?
) {
    @PrimaryKey
    @JvmField
    var id: String = endpoint_id

    @JvmField
    var version: Long = version

    @JvmField
    var anonymousLogin: Boolean? = anonymous_login

    @JvmField
    var branding: String? = branding

    @JvmField
    var forgotPassword: Boolean? = forgot_password

    @JvmField
    var multipleDeviceSessions: Boolean? = multiple_device_sessions

    @JvmField
    var register: Boolean? = register

    @JvmField
    var registerPromotion: Boolean? = promotion_enabled
}
