/*
 * Carries a daily question parsed by Gson, with its author read through UserDataTypeAdapter, and
 * lets it be written to and rebuilt from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same order: id, the pending flag and value, then the
 * author flag and the author's fields.
 */
package com.fennovio.curiousapp.api.response.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.gson.UserDataTypeAdapter

data class DailyQuestion(var id: String? = null,
                         var pending: Boolean? = null,
                         @SerializedName("community_author") @JsonAdapter(UserDataTypeAdapter::class) val communityAuthor: UserData?) : Parcelable {

    /**
     * Example: pending = false writes the ints 1 then 0, while pending = null writes a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Nullable values are preceded by a presence flag
        val pending = this.pending
        if (pending == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (pending) 1 else 0)
        }
        val communityAuthor = this.communityAuthor
        if (communityAuthor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The author's fields are written right after its flag, matching the read in
            // createFromParcel.
            communityAuthor.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DailyQuestion> {
            override fun createFromParcel(parcel: Parcel): DailyQuestion {
                // The presence int is read first, so a 0 yields null without reading a value int.
                return DailyQuestion(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() != 0) UserData.CREATOR.createFromParcel(parcel) else null)
            }

            override fun newArray(size: Int): Array<DailyQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
