/*
 * Tests the post screen, opened through MainActivity.onClickPost as a tap on a post would: asking
 * a question in response to the post, liking, sharing, the menus of a reader and of the owner, and
 * deleting. openPost waits for the screen and the answer text, then returns the fragment's root
 * view, whose buttons the tests tap with click. Outcomes are checked on screen and through server
 * calls for the inbox, posts and likers.
 */
package com.fennovio.curiousapp.posts

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.shown
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The post screen, opened as a tap on a post opens it. */
class PostTest : AppTest() {

    private fun openPost(main: MainActivity, owner: String, id: String, reply: String): View {
        // onClickPost takes the id as an Int, while answeredQuestion returns it as a String.
        main.onClickPost(owner, id.toInt())
        idleUntil { main.shown() is PostFragment && showsText(main, reply) }
        return main.shown()!!.requireView()
    }

    @Test
    fun showsThePostAndAsksInResponseToIt() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val me = uniqueName("reader")
        val key = signIn(me)
        val id = answeredQuestion(key, ownerKey, owner, "Favourite book?", "The long one.")
        val main = launchMain(key, me)

        val post = openPost(main, owner, id, "The long one.")
        assertTrue(showsText(main, "Favourite book?") && showsText(main, owner))
        post.findViewById<EditText>(R.id.ask_in_relation_et).setText("Why that one?")
        // The typed question is sent to the post's owner and linked to this post.
        post.click(R.id.send_bt)

        idleUntil { showsText(main, main.getString(R.string.question_sent)) }
        // The owner's inbox holds only the new question, since the first one has been answered.
        val question = call(ownerKey, "GET", "inbox").getAsJsonArray("posts").single().asJsonObject
        assertEquals("Why that one?", question.get("comment").asString)
        // The new question names the post it responds to by id.
        assertEquals(id, question.getAsJsonObject("in_response_to").get("id").asString)
    }

    @Test
    fun likesUnlikesSharesAndOpensTheLikers() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val liker = uniqueName("liker")
        val me = uniqueName("reader")
        val key = signIn(me)
        val id = answeredQuestion(key, ownerKey, owner, "Tea?", "Always.")
        // A like from someone else first, so the count starts at 1 and the likers list has a name
        // to show.
        call(signIn(liker), "POST", "post/like", "postid" to id)
        val main = launchMain(key, me)
        val post = openPost(main, owner, id, "Always.")
        val count = post.findViewById<TextView>(R.id.like_tv)

        post.click(R.id.like_bt)
        // The count updates at once, before the server has answered; the server's likers are then
        // awaited.
        assertEquals("2", count.text.toString())
        idleUntil { likers(key, id) == setOf(me, liker) }
        post.click(R.id.like_bt)
        assertEquals("1", count.text.toString())
        idleUntil { likers(key, id) == setOf(liker) }

        post.click(R.id.share_bt)
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.post_shared)) }
        assertEquals(me, posts(key, me).single().getAsJsonObject("sharedBy").get("username").asString)

        // Only the addressee may delete, and only the sharer undo a share
        post.click(R.id.more_bt)
        // The reader's menu holds exactly report and copy link.
        assertEquals(listOf(main.getString(R.string.report), main.getString(R.string.copy_link)), menuTitles())

        count.performClick()
        // Tapping the like count opens the likers list.
        idleUntil { main.shown() is UsersFragment && showsText(main, liker) }
    }

    @Test
    fun ownPostMenuCopiesTheLinkReportsAndDeletes() {
        val me = uniqueName("owner")
        val key = signIn(me)
        val id = answeredQuestion(signIn(uniqueName("asker")), key, me, "Coffee?", "Never.")
        val main = launchMain(key, me)
        val post = openPost(main, me, id, "Never.")

        post.click(R.id.more_bt)
        pickMenu(main.getString(R.string.copy_link))
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://curiouscat.live/$me/post/$id", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Besides filling the clipboard, copying shows link_copied.
        assertTrue(showsText(main, main.getString(R.string.link_copied)))

        post.click(R.id.more_bt)
        pickMenu(main.getString(R.string.report))
        clickDialog(BUTTON_NEGATIVE)
        idleUntil { showsText(main, main.getString(R.string.question_reported)) }

        post.click(R.id.more_bt)
        pickMenu(main.getString(R.string.delete))
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.question_deleted)) }
        // After deleting, the post screen closes and the user has no posts left.
        assertFalse(main.shown() is PostFragment)
        assertEquals(emptyList<Any>(), posts(key, me))
    }
}
