/*
 * Declares a suspending fetch of notifications, filtered by an optional count and timestamp
 * bounds, with the response wrapped in ResultOf.
 */
package com.fennovio.curiousapp.features.notification.repository

import com.fennovio.curiousapp.api.response.NotificationsResponse
import com.fennovio.curiousapp.other.ResultOf

interface NotificationRepository {
    suspend fun notifications(
        count: String?,
        minTimestamp: String?,
        maxTimestamp: String?
    ): ResultOf<NotificationsResponse>
}
