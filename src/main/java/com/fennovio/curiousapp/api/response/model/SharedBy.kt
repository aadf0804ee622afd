/*
 * @Parcelize generates the Parcel code for this class. During JSON parsing, id is converted by
 * IntTypeAdapter instead of Gson's default handling.
 */
package com.fennovio.curiousapp.api.response.model

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.fennovio.curiousapp.api.gson.IntTypeAdapter
import kotlinx.parcelize.Parcelize

@Parcelize
data class SharedBy(@JsonAdapter(IntTypeAdapter::class) var id: Int? = null,
                    var username: String? = null,
                    var sharedTimestamp: Int? = null) : Parcelable
