package com.fennovio.curiousapp.features.feed.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.feed.repository.FeedRepository

class FeedViewModel(val repository: FeedRepository) :
    BaseViewModelWithData<PostsResponse>() {
    /**
     * Initial load and refresh both request the newest page with no bounds.
     */
    fun get(): LiveData<PostsResponse> {
        return super.get {
            repository.feed(null, null, null)
        }
    }

    fun refresh() {
        super.refresh {
            repository.feed(null, null, null)
        }
    }

    fun loadMore() {
        val postList = data.value?.posts
        // Page below the oldest loaded post: its timestamp minus 1, so that post is not fetched
        // again. With no data yet, or an empty list, this yields null, and the string becomes
        // "null".
        val timestamp = postList?.lastOrNull()?.timestamp?.minus(1)
        val timestampString: String = timestamp.toString()

        super.loadMore(
            fetch = {
                repository.feed(null, "0", timestampString)
            },
            add = { data, newData ->
                val postList = ArrayList<Post>()
                data?.let { postList.addAll(it.posts) }
                newData?.let { postList.addAll(it.posts) }
                if (postList.isNotEmpty())
                    PostsResponse(200, postList)
                else
                    null
            }
        )
    }
}
