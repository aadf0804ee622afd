/*
 * Backs a profile screen by fetching a profile response for currentUsername through the repository
 * and keeping it in the base class's observable data via get, refresh and loadMore.
 * currentUsername is shared state that each of those fetches reads when it runs, so it should be
 * set before they are called. The action methods each build a request body with RequestBodyUtils,
 * run it through makeRequest, and hand only the response's success flag to the caller's onSuccess.
 */
package com.fennovio.curiousapp.features.profile.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.profile.repository.ProfileRepository
import com.fennovio.curiousapp.shared.util.RequestBodyUtils

class ProfileViewModel(val repository: ProfileRepository) :
    BaseViewModelWithData<ProfileResponse>() {

    /**
     * Read inside each fetch lambda, so a change affects the next get, refresh or loadMore, and
     * null is passed to the repository unchanged.
     */
    var currentUsername: String? = null

    fun get(): LiveData<ProfileResponse> =
        super.get {
            repository.profile(currentUsername, null, null, null, null)
        }

    fun refresh() =
        super.refresh {
            repository.profile(currentUsername, null, null, null, null)
        }

    // Fetches the posts older than the last loaded one and appends them to the current ones
    fun loadMore() {
        // Does nothing until a first profile response has been loaded.
        this.data.value?.let { profileResponse ->
            val lastPostTimestamp = (this.data.value?.posts?.lastOrNull()?.timestamp?.minus(1)).toString()
            // The cursor is one less than the last loaded post's timestamp, so a last timestamp of
            // 1000 requests posts from "999" and that post is not fetched twice.
            super.loadMore(
                fetch = {
                    repository.profile(currentUsername, null, "0", lastPostTimestamp, null)
                },
                add = { first, second ->
                    val posts = mutableListOf<Post>()
                    first?.let { firstProfile ->
                        posts.addAll(firstProfile.posts)
                    }
                    second?.let { secondProfile ->
                        posts.addAll(secondProfile.posts)
                    }
                    if(posts.isNotEmpty()) {
                        // Posts are first's followed by second's, while additionalPost and
                        // userData come from the response captured when loadMore was called, and
                        // cod is fixed at 200.
                        ProfileResponse(
                            cod = 200,
                            posts = posts,
                            additionalPost = profileResponse.additionalPost,
                            userData = profileResponse.userData
                        )
                    } else {
                        // Returns null when neither response has any posts.
                        null
                    }
                }
            )
        }
    }

    /**
     * onSuccess receives the server's success flag, so it can run with false, while onError is
     * left to makeRequest's failure path.
     */
    fun createPost(username: String?,
                   isAnon: String?,
                   question: String?,
                   onSuccess: (success: Boolean) -> Unit, onError: () -> Unit) {

        val requestBody = RequestBodyUtils.createPostRequestBody(username, isAnon, question)

        super.makeRequest(
            fetch = { repository.createPost(requestBody) },
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }

    fun follow(
        username: String?,
        via: String?,
        onSuccess: (success: Boolean) -> Unit,
        onError: () -> Unit
    ) {

        val requestBody = RequestBodyUtils.followRequestBody(username, via)

        super.makeRequest(
            fetch = { repository.follow(requestBody) },
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )

    }

    fun unfollow(
        username: String?,
        via: String?,
        onSuccess: (success: Boolean) -> Unit,
        onError: () -> Unit
    ) {

        // Builds the same body as follow, and only the repository call differs.
        val requestBody = RequestBodyUtils.followRequestBody(username, via)

        super.makeRequest(
            fetch = { repository.unfollow(requestBody) },
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }

    /**
     * The id and reportType are packed by reportProfileRequestBody, and the callback gets the
     * response's success flag.
     */
    fun reportProfile(id: String?, reportType: String?, onSuccess: (success: Boolean) -> Unit, onError: () -> Unit) {
        val requestBody = RequestBodyUtils.reportProfileRequestBody(id, reportType)

        super.makeRequest(
            fetch = { repository.reportProfile(requestBody) },
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }

    fun blockProfile(id: String?, onSuccess: (success: Boolean) -> Unit, onError:() -> Unit) {
        val requestBody = RequestBodyUtils.blockProfileRequestBody(id)

        super.makeRequest(
            fetch = {repository.blockProfile(requestBody)},
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }

    fun unblockProfile(id: String?, onSuccess: (success: Boolean) -> Unit, onError: () -> Unit) {
        // Reuses the block body builder, so block and unblock send identical bodies to different
        // repository calls.
        val requestBody = RequestBodyUtils.blockProfileRequestBody(id)

        super.makeRequest(
            fetch = {repository.unblockProfile(requestBody)},
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }
}
