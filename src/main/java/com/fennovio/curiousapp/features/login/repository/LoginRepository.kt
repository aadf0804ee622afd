/*
 * Declares the login calls: start a Twitter login, confirm it with a verifier and key to get a
 * session key, sign in with a Facebook token, and fetch the current user, all returning ResultOf.
 */
package com.fennovio.curiousapp.features.login.repository

import com.fennovio.curiousapp.api.response.LoginResponse
import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.api.response.SessionKeyResponse
import com.fennovio.curiousapp.other.ResultOf

interface LoginRepository {

    suspend fun loginWithTwitter() : ResultOf<LoginResponse>

    suspend fun loginWithTwitterConfirm(oauthVerifier: String, authkey: String) : ResultOf<SessionKeyResponse>

    suspend fun loginWithFacebook(accessToken: String) : ResultOf<SessionKeyResponse>

    suspend fun me() : ResultOf<MeResponse>

}
