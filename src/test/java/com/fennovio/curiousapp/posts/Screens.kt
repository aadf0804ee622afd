package com.fennovio.curiousapp.posts

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.shown
import com.fennovio.curiousapp.texts
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

// Helpers of the post and profile tests: rows, the app's popup menus and picked images.

/** The row of the list on screen that shows the text, once it is there. */
fun AppTest.row(main: MainActivity, list: Int, text: String): View {
    // Only the children attached at this moment are searched, so a row scrolled out of view is not
    // found until it is on screen again.
    var found: View? = null
    idleUntil {
        val rv = main.shown()?.view?.findViewById<RecyclerView>(list)
        // The lambda returns true only once a row matched, which is what the `!!` below relies on.
        found = rv?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { r -> texts(r).contains(text) } }
        found != null
    }
    return found!!
}

/** The profile on screen once it shows that user. */
fun AppTest.profileOf(main: MainActivity, name: String): View {
    // Both checks are needed: a profile of another user, or a screen that is not a profile, still
    // on screen does not count.
    idleUntil { (main.shown() as? ProfileFragment)?.view?.findViewById<TextView>(R.id.username_tv)?.text.toString() == name }
    return main.shown()!!.requireView()
}

fun AppTest.posts(key: String, name: String) =
    call(key, "GET", "profile?username=$name").getAsJsonArray("posts").map { it.asJsonObject }

fun AppTest.likers(key: String, id: String) =
    call(key, "GET", "post/likes?postid=$id").getAsJsonArray("users").map { it.asJsonObject.get("username").asString }.toSet()

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Depth-first over the child order; the first ListView met wins, and null means the tree has none.
 */
private fun listIn(view: View): ListView? = view as? ListView
    ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

/**
 * This is the most recently shown popup; the `!!` fails the test when its content holds no list.
 */
private fun popupList() = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!

/** Titles of the items the popup menu in front offers. */
fun menuTitles(): List<String> = popupList().let { l -> (0 until l.adapter.count).map { (l.adapter.getItem(it) as MenuItem).title.toString() } }

/** Taps the item of the popup menu in front, as a finger would. */
fun pickMenu(title: String) {
    val list = popupList()
    // indexOf gives -1 for a missing title, which the check turns into a failure naming the titles
    // on offer.
    val position = menuTitles().indexOf(title)
    check(position >= 0) { "no menu item $title in ${menuTitles()}" }
    // A null view still goes through the list's item-click listener, as a real tap would.
    list.performItemClick(null, position, list.adapter.getItemId(position))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A PNG of that size, red but for a blue band on the left quarter, in the app's cache; its uri. */
fun pngUri(name: String, width: Int, height: Int): Uri {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.RED)
    // Columns 0 until width / 4 are blue, so for 1000 wide that is 0..249 and red stays the main
    // colour.
    for (x in 0 until width / 4) for (y in 0 until height) bitmap.setPixel(x, y, Color.BLUE)
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    // PNG is lossless, so the quality argument is ignored.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}
