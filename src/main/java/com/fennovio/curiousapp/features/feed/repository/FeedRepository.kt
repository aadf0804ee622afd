/*
 * Declares a suspending feed query returning posts wrapped in ResultOf, taking three optional
 * string arguments.
 */
package com.fennovio.curiousapp.features.feed.repository

import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.other.ResultOf

interface FeedRepository {
    suspend fun feed(count: String?, minTimestamp: String?, maxTimestamp: String?): ResultOf<PostsResponse>
}
