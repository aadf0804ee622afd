package com.fennovio.curiousapp.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fennovio.curiousapp.other.ResultOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Caches one value of type T per ViewModel and exposes a loading flag; fetches run on IO and
 * results are always written back on Main. A fetch that can't reach the server counts as failed.
 */
open class BaseViewModelWithData<T> : BaseViewModel() {
    protected val data = MutableLiveData<T>()
    private val _isLoading = MutableLiveData<Boolean>()

    fun isLoading(): LiveData<Boolean> = _isLoading


    private fun setLoading(newIsLoading: Boolean) {
        _isLoading.value = newIsLoading
    }

    fun get(fetch: suspend () -> ResultOf<T>): LiveData<T> {
        // A null value, either never loaded or cleared by a failed fetch, triggers a fetch;
        // otherwise the cached data is returned without refetching.
        if (data.value == null) {
            load(fetch)
        }
        return data
    }

    private fun load(fetch: suspend () -> ResultOf<T>) {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {

            when (val response = fetchOrFailure(fetch)) {
                is ResultOf.Success -> {
                    // LiveData.value may only be set on the main thread, so the result is posted
                    // back to Main rather than assigned from IO.
                    viewModelScope.launch(Dispatchers.Main) {
                        data.value = response.value
                        setLoading(false)
                    }
                }
                else -> {
                    viewModelScope.launch(Dispatchers.Main) {
                        data.value = null
                        setLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Always fetches, even when data is already present.
     */
    fun refresh(fetch: suspend () -> ResultOf<T>) {
        load(fetch)
    }

    fun loadMore(fetch: suspend () -> ResultOf<T>, add: (data: T?, more: T) -> T?) {
        viewModelScope.launch(Dispatchers.IO) {

            when (val response = fetchOrFailure(fetch)) {
                is ResultOf.Success -> {
                    viewModelScope.launch(Dispatchers.Main) {
                        // add receives the current value, which may be null before any load or
                        // after a failed one, and its result replaces the whole value.
                        data.value = add(data.value, response.value)
                        setLoading(false)
                    }
                }
                else -> {
                    // A failed page leaves the pages already loaded in place
                    viewModelScope.launch(Dispatchers.Main) {
                        setLoading(false)
                    }
                }
            }
        }
    }
}
