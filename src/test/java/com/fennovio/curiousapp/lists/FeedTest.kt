/*
 * Tests the feed list of MainActivity against the stub server: which posts it shows and in what
 * order, paging at 30 items, and what failing requests do. Users, follows and posts are first made
 * through the stub API, then the app is launched as the reader. The list is awaited with idleUntil
 * when there is a condition to wait for, and with settle when there is none.
 */
package com.fennovio.curiousapp.lists

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.idle
import com.fennovio.curiousapp.list
import com.fennovio.curiousapp.shown
import com.fennovio.curiousapp.row
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.withText
import com.fennovio.curiousapp.service.SharedPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class FeedTest : AppTest() {

    @Test
    fun showsAnswersAndSharesOfFollowedUsersNewestFirstAndPagesAt30() {
        val reader = uniqueName("feedreader")
        val author = uniqueName("feedauthor")
        val other = uniqueName("feedother")
        val readerKey = signIn(reader)
        val authorKey = signIn(author)
        val otherKey = signIn(other)
        // The reader follows only the author, so the other user's answer can reach the feed only
        // through the author's share.
        call(readerKey, "POST", "profile/follow/create", "username" to author)
        val borrowed = answeredQuestion(readerKey, otherKey, other, "Asked elsewhere", "Answer of someone not followed")
        // There are 31 answers, one more than a page, so the feed has a second page. %02d keeps
        // "Reply #1" from matching "Reply #10" to "Reply #19", since row() matches by contains.
        for (n in 1..31) {
            answeredQuestion(readerKey, authorKey, author, "Question $n", "Reply #%02d".format(n))
        }
        // The share is made last, so it is the newest post and the feed shows it above Reply #31.
        call(authorKey, "POST", "post/share", "id" to borrowed, "curiouscat" to "true", "twitter" to "false", "facebook" to "false")

        val main = launchMain(readerKey, reader)
        val list = main.findViewById<RecyclerView>(R.id.posts_rv)
        idleUntil { list.childCount > 1 }
        // One row holds both the other user's answer and the shared-by line with the author's
        // name.
        assertSame(list.getChildAt(0), list.row("Answer of someone not followed"))
        assertSame(list.getChildAt(0), list.row(main.getString(R.string.shared_by) + " " + author))
        assertSame(list.getChildAt(1), list.row("Reply #31"))
        // Only the first page is loaded: 30 of the 32 posts (31 answers plus the share).
        assertEquals(30, list.adapter!!.itemCount)

        // Reaching the end of the first 30 loads the rest
        list.scrollToPosition(29)
        // Scrolling to the last item of the first page makes the feed fetch the remaining 2.
        idleUntil { list.adapter!!.itemCount == 32 }
        list.scrollToPosition(31)
        // The oldest answer ends up last, at adapter position 31.
        idleUntil { list.row("Reply #01").let { list.getChildAdapterPosition(it) == 31 } }

        // A next page that fails keeps the pages loaded, so the feed still holds all 32 when it
        // comes back from a post
        val preferences = SharedPreferencesService(RuntimeEnvironment.getApplication())
        // The stub refuses an unknown key, so requests made before the real key is restored fail.
        preferences.sessionKey = "unknown-session"
        settle()
        preferences.sessionKey = readerKey
        list.row("Reply #01").performClick()
        idleUntil { main.shown() is PostFragment }
        // Coming back from the post must still show both pages, checked once settle has let any
        // reload finish.
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(32, main.list(R.id.posts_rv)!!.adapter!!.itemCount)
    }

    /** Lets the requests under way be answered (the stub answers in milliseconds). */
    private fun settle() = repeat(50) {
        idle()
        Thread.sleep(20)
    }

    @Test
    fun showsTheEmptyFrameAndAnErrorSnackbarWhoseRetryReloads() {
        val reader = uniqueName("lonely")
        val author = uniqueName("later")
        val readerKey = signIn(reader)
        val authorKey = signIn(author)
        val main = launchMain(readerKey, reader)
        // The reader follows nobody yet, so the feed is empty and shows the no-content frame.
        idleUntil { main.findViewById<View>(R.id.no_content_frame).visibility == View.VISIBLE }
        assertTrue(showsText(main, main.getString(R.string.no_content)))

        // The server refuses an unknown session key
        val preferences = SharedPreferencesService(RuntimeEnvironment.getApplication())
        preferences.sessionKey = "unknown-session"
        // The test expects the tab click to load the feed again with the unknown key, and the
        // refusal to show the error text.
        main.tab(R.id.navigation_feed)
        idleUntil { showsText(main, main.getString(R.string.error)) }

        preferences.sessionKey = readerKey
        call(readerKey, "POST", "profile/follow/create", "username" to author)
        answeredQuestion(readerKey, authorKey, author, "Still there?", "Back again")
        // Retry is found by its exact text among visible views. It reloads with the restored key,
        // which now brings the author's new answer.
        main.window.decorView.withText(main.getString(R.string.retry)).performClick()
        idleUntil { showsText(main, "Back again") }
    }
}
