/*
 * Exposes the me request to the UI through success and error callbacks, delegating the network
 * call to MainRepository and the request handling to BaseViewModel's makeRequest.
 */
package com.fennovio.curiousapp.features.main.viewmodel

import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModel
import com.fennovio.curiousapp.features.main.repository.MainRepository

class MainViewModel(val repository: MainRepository): BaseViewModel() {
    fun me(onSuccess: (MeResponse) -> Unit, onError: () -> Unit) {
        makeRequest(
            fetch = { repository.me() },
            onSuccess = { onSuccess(it) },
            onError = onError
        )
    }
}
