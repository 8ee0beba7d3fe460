/*
 * Wraps a JSON string so it can pass between Android components as a Parcelable, written and read
 * as a single string.
 */
package app.datasource

import android.os.Parcel
import android.os.Parcelable

data class DataSourceDomainModel(
    val json: String?,
) : Parcelable {
    /**
     * A null read from the parcel becomes "", so a null json comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(json)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataSourceDomainModel> {
        override fun createFromParcel(parcel: Parcel): DataSourceDomainModel {
            return DataSourceDomainModel(parcel)
        }

        override fun newArray(size: Int): Array<DataSourceDomainModel?> {
            return arrayOfNulls(size)
        }
    }
}
