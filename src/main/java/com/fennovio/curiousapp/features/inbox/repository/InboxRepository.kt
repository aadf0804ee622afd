/*
 * Defines fetching one page of inbox posts, limited by optional count and timestamp bounds,
 * returned as a ResultOf.
 */
package com.fennovio.curiousapp.features.inbox.repository

import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.other.ResultOf

interface InboxRepository {
    suspend fun inbox(count: String?, minTimestamp: String?, maxTimestamp: String?): ResultOf<PostsResponse>
}
