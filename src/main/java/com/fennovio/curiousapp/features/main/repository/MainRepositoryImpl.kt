/*
 * Implements MainRepository by calling the API's me endpoint and passing the returned response to
 * makeResultOf, inherited from BaseRepository.
 */
package com.fennovio.curiousapp.features.main.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class MainRepositoryImpl(val api: CuriousCatApi): BaseRepository(), MainRepository {
    override suspend fun me(): ResultOf<MeResponse> {
        return makeResultOf(api.me())
    }
}
