/*
 * Declares the suspend calls for profile data: loading a profile and sending post, follow,
 * unfollow, report, unblock and block requests, each returning its response type wrapped in
 * ResultOf.
 */
package com.fennovio.curiousapp.features.profile.repository

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.other.ResultOf
import okhttp3.RequestBody

interface ProfileRepository {

    /**
     * All five filters are nullable, and count and both timestamps are strings.
     */
    suspend fun profile(
        username: String?,
        count: String?,
        minTimestamp: String?,
        maxTimestamp: String?,
        additionalPost: Int?
    ): ResultOf<ProfileResponse>
    /**
     * These calls take a ready-built OkHttp RequestBody, so the caller encodes the payload.
     */
    suspend fun createPost(requestBody: RequestBody): ResultOf<DefaultResponse>
    suspend fun follow(requestBody: RequestBody): ResultOf<DefaultResponse>
    suspend fun unfollow(requestBody: RequestBody): ResultOf<DefaultResponse>
    suspend fun reportProfile(requestBody: RequestBody): ResultOf<DefaultResponse>
    suspend fun unblockProfile(requestBody: RequestBody): ResultOf<DefaultResponse>
    suspend fun blockProfile(requestBody: RequestBody): ResultOf<DefaultResponse>
}
