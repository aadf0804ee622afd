/*
 * Declares the account-settings operations as suspend calls that each return a ResultOf. One call
 * fetches the MeResponse. Three calls post a caller-built request body to update settings,
 * deactivate the account or delete it.
 */
package com.fennovio.curiousapp.features.preferences.settings.repository

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.other.ResultOf
import okhttp3.RequestBody

interface SettingsRepository {

    suspend fun me(): ResultOf<MeResponse>

    suspend fun settings(requestBody: RequestBody): ResultOf<DefaultResponse>

    suspend fun deactivateAccount(requestBody: RequestBody): ResultOf<DefaultResponse>

    suspend fun deleteAccount(requestBody: RequestBody): ResultOf<DefaultResponse>
}
