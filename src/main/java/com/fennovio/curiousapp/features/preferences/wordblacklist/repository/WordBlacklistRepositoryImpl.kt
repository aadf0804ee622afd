/*
 * Implements the blacklist repository by forwarding each call to the matching CuriousCatApi method
 * and wrapping its response with BaseRepository's makeResultOf.
 */
package com.fennovio.curiousapp.features.preferences.wordblacklist.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.base.repository.BaseRepository

import okhttp3.RequestBody

class WordBlacklistRepositoryImpl(val api: CuriousCatApi) : BaseRepository(), WordBlacklistRepository {
    /**
     * The api call is evaluated as an argument, so makeResultOf receives its result.
     */
    override suspend fun wordBlacklist() = makeResultOf(
        api.wordBlacklist()
    )

    /**
     * The body, even when null, reaches the api unchanged.
     */
    override suspend fun addToWordBlackList(requestBody: RequestBody?) = makeResultOf(
        api.addToWordBlackList(requestBody)
    )

    override suspend fun removeFromWordBlackList(requestBody: RequestBody?) = makeResultOf(
        api.removeFromWordBlackList(requestBody)
    )
}
