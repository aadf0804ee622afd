/*
 * Implements the blocked-users lookup by calling CuriousCatApi and passing its response to
 * makeResultOf, which is inherited from BaseRepository.
 */
package com.fennovio.curiousapp.features.preferences.blockedusers.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.base.repository.BaseRepository

class BlockedUsersRepositoryImpl(val api: CuriousCatApi) : BaseRepository(),
    BlockedUsersRepository {

    override suspend fun blockedUsers() = makeResultOf(api.blockedUsers())
}
