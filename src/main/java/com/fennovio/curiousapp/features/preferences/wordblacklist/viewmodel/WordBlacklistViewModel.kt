/*
 * Loads the word blacklist through the inherited get and refresh helpers, and adds or removes a
 * single word by building a request body and running the repository call through makeRequest,
 * which reports back through callbacks.
 */
package com.fennovio.curiousapp.features.preferences.wordblacklist.viewmodel

import com.fennovio.curiousapp.api.response.WordBlacklistResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.preferences.wordblacklist.repository.WordBlacklistRepository
import com.fennovio.curiousapp.shared.util.RequestBodyUtils

class WordBlacklistViewModel(val repository: WordBlacklistRepository) :
    BaseViewModelWithData<WordBlacklistResponse>() {
    fun get() = super.get {
        repository.wordBlacklist()
    }

    fun refresh() = super.refresh {
        repository.wordBlacklist()
    }

    /**
     * onSuccess receives only the response's success flag, so the caller must still check it.
     */
    fun addToWordBlackList(word: String?, onSuccess: (success: Boolean) -> Unit, onError: () -> Unit) {
        // The body is built once, before makeRequest runs, and a null word is handed to
        // RequestBodyUtils as it is.
        val requestBody = RequestBodyUtils.addToWordBlackListRequestBody(word)
        makeRequest(
            fetch = { repository.addToWordBlackList(requestBody) },
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }

    /**
     * Works like addToWordBlackList, but its body comes from the remove builder.
     */
    fun removeFromWordBlackList(word: String?, onSuccess: (success: Boolean) -> Unit, onError: () -> Unit) {
        val requestBody = RequestBodyUtils.removeFromWordBlackListRequestBody(word)
        makeRequest(
            fetch = { repository.removeFromWordBlackList(requestBody) },
            onSuccess = { onSuccess(it.success) },
            onError = onError
        )
    }
}
