/*
 * Exercises post actions on the rows of the feed and the own profile: liking, sharing, opening
 * likers, the post and a profile, the more menu, a post with missing data and requests that cannot
 * reach the server. Data is created through server calls, rows are found with row and tapped with
 * click, and results are checked both on screen and on the server. back goes through the
 * back-press dispatcher and drains the main looper so each navigation finishes before the next
 * step.
 */
package com.fennovio.curiousapp.posts

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.shown
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.features.feed.fragment.FeedFragment
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import com.fennovio.curiousapp.shared.view.adapter.PostsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Post actions in the rows of the feed and of a profile. */
class PostRowsTest : AppTest() {

    private fun back(main: MainActivity) {
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun feedRowLikesSharesAndOpensTheLikersThePostAndTheProfile() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val liker = uniqueName("liker")
        val me = uniqueName("reader")
        val key = signIn(me)
        // reader follows owner so owner's answer appears in reader's feed.
        call(key, "POST", "profile/follow/create", "username" to owner, "via" to "profile")
        val id = answeredQuestion(signIn(uniqueName("asker")), ownerKey, owner, "Row question?", "Row answer.")
        // A like from someone else first, so the count starts at 1 and the likers list has a name
        // to show.
        call(signIn(liker), "POST", "post/like", "postid" to id)
        val main = launchMain(key, me)

        val row = row(main, R.id.posts_rv, "Row answer.")
        row.click(R.id.like_bt)
        // The count updates at once, before the server has answered; the server's likers are then
        // awaited.
        assertEquals("2", row.findViewById<TextView>(R.id.like_tv).text.toString())
        idleUntil { likers(key, id) == setOf(me, liker) }
        row.click(R.id.like_bt)
        assertEquals("1", row.findViewById<TextView>(R.id.like_tv).text.toString())
        idleUntil { likers(key, id) == setOf(liker) }

        row.click(R.id.share_bt)
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.post_shared)) }
        // The share shows up among reader's own posts, marked as shared by reader.
        assertEquals(me, posts(key, me).single().getAsJsonObject("sharedBy").get("username").asString)

        // Tapping the like count opens the likers list.
        row.click(R.id.like_tv)
        idleUntil { main.shown() is UsersFragment && showsText(main, liker) }
        back(main)
        // The row is looked up again after Back because the list's views are rebuilt.
        row(main, R.id.posts_rv, "Row answer.").performClick()
        idleUntil { main.shown() is PostFragment && showsText(main, "Row question?") }
        back(main)
        row(main, R.id.posts_rv, "Row answer.").click(R.id.addressee_username_tv)
        idleUntil { (main.shown() as? ProfileFragment)?.username == owner && showsText(main, "Row answer.") }
    }

    @Test
    fun ownProfileRowsUndoAShareCopyTheLinkReportAndDelete() {
        val other = uniqueName("other")
        val otherKey = signIn(other)
        val me = uniqueName("owner")
        val key = signIn(me)
        val asker = signIn(uniqueName("asker"))
        val shared = answeredQuestion(asker, otherKey, other, "Shared question?", "Shared answer.")
        // reader shares other's answer through the server, only to the app itself.
        call(key, "POST", "post/share", "id" to shared, "curiouscat" to "true", "twitter" to "false", "facebook" to "false")
        val mine = answeredQuestion(asker, key, me, "My question?", "My answer.")
        val main = launchMain(key, me)
        main.tab(R.id.navigation_profile)
        val report = main.getString(R.string.report)
        val copyLink = main.getString(R.string.copy_link)

        row(main, R.id.posts_rv, "Shared answer.").click(R.id.more_bt)
        // On a post shared by the user the third menu item is undo_share.
        assertEquals(listOf(report, copyLink, main.getString(R.string.undo_share)), menuTitles())
        pickMenu(main.getString(R.string.undo_share))
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.post_undo_shared)) }
        assertFalse(showsText(main, "Shared answer."))
        // After the undo only the user's own answer is left among the user's posts.
        assertEquals(listOf(mine), posts(key, me).map { it.get("id").asString })

        row(main, R.id.posts_rv, "My answer.").click(R.id.more_bt)
        // On the user's own answer delete takes the place of undo_share.
        assertEquals(listOf(report, copyLink, main.getString(R.string.delete)), menuTitles())
        pickMenu(copyLink)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is built from the username and the post id.
        assertEquals("https://curiouscat.live/$me/post/$mine", clipboard.primaryClip!!.getItemAt(0).text.toString())

        row(main, R.id.posts_rv, "My answer.").click(R.id.more_bt)
        pickMenu(report)
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.question_reported)) }

        row(main, R.id.posts_rv, "My answer.").click(R.id.more_bt)
        pickMenu(main.getString(R.string.delete))
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.question_deleted)) }
        assertFalse(showsText(main, "My answer."))
        assertEquals(emptyList<Any>(), posts(key, me))
    }

    // A post without its likes count, users or link data
    @Test
    fun rowOfAPostWithoutCountOrUsersShowsZeroLikesAndOpensNothing() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val me = uniqueName("reader")
        val key = signIn(me)
        call(key, "POST", "profile/follow/create", "username" to owner, "via" to "profile")
        val id = answeredQuestion(signIn(uniqueName("asker")), ownerKey, owner, "Full question?", "Full answer.")
        val main = launchMain(key, me)
        val list = row(main, R.id.posts_rv, "Full answer.").parent as RecyclerView
        (list.adapter as PostsAdapter).setItems(mutableListOf(Post(id = id, liked = "false", comment = "Bare question?", reply = "Bare answer.")))

        val row = row(main, R.id.posts_rv, "Bare answer.")
        assertEquals("0", row.findViewById<TextView>(R.id.like_tv).text.toString())
        row.click(R.id.like_bt)
        // A missing count shows as 0, and a like still adds one.
        assertEquals("1", row.findViewById<TextView>(R.id.like_tv).text.toString())
        // None of these taps may open anything; the feed must still be shown afterwards.
        for (view in listOf(R.id.addressee_avatar_iv, R.id.addressee_username_tv, R.id.sender_avatar_iv, R.id.sender_username_tv, R.id.reply_bt)) {
            row.click(view)
        }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.shown() is FeedFragment)
        row.click(R.id.more_bt)
        pickMenu(main.getString(R.string.copy_link))
        // Without link data copy_link puts nothing on the clipboard.
        assertFalse((main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())
    }

    // Requests that can't reach the server show the error snackbar, not a crash
    @Test
    fun aRowActionAndALoadShowTheErrorSnackbarOnceTheServerIsOutOfReach() {
        // A fresh StubServer on any free port, which the test can stop while the app is running.
        stub = StubServer.start(0)
        pointAppAtStub()
        val me = uniqueName("offline")
        val key = signIn(me)
        answeredQuestion(signIn(uniqueName("asker")), key, me, "Still online?", "Not for long.")
        val main = launchMain(key, me)
        main.tab(R.id.navigation_profile)
        val row = row(main, R.id.posts_rv, "Not for long.")
        // Stopped only after the row has loaded, so the like request below is the one that fails.
        stub.stop()

        row.click(R.id.like_bt)
        idleUntil { showsText(main, main.getString(R.string.error)) }
        main.tab(R.id.navigation_feed)
        // A failed list load shows the retry text, unlike the row action's error message.
        idleUntil { showsText(main, main.getString(R.string.retry)) }
    }
}
