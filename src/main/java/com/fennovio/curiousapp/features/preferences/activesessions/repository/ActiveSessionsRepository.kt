/*
 * Declares suspending operations that load the active sessions and close all sessions, each
 * returning its result wrapped in ResultOf.
 */
package com.fennovio.curiousapp.features.preferences.activesessions.repository

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.SessionsResponse
import com.fennovio.curiousapp.other.ResultOf

interface ActiveSessionsRepository {
  suspend fun activeSessions(): ResultOf<SessionsResponse>
  suspend fun closeAllSessions(): ResultOf<DefaultResponse>
}
