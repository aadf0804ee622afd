/*
 * Gives the UI active sessions as LiveData and a way to close every session. It passes repository
 * calls as lambdas to the load, refresh and request helpers inherited from BaseViewModelWithData.
 */
package com.fennovio.curiousapp.features.preferences.activesessions.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.SessionsResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.preferences.activesessions.repository.ActiveSessionsRepository

class ActiveSessionsViewModel(val repository: ActiveSessionsRepository): BaseViewModelWithData<SessionsResponse>() {
  fun get(): LiveData<SessionsResponse> {
    return super.get { repository.activeSessions() }
  }

  fun refresh() {
    // Uses the same loader as get, so a refresh fetches the same data.
    super.refresh { repository.activeSessions() }
  }

  /**
   * The response lambda passes only the success flag to onSuccess, so callers must check it
   * themselves. onError goes through to makeRequest unchanged.
   */
  fun closeAllSessions(onSuccess: (success: Boolean) -> Unit, onError: () -> Unit) {
    this.makeRequest(
      { repository.closeAllSessions() },
      { onSuccess(it.success) },
      onError
    )
  }
}
