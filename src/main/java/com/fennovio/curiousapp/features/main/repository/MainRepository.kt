/*
 * Declares the repository contract for fetching the current user's profile.
 */
package com.fennovio.curiousapp.features.main.repository

import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.other.ResultOf

interface MainRepository {
    suspend fun me(): ResultOf<MeResponse>
}
