/*
 * Implements UsersRepository by forwarding each call, with its arguments unchanged, to the
 * matching CuriousCatApi method and handing the response to BaseRepository's makeResultOf.
 */
package com.fennovio.curiousapp.features.users.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class UsersRepositoryImpl(private val api: CuriousCatApi) : BaseRepository(), UsersRepository {
    /**
     * The api call finishes before makeResultOf runs, because Kotlin evaluates arguments first; a
     * null username reaches the API as is.
     */
    override suspend fun following(username: String?) = makeResultOf(api.following(username))

    override suspend fun followers(username: String?) = makeResultOf(api.followers(username))

    override suspend fun likes(postId: String?) = makeResultOf(api.likes(postId))

    override suspend fun discoverUsersFromTwitter() =
        makeResultOf(api.discoverUsersFromTwitter())

    override suspend fun discoverUsers() = makeResultOf(api.discoverUsers())

}
