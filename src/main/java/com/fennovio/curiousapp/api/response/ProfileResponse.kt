/*
 * Models a profile reply with a status code, a list of posts, an optional extra post and the user
 * record from userData.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.api.response.model.UserData

/**
 * Only additionalPost is nullable here.
 */
data class ProfileResponse(
    @SerializedName("cod") val cod: Int,

    @SerializedName("posts") val posts: List<Post>,
    @SerializedName("additional_post") val additionalPost: Post?,
    @SerializedName("userData") val userData: UserData
)
