/*
 * Contract for loading discover posts as a ResultOf holding a possibly null PostsResponse.
 */
package com.fennovio.curiousapp.features.discoverposts.repository

import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.other.ResultOf

interface DiscoverPostsRepository {

    suspend fun discoverPosts(): ResultOf<PostsResponse?>
}
