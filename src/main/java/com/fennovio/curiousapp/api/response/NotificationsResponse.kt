/*
 * Models a JSON reply holding a status code and the list read from the notifications key.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.response.model.Notification

data class NotificationsResponse(
        @SerializedName(value =  "cod")val cod: Int,

        @SerializedName(value =  "notifications")val notifications: List<Notification>
)
