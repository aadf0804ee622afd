/*
 * Exposes the blocked users to the UI as LiveData. get() hands the base class a lambda that calls
 * the repository, and the base class's get returns the LiveData.
 */
package com.fennovio.curiousapp.features.preferences.blockedusers.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.preferences.blockedusers.repository.BlockedUsersRepository

class BlockedUsersViewModel(val repository: BlockedUsersRepository) :
    BaseViewModelWithData<UsersResponse>() {

    fun get(): LiveData<UsersResponse> = super.get { repository.blockedUsers() }
}
