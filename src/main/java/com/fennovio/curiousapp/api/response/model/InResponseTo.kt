/*
 * Holds three nullable strings, id, comment and username, and writes them to and rebuilds them
 * from an Android Parcel in that fixed order.
 */
package com.fennovio.curiousapp.api.response.model

import android.os.Parcel
import android.os.Parcelable

data class InResponseTo(
        var id: String? = null,
        var comment: String? = null,
        var username: String? = null) : Parcelable {

    /**
     * writeString accepts null, so no presence flag is needed here, unlike DailyQuestion's
     * nullable Boolean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(comment)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InResponseTo> {
            override fun createFromParcel(parcel: Parcel): InResponseTo {
                // Reads must follow the write order, or values end up in the wrong fields.
                return InResponseTo(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<InResponseTo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
