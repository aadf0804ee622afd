/*
 * Checks the screens reached from Settings rows: the word blacklist, blocked posts, blocked users
 * and active sessions, plus the standalone test screen. Each test seeds the server with direct
 * calls under a fresh user, then opens Settings and taps the row. It builds the activity that the
 * row started with `started`, and polls until the list shows the expected row texts. Changes made
 * on screen are confirmed by reading the server back with the same key. The sessions test then
 * signs in again through the login screen that closing all sessions leads to.
 */
package com.fennovio.curiousapp.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.texts
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.preferences.activesessions.activity.ActiveSessionsActivity
import com.fennovio.curiousapp.features.preferences.blockedposts.activity.BlockedPostsActivity
import com.fennovio.curiousapp.features.preferences.blockedusers.activity.BlockedUsersActivity
import com.fennovio.curiousapp.features.preferences.wordblacklist.activity.WordBlacklistActivity
import com.fennovio.curiousapp.features.test.activity.TestActivity
import com.fennovio.curiousapp.service.SharedPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class SettingsScreensTest : SettingsAppTest() {

    /**
     * Gives the server's blacklist in its own order, so it can be compared with the rows on
     * screen.
     */
    private fun words(key: String) = call(key, "GET", "wordblacklist/get").getAsJsonArray("words").map { it.asString }

    /** A finger tap on a row, as the list's item-click listener reads it. */
    private fun tap(list: RecyclerView, position: Int) {
        // `position` indexes the laid-out children, which matches the adapter position only while
        // the first row is at the top.
        val row = list.getChildAt(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        // The down and up are 50 ms apart at the row's centre, which the listener counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun wordBlacklistListsAddsAndRemovesWords() {
        val name = uniqueName("words")
        val key = signIn(name)
        call(key, "POST", "wordblacklist/add", "word" to "alpha")
        val settings = openSettings(key, name)
        click(settings, "word_blacklist")
        val screen = started<WordBlacklistActivity>(settings)
        val list = screen.findViewById<RecyclerView>(R.id.blacklisted_words_rv)
        idleUntil { texts(list) == listOf("alpha") }

        // The button opens a dialog holding the input field; idling lets it appear before
        // `dialog()` looks it up.
        screen.findViewById<View>(R.id.add_word_to_blacklist_fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog().findViewById<EditText>(R.id.add_word_to_blacklist_et)!!.setText("beta")
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        idleUntil { texts(list) == listOf("alpha", "beta") }
        assertEquals(listOf("alpha", "beta"), words(key))

        // Tapping a row asks for confirmation; confirming removes "alpha" both from the list and
        // on the server.
        tap(list, 0)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        idleUntil { texts(list) == listOf("beta") }
        assertEquals(listOf("beta"), words(key))
    }

    @Test
    fun blockedPostsShowTheirAgeBlockedTimeAndQuestion() {
        val name = uniqueName("blockposts")
        val key = signIn(name)
        // Another user asks the question so that it lands in this user's inbox, where its id can
        // be read and then blocked.
        call(signIn(uniqueName("asker")), "POST", "post/create", "to" to name, "anon" to "false", "question" to "Blocked one?")
        val id = call(key, "GET", "inbox").getAsJsonArray("posts")[0].asJsonObject["id"].asString
        call(key, "POST", "post/block/create", "post" to id)

        val settings = openSettings(key, name)
        click(settings, "blocked_posts")
        val list = started<BlockedPostsActivity>(settings).findViewById<RecyclerView>(R.id.blocked_posts_rv)
        idleUntil { texts(list).isNotEmpty() }
        // The stub's question clock may run a few seconds ahead of the wall clock
        val row = texts(list).single()
        assertTrue(row, Regex("Asked -?\\d+s ago, blocked \\d+s ago\nBlocked one\\?").matches(row))
    }

    @Test
    fun blockedUsersAreListedByName() {
        val name = uniqueName("blockusers")
        val key = signIn(name)
        val blocked = listOf(uniqueName("blocked"), uniqueName("blocked"))
        blocked.forEach {
            val id = call(signIn(it), "GET", "me").getAsJsonObject("user")["id"].asString
            call(key, "POST", "profile/block/create", "id" to id)
        }

        val settings = openSettings(key, name)
        click(settings, "blocked_users")
        val list = started<BlockedUsersActivity>(settings).findViewById<RecyclerView>(R.id.blocked_users_rv)
        idleUntil { texts(list).isNotEmpty() }
        // Compared as sets because the order of blocked users on screen is not asserted.
        assertEquals(blocked.toSet(), texts(list).toSet())
    }

    @Test
    fun activeSessionsAreListedAndAfterClosingThemAllSigningInAgainWorks() {
        val name = uniqueName("sessions")
        val key = signIn(name)
        // Signing in twice as the same name opens two sessions, which is why two rows are
        // expected.
        val otherKey = signIn(name)
        val settings = openSettings(key, name)
        click(settings, "active_sessions")
        val screen = started<ActiveSessionsActivity>(settings)
        val list = screen.findViewById<RecyclerView>(R.id.active_sessions_rv)
        idleUntil { texts(list).size == 2 }
        // The sessions were opened by this JVM's HTTP client, whose user agent is "Java/<version>"
        texts(list).forEach { assertTrue(it, Regex("Java/\\S+\nLast used \\d+s ago").matches(it)) }

        // Closing all sessions finishes the screen and ends every session, including `otherKey`,
        // which the server then rejects with 401.
        screen.findViewById<View>(R.id.close_all_sessions_bt).performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        idleUntil { screen.isFinishing }
        assertEquals(401, call(otherKey, "GET", "me")["cod"].asInt)

        // The finished screen has asked for the login screen, and signing in there with consent
        // refused must still store the username.
        signInOn(started<LoginActivity>(screen), name, disagree)
        assertEquals(name, SharedPreferencesService(RuntimeEnvironment.getApplication()).username)
        // Without consent neither the screens nor the sign-in were tagged
        assertTrue(ShadowLog.getLogsForTag("AnalyticsService").isEmpty())
    }

    @Test
    fun testScreenButtonShowsTheTestingSnackbar() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestActivity::class.java)
        val screen = Robolectric.buildActivity(TestActivity::class.java, intent).setup().get()
        // The snackbar text is checked on the screen after the main looper has run the click's
        // work.
        screen.findViewById<View>(R.id.fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(showsText(screen, screen.getString(R.string.testing)))
    }
}
