/*
 * Implements the notification repository by passing the three optional query values unchanged to
 * CuriousCatApi.notifications and wrapping what it returns with the inherited makeResultOf.
 */
package com.fennovio.curiousapp.features.notification.repository

import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.NotificationsResponse
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf

class NotificationRepositoryImpl(
    val api: CuriousCatApi
) : BaseRepository(), NotificationRepository {
    /**
     * The api call is evaluated as an ordinary argument, so makeResultOf receives its returned
     * value rather than a deferred call.
     */
    override suspend fun notifications(
        count: String?,
        minTimestamp: String?,
        maxTimestamp: String?
    ): ResultOf<NotificationsResponse> = makeResultOf(
        api.notifications(
            count,
            minTimestamp,
            maxTimestamp
        )
    )
}
