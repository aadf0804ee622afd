/*
 * Supplies discover-users data to the UI by handing the repository's discoverUsers call to the
 * base class as the loader for both get and refresh.
 */
package com.fennovio.curiousapp.features.discoverusers.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.users.repository.UsersRepository

class DiscoverUsersViewModel(val repository: UsersRepository) : BaseViewModelWithData<UsersResponse>() {

    fun get(): LiveData<UsersResponse> = super.get { repository.discoverUsers() }

    fun refresh() = super.refresh { repository.discoverUsers() }

}
