package com.fennovio.curiousapp.shared.handler

/**
 * Taps in lists and screens that open another screen; MainActivity implements it and shows the
 * screen asked for.
 */
interface OnClickHandler {

    fun onClickProfile(username: String?)

    fun onClickPost(username: String?, postId: Int)

    /**
     * postId is a String here but an Int in onClickPost.
     */
    fun onClickLikes(postId: String?)

    /**
     * Starts picking a photo for the reply being written.
     */
    fun onClickPhoto()
}
