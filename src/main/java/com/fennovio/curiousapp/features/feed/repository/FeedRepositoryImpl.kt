/*
 * Implements the feed query by calling the API with its arguments unchanged and passing the
 * response to the inherited makeResultOf helper.
 */
package com.fennovio.curiousapp.features.feed.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class FeedRepositoryImpl(val api: CuriousCatApi) : FeedRepository, BaseRepository() {

    override suspend fun feed(
        count: String?,
        minTimestamp: String?,
        maxTimestamp: String?
    ): ResultOf<PostsResponse> {
        // Null arguments are forwarded as null, with no defaults filled in here.
        return makeResultOf(api.feed(count, minTimestamp, maxTimestamp))
    }
}
