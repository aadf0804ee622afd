/*
 * Exposes the Twitter login steps and the current username as lazily loaded LiveData: reading
 * oauthVerifier, calling getSessionKey or reading username starts a makeRequest only while the
 * held value is null. The second callback posts the result, and the third posts null, so a failed
 * load is tried again on the next access.
 */
package com.fennovio.curiousapp.features.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fennovio.curiousapp.api.response.LoginResponse
import com.fennovio.curiousapp.base.viewmodel.BaseViewModel
import com.fennovio.curiousapp.features.login.repository.LoginRepository

class LoginViewModel(val repository: LoginRepository): BaseViewModel() {

    private val oauthVerifierData: MutableLiveData<LoginResponse.OauthKey> = MutableLiveData()
    val oauthVerifier: MutableLiveData<LoginResponse.OauthKey>
        get() {
            // postValue sets the value later, so reads made before the first result arrives still
            // see null and start another request.
            if (oauthVerifierData.value == null) {
                loadOauthVerifier()
            }
            return oauthVerifierData
        }
    private fun loadOauthVerifier() {
        makeRequest(
            { repository.loginWithTwitter() },
            {
                oauthVerifierData.postValue(it.response)
            },
            {
                oauthVerifierData.postValue(null)
            }
        )
    }


    private val sessionkey: MutableLiveData<String> = MutableLiveData()
    fun getSessionKey(verifier: String, authkey: String): MutableLiveData<String> {
        // Once a key is held, later calls return it unchanged, even if verifier or authkey differ.
        if (sessionkey.value == null) {
            loadSessionKey(verifier, authkey)
        }
        return sessionkey
    }
    private fun loadSessionKey(verifier: String, authkey: String) {
        makeRequest(
            { repository.loginWithTwitterConfirm(verifier, authkey) },
            {
                // Only the sessionkey string of the SessionKeyResponse is kept.
                sessionkey.postValue(it.sessionkey)
            },
            {
                sessionkey.postValue(null)
            }
        )
    }


    private val usernameData: MutableLiveData<String> = MutableLiveData()
    val username: MutableLiveData<String>
        get() {
            if (usernameData.value == null) {
                loadUsername()
            }
            return usernameData
        }
    private fun loadUsername() {
        makeRequest(
            { repository.me() },
            {
                // Only the username of the response's user is kept.
                usernameData.postValue(it.user.username)
            },
            {
                usernameData.postValue(null)
            }
        )
    }
}
