/*
 * Holds a reply with an integer cod and a session key string.
 */
package com.fennovio.curiousapp.api.response

data class SessionKeyResponse(val cod: Int, val sessionkey: String)
