/*
 * Fetches the inbox by passing the arguments to the API client and turning its response into a
 * ResultOf through BaseRepository's makeResultOf.
 */
package com.fennovio.curiousapp.features.inbox.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class InboxRepositoryImpl(val api: CuriousCatApi) : BaseRepository(), InboxRepository {
    override suspend fun inbox(count: String?, minTimestamp: String?, maxTimestamp: String?): ResultOf<PostsResponse> {
        // All three arguments, nulls included, are forwarded unchanged.
        return makeResultOf(api.inbox(count, minTimestamp, maxTimestamp))
    }
}
