/*
 * Declares a suspending search that returns a search response wrapped in ResultOf.
 */
package com.fennovio.curiousapp.features.search.repository

import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.other.ResultOf

interface SearchRepository {

    suspend fun search(search: String?): ResultOf<SearchResponse>

}
