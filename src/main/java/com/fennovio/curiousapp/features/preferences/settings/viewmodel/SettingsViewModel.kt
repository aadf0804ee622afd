/*
 * Connects the settings screen to SettingsRepository. get loads the MeResponse profile through the
 * base class's get and returns it as LiveData. settings, deactivateAccount and deleteAccount each
 * build a body with RequestBodyUtils and send it through makeRequest. They give the caller only
 * the response's success flag, or call onError directly.
 */
package com.fennovio.curiousapp.features.preferences.settings.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.preferences.settings.repository.SettingsRepository
import com.fennovio.curiousapp.shared.util.RequestBodyUtils

class SettingsViewModel(val repository: SettingsRepository): BaseViewModelWithData<MeResponse>() {

    fun get(): LiveData<MeResponse> {
        return super.get { repository.me() }
    }

    fun settings(setting: String?,
                 value: Boolean,
                 onSuccess: (Boolean) -> Unit,
                 onError: () -> Unit) {
        // setting may be null and is passed unchanged into the body builder.
        val body = RequestBodyUtils.settingRequestBody(setting, value)
        this.makeRequest({ repository.settings(body) }, { onSuccess(it.success) }, onError)
    }

    fun deactivateAccount(onSuccess: (Boolean) -> Unit,
                          onError: () -> Unit) {
        val body = RequestBodyUtils.deactivateAccountRequestBody()
        this.makeRequest({ repository.deactivateAccount(body) }, { onSuccess(it.success) }, onError)
    }

    fun deleteAccount(onSuccess: (Boolean) -> Unit,
                         onError: () -> Unit) {
        val body = RequestBodyUtils.deleteAccountRequestBody()
        // Works the same way as deactivateAccount, but uses the delete-account body and endpoint.
        this.makeRequest({ repository.deleteAccount(body) }, { onSuccess(it.success) }, onError)
    }
}
