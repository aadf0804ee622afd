/*
 * Carries a success flag plus an error message string describing a call's outcome.
 */
package com.fennovio.curiousapp.api.response

data class DefaultResponse(
        val error: String,
        val success: Boolean
)
