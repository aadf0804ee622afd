/*
 * Models a reply holding a status code and a list of posts.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.response.model.Post

/**
 * Gson reads the list from posts, result or results, so servers using any of these keys fill the
 * same property.
 */
data class PostsResponse(
        @SerializedName(value =  "cod")val cod: Int,

        @SerializedName(value =  "posts", alternate = ["result", "results"])
        val posts: List<Post>
)
