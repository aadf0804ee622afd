/*
 * Declares the suspending post operations: one fetch by username and additional-post number, and
 * six actions that each send a caller-built OkHttp RequestBody and return a DefaultResponse
 * wrapped in ResultOf.
 */
package com.fennovio.curiousapp.features.post.repository

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.PostResponse
import com.fennovio.curiousapp.other.ResultOf
import okhttp3.RequestBody

interface PostRepository {
    /**
     * This is the only operation that takes plain arguments instead of a body; both are nullable,
     * and implementations decide what null means.
     */
    suspend fun post(
        username: String?,
        additionalPost: Int?
    ): ResultOf<PostResponse>

    suspend fun deletePost(
        body: RequestBody?
    ): ResultOf<DefaultResponse>

    suspend fun createPost(
        body: RequestBody?
    ): ResultOf<DefaultResponse>

    suspend fun likePost(
            body: RequestBody?
    ): ResultOf<DefaultResponse>

    suspend fun reportPost(
        body: RequestBody?
    ): ResultOf<DefaultResponse>

    suspend fun sharePost(
            body: RequestBody?
    ): ResultOf<DefaultResponse>

    suspend fun undoShare(
            body: RequestBody?
    ): ResultOf<DefaultResponse>
}
