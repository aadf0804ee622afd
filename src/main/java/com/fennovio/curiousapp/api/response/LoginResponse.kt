/*
 * Models a login reply: a numeric cod plus an OauthKey holding the tokens.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
        val cod: Int,
        val response: OauthKey
) {
    /**
     * Gson reads the JSON key oauth_token into oauthToken; authkey maps by its own name.
     */
    data class OauthKey(
            @SerializedName("oauth_token")
            val oauthToken: String,
            val authkey: String
    )
}
