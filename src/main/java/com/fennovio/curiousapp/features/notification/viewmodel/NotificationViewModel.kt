package com.fennovio.curiousapp.features.notification.viewmodel

import androidx.lifecycle.LiveData
import com.fennovio.curiousapp.api.response.NotificationsResponse
import com.fennovio.curiousapp.api.response.model.Notification
import com.fennovio.curiousapp.base.viewmodel.BaseViewModelWithData
import com.fennovio.curiousapp.features.notification.repository.NotificationRepository

class NotificationViewModel(
        val repository: NotificationRepository
): BaseViewModelWithData<NotificationsResponse>() {

    /**
     * Null for every argument leaves count and both bounds to the server, giving the newest page.
     */
    fun get(): LiveData<NotificationsResponse> = super.get {
        repository.notifications(
                null,
                null,
                null
        )
    }
    fun refresh() = super.refresh {
        repository.notifications(
                null,
                null,
                null
        )
    }

    fun loadMore() {
        // Pages backwards by asking for notifications older than the last loaded one, so the next
        // page starts one below its timestamp. With no data yet, or no notifications, the chain
        // yields null and toString() gives the text "null", which is still passed on.
        val lastTimestamp = data.value?.notifications?.lastOrNull()?.timestamp?.minus(1).toString()
        super.loadMore(
                {
                    // minTimestamp "0" leaves the lower bound open; only maxTimestamp limits the
                    // page.
                    repository.notifications(count = null, minTimestamp = "0", maxTimestamp = lastTimestamp)
                },
                { data, newData ->
                    val notifications = arrayListOf<Notification>()
                    data?.notifications?.let { notifications.addAll(it) }
                    newData?.notifications?.let { notifications.addAll(it) }
                    // Old page first, then the new one, so order stays newest to oldest. An empty
                    // merge returns null instead of a response with no entries.
                    return@loadMore if(notifications.isNotEmpty())
                        NotificationsResponse(cod = 200, notifications = notifications)
                    else null
                })
    }
}
