/*
 * Implements LoginRepository by forwarding each call to a CuriousCatApi and wrapping the reply
 * with makeResultOf from BaseRepository; the three login calls use apiWithoutSessionKey, while me
 * uses api.
 */
package com.fennovio.curiousapp.features.login.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.base.repository.BaseRepository

class LoginRepositoryImpl constructor(
    val apiWithoutSessionKey: CuriousCatApi,
    val api: CuriousCatApi
) : BaseRepository(), LoginRepository {


    override suspend fun loginWithTwitter()
            = makeResultOf(apiWithoutSessionKey.loginWithTwitter())

    override suspend fun loginWithTwitterConfirm(oauthVerifier: String, authkey: String)
            = makeResultOf(apiWithoutSessionKey.loginWithTwitterConfirm(oauthVerifier, authkey))

    override suspend fun loginWithFacebook(accessToken: String)
            = makeResultOf(apiWithoutSessionKey.loginWithFacebook(accessToken))

    /**
     * Nothing is cached here, so each call reaches the API again; caching is left to
     * LoginViewModel.
     */
    override suspend fun me()
            = makeResultOf(api.me())
}
