/*
 * Implements the discover-posts contract by making the API call and passing its result to the
 * inherited makeResultOf.
 */
package com.fennovio.curiousapp.features.discoverposts.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class DiscoverPostsRepositoryImpl(
    val api: CuriousCatApi
) : BaseRepository(), DiscoverPostsRepository {
    /**
     * The suspend API call finishes before makeResultOf wraps its result.
     */
    override suspend fun discoverPosts(): ResultOf<PostsResponse?> = makeResultOf(
        api.discoverPosts()
    )
}
