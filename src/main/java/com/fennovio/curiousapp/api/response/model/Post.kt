/*
 * Post models a post as Gson decodes it from an API response, with @SerializedName mapping the
 * snake_case keys, and it can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must agree field by field in the same order. Every nullable
 * non-string value is preceded by an int flag: 0 means null, and 1 means the value follows.
 * Strings go through writeString and readString, which carry null themselves. Media follows the
 * same scheme.
 */
package com.fennovio.curiousapp.api.response.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class Post(var id: String? = null,
                var likes: Int? = null,
                var timestamp: Int? = null,
                var addresseeData: UserData? = null,
                var senderData: UserData? = null,
                var reply: String? = null,
                var comment: String? = null,
                var sharedBy: SharedBy? = null,
                @SerializedName("daily_question")
                var dailyQuestion: DailyQuestion? = null,
                var liked: String? = null,
                var blocked: Boolean? = null,
                var media: Media? = null,
                @SerializedName("in_response_to")
                var inResponseTo: InResponseTo? = null) : Parcelable {

  /**
   * Each `if (parcel.readInt() == 0)` first consumes the presence flag and only then reads the
   * value. For likes = 5 the parcel holds 1 then 5, so the first read yields 1 and the second
   * yields 5. Reordering these arguments would shift every later read.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readInt(),
      if (parcel.readInt() == 0) null else parcel.readInt(),
      if (parcel.readInt() == 0) null else UserData.CREATOR.createFromParcel(parcel),
      if (parcel.readInt() == 0) null else UserData.CREATOR.createFromParcel(parcel),
      parcel.readString(),
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcelableCreator<SharedBy>().createFromParcel(parcel),
      if (parcel.readInt() == 0) null else DailyQuestion.CREATOR.createFromParcel(parcel),
      parcel.readString(),
      if (parcel.readInt() == 0) null else parcel.readInt() != 0,
      if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel),
      if (parcel.readInt() == 0) null else InResponseTo.CREATOR.createFromParcel(parcel)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    // likes is a nullable Int, and a plain writeInt cannot express null. Writing a 0 flag alone
    // marks it absent, and no value follows.
    if (likes == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(likes!!)
    }
    if (timestamp == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(timestamp!!)
    }
    if (addresseeData == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      addresseeData!!.writeToParcel(parcel, flags)
    }
    if (senderData == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      senderData!!.writeToParcel(parcel, flags)
    }
    // reply and comment need no flag because writeString records null itself.
    parcel.writeString(reply)
    parcel.writeString(comment)
    if (sharedBy == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      sharedBy!!.writeToParcel(parcel, flags)
    }
    if (dailyQuestion == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      dailyQuestion!!.writeToParcel(parcel, flags)
    }
    parcel.writeString(liked)
    if (blocked == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      // blocked is stored as the int 1 or 0 after its flag, matching the `!= 0` read in the
      // constructor.
      parcel.writeInt(if (blocked!!) 1 else 0)
    }
    if (media == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      media!!.writeToParcel(parcel, flags)
    }
    if (inResponseTo == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      inResponseTo!!.writeToParcel(parcel, flags)
    }
  }

  /**
   * 0 means these objects hold no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires in
   * order to rebuild Post instances.
   */
  companion object CREATOR : Parcelable.Creator<Post> {
    override fun createFromParcel(parcel: Parcel): Post {
      return Post(parcel)
    }

    override fun newArray(size: Int): Array<Post?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Media is read and written with the same flag convention as Post, so a null w or h survives a
   * round trip as null and not as 0.
   */
  data class Media(var w: Int?,
                   var h: Int?,
                   var img: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      if (w == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(w!!)
      }
      if (h == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(h!!)
      }
      parcel.writeString(img)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
      override fun createFromParcel(parcel: Parcel): Media {
        return Media(parcel)
      }

      override fun newArray(size: Int): Array<Media?> {
        return arrayOfNulls(size)
      }
    }
  }
}
