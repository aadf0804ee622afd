/*
 * Exposes search results as LiveData. Both the first load and a reload go through the inherited
 * base helpers, each given a lambda that queries the repository for the current username.
 */
package com.fennovio.curiousapp.features.search.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.search.repository.SearchRepository

class SearchViewModel(val repository: SearchRepository) : BaseViewModelWithData<SearchResponse>() {

    /**
     * The lambdas read this only when they run, so set it before calling get or refresh.
     */
    var currentUsername: String? = null

    fun get(): LiveData<SearchResponse> = super.get { repository.search(currentUsername) }

    fun refresh() = super.refresh { repository.search(currentUsername) }

}
