/*
 * Implements SettingsRepository by passing each call to the CuriousCatApi method of the same name.
 * Any request body goes through as received. Each API response is handed to makeResultOf, which is
 * inherited from BaseRepository. This class never builds or reads the bodies.
 */
package com.fennovio.curiousapp.features.preferences.settings.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.base.repository.BaseRepository
import okhttp3.RequestBody

class SettingsRepositoryImpl(val api: CuriousCatApi) : BaseRepository(), SettingsRepository {

    override suspend fun me() = makeResultOf(api.me())

    override suspend fun settings(requestBody: RequestBody) = makeResultOf(api.settings(requestBody))

    override suspend fun deactivateAccount(requestBody: RequestBody) = makeResultOf(api.deactivateAccount(requestBody))

    override suspend fun deleteAccount(requestBody: RequestBody) = makeResultOf(api.deleteAccount(requestBody))
}
