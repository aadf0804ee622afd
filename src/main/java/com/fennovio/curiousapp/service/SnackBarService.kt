package com.fennovio.curiousapp.service

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.fennovio.curiousapp.R
import com.google.android.material.snackbar.Snackbar

/**
 * One shared service shows every snackbar of the app on the view last handed to setView (the
 * current screen's root view). Nothing is shown before a view has been set.
 */
class SnackBarService(private val context: Context) {

    /**
     * Each setView replaces this view; it is never cleared here.
     */
    private var view: View? = null

    fun setView(newView: View) {
        view = newView
    }

    fun showSnackBar(@StringRes text: Int) {
        make(text)?.show()
    }

    fun showErrorSnackBar() {
        make(R.string.error)?.show()
    }

    /**
     * The error snackbar with a retry action that runs onClickListener.
     */
    fun showErrorSnackBar(onClickListener: View.OnClickListener) {
        // The retry action is only attached when a view is set.
        make(R.string.error)?.setAction(R.string.retry, onClickListener)?.show()
    }

    /**
     * Shows success_txt when success is true, fail_txt otherwise.
     */
    fun showSnackBarWithResult(success: Boolean, @StringRes success_txt: Int, @StringRes fail_txt: Int) {
        showSnackBar(if (success) success_txt else fail_txt)
    }

    private fun make(@StringRes text: Int): Snackbar? {
        // Returns null before any setView, so every show call does nothing then. Every snackbar
        // uses LENGTH_LONG.
        return view?.let { Snackbar.make(it, context.getString(text), Snackbar.LENGTH_LONG) }
    }
}
