/*
 * Tests the inbox: answering with text and with a picked photo, the row popup actions and the
 * parsing and display of daily questions. Native graphics mode and the PickedImages shadow make
 * the picked PNG decode at its real size, so the app's resizing can be checked. Questions are
 * asked through the server with ask, the UI answers or acts on them through rows, menus and
 * dialogs, and the outcome is read back with the inbox, posts and blocked calls.
 */
package com.fennovio.curiousapp.posts

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.shared.view.adapter.QuestionsAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PickedImages::class])
class InboxTest : AppTest() {

    /**
     * Lists the user's unanswered questions as JSON objects, read from the server.
     */
    private fun inbox(key: String) = call(key, "GET", "inbox").getAsJsonArray("posts").map { it.asJsonObject }

    /**
     * Asks with "anon" set to "false", so the sender is known and their profile can be opened from
     * the row.
     */
    private fun ask(key: String, to: String, question: String) =
        call(key, "POST", "post/create", "to" to to, "anon" to "false", "question" to question)

    @Test
    fun answersWithTextAndWithAPhotoFromThePicker() {
        val me = uniqueName("inbox")
        val key = signIn(me)
        val askerKey = signIn(uniqueName("asker"))
        ask(askerKey, me, "In words?")
        ask(askerKey, me, "In a picture?")
        val main = launchMain(key, me)
        main.tab(R.id.navigation_inbox)

        // The reply button opens a dialog whose text field holds the answer; the positive button
        // sends it.
        row(main, R.id.inbox_rv, "In words?").click(R.id.reply_bt)
        dialog().findViewById<EditText>(R.id.question_et)!!.setText("Like this")
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.answer_sent)) }

        row(main, R.id.inbox_rv, "In a picture?").click(R.id.reply_bt)
        dialog().findViewById<View>(R.id.photo_image_bt)!!.performClick()
        // The photo button starts a picker for a result; the test takes that request and answers
        // it itself.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The returned uri points at a generated 1600x800 PNG, which the shadow decodes at full
        // size.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pngUri("reply.png", 1600, 800)))
        clickDialog(BUTTON_POSITIVE)

        idleUntil { posts(key, me).size == 2 }
        // The destructuring expects the later photo answer first and the text answer second.
        val (photo, text) = posts(key, me)
        assertEquals("Like this", text.get("reply").asString)
        // The picked image was resized to at most 1080 px before the upload
        val media = photo.getAsJsonObject("media")
        // 1600x800 scaled by 0.675 gives 1080x540: the longer side is capped at 1080 and the 2:1
        // ratio is kept.
        assertEquals(1080 to 540, media.get("w").asInt to media.get("h").asInt)
        assertTrue(URL(media.get("img").asString).readBytes().isNotEmpty())
        // Both answered questions have left the inbox.
        assertEquals(emptyList<JsonObject>(), inbox(key))
    }

    @Test
    fun popupBlocksUnblocksReportsAndDeletesAndTheSenderOpensTheirProfile() {
        val me = uniqueName("inbox")
        val key = signIn(me)
        val asker = uniqueName("asker")
        val askerKey = signIn(asker)
        ask(askerKey, me, "Block me?")
        ask(askerKey, me, "Delete me?")
        val main = launchMain(key, me)
        main.tab(R.id.navigation_inbox)
        // Question texts of the user's blocked questions, read from the server.
        fun blocked() = call(key, "GET", "post/block/get").getAsJsonArray("result").map { it.asJsonObject.get("question").asString }

        row(main, R.id.inbox_rv, "Block me?").click(R.id.more_bt)
        pickMenu(main.getString(R.string.block))
        clickDialog(BUTTON_POSITIVE)
        idleUntil { blocked() == listOf("Block me?") }
        row(main, R.id.inbox_rv, "Block me?").click(R.id.more_bt)
        pickMenu(main.getString(R.string.block))
        // Block on a question that is already blocked opens a dialog titled unblock_question, so
        // the same menu item toggles.
        assertEquals(main.getString(R.string.unblock_question), dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        clickDialog(BUTTON_POSITIVE)
        idleUntil { blocked().isEmpty() && showsText(main, main.getString(R.string.question_unblocked)) }

        row(main, R.id.inbox_rv, "Block me?").click(R.id.more_bt)
        pickMenu(main.getString(R.string.report))
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.question_reported)) }

        row(main, R.id.inbox_rv, "Delete me?").click(R.id.more_bt)
        pickMenu(main.getString(R.string.delete))
        clickDialog(BUTTON_POSITIVE)
        // Only the deleted question is gone; blocking, unblocking and reporting left "Block me?"
        // in the inbox.
        idleUntil { inbox(key).map { it.get("comment").asString } == listOf("Block me?") }
        assertFalse(showsText(main, "Delete me?"))

        row(main, R.id.inbox_rv, "Block me?").click(R.id.sender_username_tv)
        profileOf(main, asker)
    }

    // The community author of a daily question is parsed and shown on the question; one without a
    // username is shown like no author.
    @Test
    fun dailyQuestionShowsItsCommunityAuthor() {
        val me = uniqueName("inbox")
        val key = signIn(me)
        ask(signIn(uniqueName("asker")), me, "Ordinary question?")
        // Two daily questions: the first has an author with a username, the second an author with
        // only an id.
        val json = """{"cod":200,"posts":[{"id":"41","timestamp":1,"comment":"Tea or coffee?","senderData":{"username":"false"},
            "daily_question":{"id":"7","pending":false,"community_author":{"id":"12","username":"teafan"}}},
            {"id":"42","timestamp":1,"comment":"Cats or dogs?","senderData":{"username":"false"},
            "daily_question":{"id":"8","pending":false,"community_author":{"id":"13"}}}]}"""
        // Parses with the app's own Gson from Koin, registered as "GSON", so the test uses the
        // same parsing setup as the app.
        val parsed = GlobalContext.get().get<Gson>(named("GSON")).fromJson(json, PostsResponse::class.java)
        assertEquals("teafan", parsed.posts[0].dailyQuestion!!.communityAuthor!!.username)

        val main = launchMain(key, me)
        main.tab(R.id.navigation_inbox)
        // The ordinary question's row gives access to the list, whose adapter is then filled with
        // the parsed posts directly, without a server load.
        val list = row(main, R.id.inbox_rv, "Ordinary question?").parent as RecyclerView
        (list.adapter as QuestionsAdapter).setItems(parsed.posts)
        val daily = row(main, R.id.inbox_rv, "Tea or coffee?").findViewById<TextView>(R.id.daily_question_tv)
        assertEquals(View.VISIBLE, daily.visibility)
        // The label is daily_question_by, a space, then the author's username.
        assertEquals(main.getString(R.string.daily_question_by) + " teafan", daily.text.toString())
        // The author without a username hides the label, as a post with no author would.
        assertEquals(View.GONE, row(main, R.id.inbox_rv, "Cats or dogs?").findViewById<View>(R.id.daily_question_tv).visibility)
    }
}
