/*
 * Models a reply whose only field, read from additional_post, is nullable.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.response.model.Post

data class PostResponse(
        @SerializedName(value =  "additional_post")val additionalPost: Post?
)
