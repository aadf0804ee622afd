package com.fennovio.curiousapp.features.inbox.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.inbox.repository.InboxRepository

class InboxViewModel(val repository: InboxRepository) : BaseViewModelWithData<PostsResponse>() {
    var language: String? = null

    fun get(): LiveData<PostsResponse> {
        return super.get { repository.inbox(null, null, null) }
    }

    fun refresh() {
        super.refresh { repository.inbox(null, null, null) }
    }

    fun loadMore() {
        // Fetch posts older than the last one currently loaded
        val maxTimestamp = data.value?.posts?.last()?.timestamp?.minus(1).toString()
        super.loadMore({ repository.inbox(null, "0", maxTimestamp) }) { data, newData ->
            val posts = arrayListOf<Post>()
            data?.let { posts.addAll(it.posts) }
            newData?.let { posts.addAll(it.posts) }
            // Posts from data come before newData. If both are empty, null is returned instead of
            // an empty response.
            if (posts.isNotEmpty())
                PostsResponse(200, posts)
            else
                null
        }
    }

}
