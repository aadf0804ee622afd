package com.fennovio.curiousapp.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fennovio.curiousapp.other.ResultOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

open class BaseViewModel : ViewModel() {

    protected fun <T> makeRequest(
        fetch: suspend () -> ResultOf<T>,
        onSuccess: (T) -> Unit,
        onError: () -> Unit
    ) {
        // The fetch runs off the main thread; the callbacks are switched to Main because they
        // touch UI. If the ViewModel is cleared first, neither callback runs. A fetch that can't
        // reach the server ends in onError.
        viewModelScope.launch(Dispatchers.IO) {
            val result = fetchOrFailure(fetch)
            viewModelScope.launch(Dispatchers.Main) {
                if (result is ResultOf.Success) {
                    onSuccess(result.value)
                } else {
                    // logging any exceptions or contact analytics service, etc, should be
                    // handled here. UI can act accordingly
                    onError()
                }
            }
        }
    }

    /** Runs the fetch; a fetch that can't reach the server counts as failed. */
    protected suspend fun <T> fetchOrFailure(fetch: suspend () -> ResultOf<T>): ResultOf<T> =
        try { fetch() } catch (e: IOException) { ResultOf.Failure(e) }
}
