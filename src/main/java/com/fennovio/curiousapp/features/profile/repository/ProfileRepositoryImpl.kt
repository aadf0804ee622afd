/*
 * Implements ProfileRepository by passing each call to CuriousCatApi and handing the API's return
 * value to makeResultOf from BaseRepository. Each method awaits the API call first and then wraps
 * its result. The only state held is the api reference.
 */
package com.fennovio.curiousapp.features.profile.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf
import okhttp3.RequestBody

/**
 * The API client is supplied through the constructor and exposed as a public val.
 */
class ProfileRepositoryImpl(val api: CuriousCatApi) : BaseRepository(), ProfileRepository {

    override suspend fun profile(
        username: String?,
        count: String?,
        minTimestamp: String?,
        maxTimestamp: String?,
        additionalPost: Int?
    ): ResultOf<ProfileResponse> {
        // Arguments go to api.profile by position, and count, minTimestamp and maxTimestamp are
        // all String?, so swapping two of them would still compile.
        return makeResultOf(
            api.profile(
                username,
                count,
                minTimestamp,
                maxTimestamp,
                additionalPost
            )
        )
    }

    override suspend fun createPost(requestBody: RequestBody): ResultOf<DefaultResponse> {
        // The request body goes to the API unchanged, and the same pattern repeats in each method
        // down to blockProfile.
        return makeResultOf(api.createPost(requestBody))
    }

    override suspend fun follow(requestBody: RequestBody): ResultOf<DefaultResponse> {
        return makeResultOf(api.follow(requestBody))
    }

    override suspend fun unfollow(requestBody: RequestBody): ResultOf<DefaultResponse> {
        return makeResultOf(api.unfollow(requestBody))
    }

    override suspend fun reportProfile(requestBody: RequestBody): ResultOf<DefaultResponse> {
        return makeResultOf(api.reportProfile(requestBody))
    }

    override suspend fun unblockProfile(requestBody: RequestBody): ResultOf<DefaultResponse> {
        return makeResultOf(api.unblockProfile(requestBody))
    }

    override suspend fun blockProfile(requestBody: RequestBody): ResultOf<DefaultResponse> {
        return makeResultOf(api.blockProfile(requestBody))
    }
}
