/*
 * Implements the sessions repository by calling CuriousCatApi directly. It passes each response
 * through the inherited makeResultOf helper, which turns it into a ResultOf.
 */
package com.fennovio.curiousapp.features.preferences.activesessions.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.SessionsResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class ActiveSessionsRepositoryImpl(val api: CuriousCatApi) : BaseRepository(), ActiveSessionsRepository {
  override suspend fun activeSessions(): ResultOf<SessionsResponse> {
    // The API call finishes first, and makeResultOf then converts its result.
    return makeResultOf(api.activeSessions())
  }

  override suspend fun closeAllSessions(): ResultOf<DefaultResponse> {
    return makeResultOf(api.closeAllSessions())
  }
}
