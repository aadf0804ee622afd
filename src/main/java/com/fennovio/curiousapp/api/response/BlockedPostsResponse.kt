/*
 * Wraps a list of blocked posts, held in the result field.
 */
package com.fennovio.curiousapp.api.response

data class BlockedPostsResponse(val result: List<BlockedPost>) {
    /**
     * The post's own timestamp is an Int, while blockedTimestamp is kept as a String.
     */
    data class BlockedPost(
            /** PostID */
            val id: String,
            val timestamp: Int,
            val question: String,
            val blockedTimestamp: String
    )
}
