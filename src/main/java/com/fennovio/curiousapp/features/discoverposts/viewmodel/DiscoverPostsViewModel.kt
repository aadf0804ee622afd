/*
 * Exposes discover posts to the UI as LiveData. The initial load and every refresh both go through
 * the base class using the same repository call.
 */
package com.fennovio.curiousapp.features.discoverposts.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.discoverposts.repository.DiscoverPostsRepository

class DiscoverPostsViewModel(val repository: DiscoverPostsRepository) :
    BaseViewModelWithData<PostsResponse?>() {

    private var language: String? = null

    /**
     * Passes the repository call to the base get as the loader for the LiveData returned here.
     */
    fun get(): LiveData<PostsResponse?> = super.get() {
        repository.discoverPosts()
    }

    /**
     * Refresh hands the base class the same repository call as get, so both produce the same
     * result type.
     */
    fun refresh() = super.refresh {
        repository.discoverPosts()
    }

    fun setLanguage(language: String?) {
        this.language = language
    }
}
