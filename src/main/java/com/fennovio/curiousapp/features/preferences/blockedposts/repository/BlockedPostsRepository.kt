/*
 * Declares the suspend contract for loading blocked posts, with the response wrapped in a
 * ResultOf.
 */
package com.fennovio.curiousapp.features.preferences.blockedposts.repository

import com.fennovio.curiousapp.api.response.BlockedPostsResponse
import com.fennovio.curiousapp.other.ResultOf

interface BlockedPostsRepository {
    suspend fun blockedPosts(): ResultOf<BlockedPostsResponse>
}
