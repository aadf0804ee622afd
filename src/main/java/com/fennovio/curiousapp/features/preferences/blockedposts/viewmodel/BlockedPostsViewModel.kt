/*
 * Exposes blocked posts to the UI as LiveData. get passes the repository's suspend call as a
 * lambda to the get inherited from BaseViewModelWithData, and returns the LiveData that method
 * gives back.
 */
package com.fennovio.curiousapp.features.preferences.blockedposts.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.BlockedPostsResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.preferences.blockedposts.repository.BlockedPostsRepository

class BlockedPostsViewModel(val repository: BlockedPostsRepository) : BaseViewModelWithData<BlockedPostsResponse>() {

    fun get(): LiveData<BlockedPostsResponse> = get { repository.blockedPosts() }
}
