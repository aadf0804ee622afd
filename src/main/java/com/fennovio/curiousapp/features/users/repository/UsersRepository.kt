/*
 * Declares suspending lookups that return lists of users, by account relation, by liked post or by
 * discovery, each wrapped in ResultOf<UsersResponse>; the id parameters accept null.
 */
package com.fennovio.curiousapp.features.users.repository

import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.other.ResultOf

interface UsersRepository {
    suspend fun following(username: String?): ResultOf<UsersResponse>

    suspend fun followers(username: String?): ResultOf<UsersResponse>

    suspend fun likes(postId: String?): ResultOf<UsersResponse>

    suspend fun discoverUsersFromTwitter(): ResultOf<UsersResponse>

    suspend fun discoverUsers(): ResultOf<UsersResponse>
}
