/*
 * Holds session entries; Gson maps the JSON field user_agent onto userAgent.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName

data class SessionsResponse(val sessions: List<Session>) {
    data class Session(val timestamp: Int, @SerializedName("user_agent") val userAgent: String)
}
