/*
 * Sends post actions (fetch, create, report, delete, share, undo share, like) to CuriousCatApi and
 * turns each reply into a ResultOf through BaseRepository's makeResultOf. Nothing is cached
 * between calls, and the only state is the api passed to the constructor.
 */
package com.fennovio.curiousapp.features.post.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.PostResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf
import okhttp3.RequestBody

class PostRepositoryImpl(
    val api: CuriousCatApi,
) : BaseRepository(), PostRepository {

    override suspend fun post(
        username: String?, additionalPost: Int?,
    ): ResultOf<PostResponse> {
        // The api call is evaluated before makeResultOf runs, so anything it throws reaches the
        // caller unwrapped. A null username or additionalPost is passed on as is.
        return makeResultOf(api.post(username, additionalPost))
    }

    override suspend fun createPost(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        // A null requestBody goes to the api unchanged, since this method adds no check.
        return makeResultOf(api.createPost(requestBody))
    }

    override suspend fun reportPost(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(api.reportPost(requestBody))
    }

    override suspend fun deletePost(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(api.deletePost(requestBody))
    }

    override suspend fun sharePost(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(api.sharePost(requestBody))
    }

    override suspend fun undoShare(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(api.undoShare(requestBody))
    }

    override suspend fun likePost(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(api.likePost(requestBody))
    }

}
