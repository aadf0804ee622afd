/*
 * Fulfils the search contract by calling the API and wrapping its reply with the inherited
 * makeResultOf helper.
 */
package com.fennovio.curiousapp.features.search.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class SearchRepositoryImpl(
    val api: CuriousCatApi
) : SearchRepository, BaseRepository() {

    /**
     * The search text is passed to the API unchanged, even when null.
     */
    override suspend fun search(search: String?): ResultOf<SearchResponse> =
        makeResultOf(api.search(search))

}
