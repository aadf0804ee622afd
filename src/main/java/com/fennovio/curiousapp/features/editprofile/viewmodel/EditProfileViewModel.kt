/*
 * Builds request bodies with RequestBodyUtils and runs each through makeRequest from
 * BaseViewModel. The repository call is the fetch step, and the caller's callbacks handle success
 * and error. A profile edit always starts a request. Avatar and banner uploads start one only when
 * the helper returns a body.
 */
package com.fennovio.curiousapp.features.editprofile.viewmodel

import android.graphics.Bitmap

import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModel
import com.fennovio.curiousapp.features.editprofile.repository.EditProfileRepository
import com.fennovio.curiousapp.shared.util.RequestBodyUtils

import java.io.File

class EditProfileViewModel(
    val repository: EditProfileRepository
) : BaseViewModel() {

    fun edit(
        username: String?,
        askbox: String?,
        onSuccess : (DefaultResponse) -> Unit,
        onError : () -> Unit) {
        // The body is built before makeRequest, so the fetch lambda captures only the finished
        // body. Null fields are passed on to the helper.
        val requestBody = RequestBodyUtils.editRequestBody(username, askbox)
        makeRequest(
            fetch = {
                repository.edit(requestBody)
            },
            onSuccess = onSuccess,
            onError = onError
        )
    }

    fun avatar(
        bitmap: Bitmap?,
        cacheDirectory : File?,
        onSuccess : (DefaultResponse) -> Unit,
        onError : () -> Unit) {
        // A null body skips let, so no request runs and neither onSuccess nor onError is called.
        RequestBodyUtils.avatarRequestBody(bitmap, cacheDirectory)
            ?.let {
                makeRequest(
                    fetch = {
                        repository.avatar(it)
                    },
                    onSuccess = onSuccess,
                    onError = onError
                )
            }
    }

    fun banner(
        bitmap: Bitmap?,
        cacheDirectory : File?,
        onSuccess : (DefaultResponse) -> Unit,
        onError : () -> Unit) {
        // Follows the same null rule as avatar. Only the helper and the repository method differ.
        RequestBodyUtils.bannerRequestBody(bitmap, cacheDirectory)
            ?.let {
                makeRequest(
                    fetch = {
                        repository.banner(it)
                    },
                    onSuccess = onSuccess,
                    onError = onError
                )
            }
    }

}
