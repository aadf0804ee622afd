package com.fennovio.curiousapp.shared.handler

/**
 * Called by a list adapter when the last row of a full page is bound, so the screen can load the
 * next page.
 */
interface OnLastItemHandler {

    /**
     * No page number is passed, so the handler itself keeps track of which page comes next.
     */
    fun onLastItem()
}
