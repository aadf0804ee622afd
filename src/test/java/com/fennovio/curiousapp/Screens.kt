package com.fennovio.curiousapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.main.activity.MainActivity
import org.robolectric.Shadows.shadowOf

/** Runs what is due on the main looper (clicks' transactions, layout). */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The list with that id on the screen shown now, if any. */
fun MainActivity.list(id: Int): RecyclerView? = findViewById(id)

/** The screen MainActivity shows now. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)

/** Clicks a bottom navigation tab as the user would. */
fun MainActivity.tab(id: Int) {
    // Clicking the tab's view goes through the same listener as a real tap.
    findViewById<View>(id).performClick()
}

/** The laid-out row of the list whose text views hold the text. */
fun RecyclerView.row(text: String): View =
    rowOrNull(text) ?: throw AssertionError("no row with \"$text\" in ${(0 until childCount).map { texts(getChildAt(it)) }}")

/** Whether the list (if shown) has a laid-out row holding the text. */
fun RecyclerView?.hasRow(text: String) = this?.rowOrNull(text) != null

/**
 * Only rows that are laid out are searched, so a test has to scroll a row into view before finding
 * it.
 */
private fun RecyclerView.rowOrNull(text: String): View? =
    (0 until childCount).map { getChildAt(it) }.firstOrNull { row -> texts(row).any { it.contains(text) } }

/** The texts of the visible text views under the view. */
fun texts(view: View): List<String> {
    // A view that is not visible hides its whole subtree, even children marked visible.
    if (view.visibility != View.VISIBLE) return emptyList()
    val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
    // The order is depth-first, with a view's own text before its children's texts.
    return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
}

/** The visible view under root showing exactly that text (e.g. a snackbar's action). */
fun View.withText(text: String): View =
    find(this) { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == text }
        ?: throw AssertionError("no view shows \"$text\"")

/**
 * Depth-first, with the root tested first. Unlike texts, the visibility of parents is not checked
 * here.
 */
private fun find(view: View, test: (View) -> Boolean): View? =
    if (test(view)) view
    else if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
    else null

/** The screen shown now, which must be a T. */
inline fun <reified T : Fragment> MainActivity.screen(): T =
    shown() as? T ?: throw AssertionError("shows ${shown()?.javaClass?.simpleName}, not ${T::class.java.simpleName}")
