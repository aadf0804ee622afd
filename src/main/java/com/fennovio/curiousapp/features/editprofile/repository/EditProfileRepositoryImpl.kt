/*
 * Implements the repository by handing each request body, null or not, unchanged to the matching
 * CuriousCatApi call. It then passes that call's return value to makeResultOf, inherited from
 * BaseRepository, to produce the ResultOf.
 */
package com.fennovio.curiousapp.features.editprofile.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

import okhttp3.RequestBody

class EditProfileRepositoryImpl(
    val api: CuriousCatApi
) : BaseRepository(), EditProfileRepository {

    override suspend fun banner(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        // Kotlin evaluates the api call before makeResultOf receives its value, so the request
        // runs inside this suspending function.
        return makeResultOf(
            api.banner(requestBody)
        )
    }
    override suspend fun avatar(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(
            api.avatar(requestBody)
        )
    }
    override suspend fun edit(requestBody: RequestBody?): ResultOf<DefaultResponse> {
        return makeResultOf(
            api.edit(requestBody)
        )
    }

}
