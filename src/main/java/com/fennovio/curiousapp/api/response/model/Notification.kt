package com.fennovio.curiousapp.api.response.model

/**
 * One entry of the notifications list. type is "follow", "unfollow", "like" or "reply"; user is
 * who did it; post is the post a like or reply is about; timestamp is in seconds since the epoch.
 */
data class Notification(var type: String? = null,
                        var user: UserData? = null,
                        var post: Post? = null,
                        var timestamp: Int? = null)
