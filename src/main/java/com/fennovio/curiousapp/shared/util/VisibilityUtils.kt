/*
 * Switches a screen between loading, content and empty states by setting the visibility of the
 * views passed in. Every method except showError makes one view VISIBLE and sets the others it
 * receives to GONE, so the hidden views take no layout space.
 */
package com.fennovio.curiousapp.shared.util

import android.view.View

object VisibilityUtils {

    fun showLoading(loadingIndicatorPb: View, noContentFrame: View, contentView: View) {
        loadingIndicatorPb.visibility = View.VISIBLE
        noContentFrame.visibility = View.GONE
        contentView.visibility = View.GONE
    }


    fun showLoading(loadingIndicatorPb: View, contentView: View) {
        loadingIndicatorPb.visibility = View.VISIBLE
        contentView.visibility = View.GONE
    }

    fun showContent(loadingIndicatorPb: View, noContentFrame: View, contentView: View) {
        loadingIndicatorPb.visibility = View.GONE
        noContentFrame.visibility = View.GONE
        contentView.visibility = View.VISIBLE
    }

    fun showContent(loadingIndicatorPb: View, view: View) {
        loadingIndicatorPb.visibility = View.GONE
        view.visibility = View.VISIBLE
    }


    fun showNoContentFrame(loadingIndicatorPb: View, noContentFrame: View, view: View) {
        loadingIndicatorPb.visibility = View.GONE
        noContentFrame.visibility = View.VISIBLE
        view.visibility = View.GONE
    }

    /**
     * Only the indicator is hidden; the content and empty views keep whatever visibility they had.
     */
    fun showError(loadingIndicatorPb: View) {
        loadingIndicatorPb.visibility = View.GONE
    }
}
