/*
 * Connects post screens to PostRepository: it loads and refreshes a post result for the current
 * username and additional-post values, and sends report, create, share, like, undo-share and
 * delete requests. Each action method builds a request body with RequestBodyUtils, then hands
 * makeRequest a lambda that calls the repository, plus the caller's success and error callbacks.
 * The two mutable fields are state shared by get and refresh, so set them before calling either.
 */
package com.fennovio.curiousapp.features.post.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.PostResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.post.repository.PostRepository
import com.fennovio.curiousapp.shared.util.RequestBodyUtils

class PostViewModel(val repository: PostRepository) : BaseViewModelWithData<PostResponse>() {

    /**
     * Read when the lambda given to get or refresh runs, not when that lambda is created, so a
     * change here affects the next load; null is passed through unchanged.
     */
    var currentUsername: String? = null
    var currentAdditionalPost: Int? = null

    fun get(): LiveData<PostResponse> {
        return super.get {
            repository.post(currentUsername, currentAdditionalPost)
        }
    }

    /**
     * Uses the same repository call as get; if the query arguments change, update both lambdas
     * together.
     */
    fun refresh() {
        super.refresh {
            repository.post(currentUsername, currentAdditionalPost)
        }
    }

    fun reportPost(id: String?,
                   reportType: String?,
                   onSuccess: (DefaultResponse) -> Unit,
                   onError: () -> Unit) {

        val body = RequestBodyUtils.reportPostRequestBody(id, reportType)
        // The body is built once, outside the lambda, so every invocation of that lambda sends
        // this same body.
        makeRequest({ repository.reportPost(body) }, onSuccess, onError)
    }

    fun createPost(username: String?,
                   isAnon: String?,
                   question: String?,
                   inResponseTo: String?,
                   onSuccess: (DefaultResponse) -> Unit,
                   onError: () -> Unit) {

        val body = RequestBodyUtils.createPostRequestBody(username, isAnon, question, inResponseTo)
        makeRequest({ repository.createPost(body)}, onSuccess, onError)
    }

    fun sharePost(
            id: String?,
            curiouscat: String?,
            twitter: String?,
            facebook: String?,
            onSuccess: (DefaultResponse) -> Unit,
            onError: () -> Unit) {

        val body = RequestBodyUtils.sharePostRequestBody(id, curiouscat, twitter, facebook)
        makeRequest({ repository.sharePost(body) }, onSuccess, onError)
    }

    fun likePost(postId: String?,
                 onSuccess: (DefaultResponse) -> Unit,
                 onError: () -> Unit) {

        val body = RequestBodyUtils.likePostRequestBody(postId)
        makeRequest({ repository.likePost(body) }, onSuccess, onError)
    }

    fun undoShare(id: String?,
                  onSuccess: (DefaultResponse) -> Unit,
                  onError: () -> Unit) {

        val body = RequestBodyUtils.undoSharePostRequestBody(id)
        makeRequest({ repository.undoShare(body) }, onSuccess, onError)
    }

    fun deletePost(id: String?,
                   onSuccess: (DefaultResponse) -> Unit,
                   onError: () -> Unit) {

        val body = RequestBodyUtils.deletePostRequestBody(id)
        makeRequest({ repository.deletePost(body) }, onSuccess, onError)
    }
}
