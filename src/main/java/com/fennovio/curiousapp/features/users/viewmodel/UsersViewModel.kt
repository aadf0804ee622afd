/*
 * Holds a list of users for one screen and picks which repository lookup feeds it from the string
 * in currentMode. Callers set currentMode and the matching username or post id, then call get or
 * refresh.
 */
package com.fennovio.curiousapp.features.users.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.users.repository.UsersRepository

class UsersViewModel(val repository: UsersRepository) :
    BaseViewModelWithData<UsersResponse>() {

    var currentMode: String? = null
    var currentUsername: String? = null
    var currentPostId: String? = null

    fun get(): LiveData<UsersResponse> = super.get {
        // Unknown or null modes fall back to discoverUsers. For example, "likes" with
        // currentPostId null still calls likes(null). Keep this table identical to the one in
        // refresh.
        when (currentMode) {
            "twitter" -> repository.discoverUsersFromTwitter()
            "likes" -> repository.likes(currentPostId)
            "discover" -> repository.discoverUsers()
            "followers" -> repository.followers(currentUsername)
            "following" -> repository.following(currentUsername)
            else -> repository.discoverUsers()
        }
    }

    fun refresh() = super.refresh {
        // This is the same mode table as in get; the fields are read when the block runs, not when
        // refresh is called.
        when (currentMode) {
            "twitter" -> repository.discoverUsersFromTwitter()
            "likes" -> repository.likes(currentPostId)
            "discover" -> repository.discoverUsers()
            "followers" -> repository.followers(currentUsername)
            "following" -> repository.following(currentUsername)
            else -> repository.discoverUsers()
        }
    }

}
