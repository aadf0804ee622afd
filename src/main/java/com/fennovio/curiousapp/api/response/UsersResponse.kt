/*
 * Holds cod and a UserData list that Gson fills from a users, result or results field.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.response.model.UserData

data class UsersResponse(
        val cod: Int,
        @SerializedName(value = "users", alternate = arrayOf("result", "results")) val users: List<UserData>
)
