/*
 * Declares the one suspend call that fetches the blocked-users list as a ResultOf.
 */
package com.fennovio.curiousapp.features.preferences.blockedusers.repository

import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.other.ResultOf

interface BlockedUsersRepository {

    suspend fun blockedUsers(): ResultOf<UsersResponse>
}
