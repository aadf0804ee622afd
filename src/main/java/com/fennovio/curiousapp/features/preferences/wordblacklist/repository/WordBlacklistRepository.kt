/*
 * Declares the suspend calls that read the word blacklist and add or remove entries, each
 * returning its response wrapped in ResultOf.
 */
package com.fennovio.curiousapp.features.preferences.wordblacklist.repository

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.WordBlacklistResponse
import com.fennovio.curiousapp.other.ResultOf

import okhttp3.RequestBody

interface WordBlacklistRepository {
    suspend fun wordBlacklist(): ResultOf<WordBlacklistResponse>
    /**
     * The request body is nullable and is passed on as given.
     */
    suspend fun addToWordBlackList(requestBody: RequestBody?): ResultOf<DefaultResponse>
    suspend fun removeFromWordBlackList(requestBody: RequestBody?): ResultOf<DefaultResponse>
}
