/*
 * Holds a user profile from the API and lets Android pass it between components through a Parcel.
 * The private parcel constructor reads values in the same order that writeToParcel writes them:
 * three strings, verified, seven strings, then followstatus and blocked. A nullable boolean takes
 * one int (0 for null) or two ints (1, then 0 or 1). Android rebuilds instances through CREATOR.
 */
package com.fennovio.curiousapp.api.response.model

import android.os.Parcel
import android.os.Parcelable

data class UserData(
    var id: String? = null,
    var avatar: String? = null,
    var banner: String? = null,
    var verified: Boolean? = null,
    var username: String? = null,
    var twitterId: String? = null,
    var facebookId: String? = null,
    var answers: String? = null,
    var askboxtext: String? = null,
    var followers: String? = null,
    var following: String? = null,
    var followstatus: Boolean? = null,
    var blocked: Boolean? = null
) : Parcelable {
    /**
     * Reads must stay in step with writeToParcel, because reordering either side shifts every
     * later value. For example, verified = false is written as 1, 0: the 1 marks it present and
     * the 0 is read back as false.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        avatar = parcel.readString(),
        banner = parcel.readString(),
        verified = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        username = parcel.readString(),
        twitterId = parcel.readString(),
        facebookId = parcel.readString(),
        answers = parcel.readString(),
        askboxtext = parcel.readString(),
        followers = parcel.readString(),
        following = parcel.readString(),
        followstatus = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        blocked = if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    // Nullable booleans are written as a presence flag followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(avatar)
        writeString(banner)
        when (verified) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(if (verified!!) 1 else 0)
            }
        }
        writeString(username)
        writeString(twitterId)
        writeString(facebookId)
        writeString(answers)
        writeString(askboxtext)
        writeString(followers)
        writeString(following)
        when (followstatus) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(if (followstatus!!) 1 else 0)
            }
        }
        when (blocked) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(if (blocked!!) 1 else 0)
            }
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(parcel)
        }

        /**
         * Returns an array of null slots of the requested size.
         */
        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

}
