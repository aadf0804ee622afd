/*
 * Declares suspending calls that send an optional request body for avatar, banner or profile edits
 * and return ResultOf wrapping DefaultResponse.
 */
package com.fennovio.curiousapp.features.editprofile.repository

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.other.ResultOf

import okhttp3.RequestBody

interface EditProfileRepository {

    suspend fun avatar(requestBody: RequestBody?): ResultOf<DefaultResponse>

    suspend fun banner(requestBody: RequestBody?): ResultOf<DefaultResponse>

    suspend fun edit(requestBody: RequestBody?): ResultOf<DefaultResponse>

}
