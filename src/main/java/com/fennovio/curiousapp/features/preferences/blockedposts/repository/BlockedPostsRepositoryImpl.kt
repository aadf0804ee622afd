/*
 * Implements BlockedPostsRepository by calling the API's blockedPosts endpoint and turning its
 * result into a ResultOf through the makeResultOf helper inherited from BaseRepository.
 */
package com.fennovio.curiousapp.features.preferences.blockedposts.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.BlockedPostsResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class BlockedPostsRepositoryImpl(val api: CuriousCatApi) : BaseRepository(), BlockedPostsRepository {

    override suspend fun blockedPosts(): ResultOf<BlockedPostsResponse> {
        return makeResultOf(api.blockedPosts())
    }
}
