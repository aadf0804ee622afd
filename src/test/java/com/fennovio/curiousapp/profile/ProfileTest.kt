/*
 * Exercises another user's profile as opened from any username through MainActivity. Accounts,
 * follows and answered questions are set up first through direct server calls. The tests then
 * check the profile's counts and its paged answer list, and the followers and following screens.
 * They also cover asking by name and anonymously, with the length check, and following and
 * unfollowing. Finally they cover the overflow menu for another user and for oneself. Results are
 * confirmed by reading the server back with the relevant user's key, polling with `idleUntil`
 * because the app's requests complete asynchronously.
 */
package com.fennovio.curiousapp.profile

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import com.fennovio.curiousapp.posts.click
import com.fennovio.curiousapp.posts.menuTitles
import com.fennovio.curiousapp.posts.pickMenu
import com.fennovio.curiousapp.posts.profileOf
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A profile opened from any username. */
class ProfileTest : AppTest() {

    /**
     * Goes through the same entry point a tap on a username uses, then waits until the profile
     * shows that name.
     */
    private fun openProfile(main: MainActivity, name: String): View {
        main.onClickProfile(name)
        return profileOf(main, name)
    }

    /**
     * Gives usernames in the order the server lists them, so callers can compare against exact
     * lists.
     */
    private fun names(key: String, path: String) =
        call(key, "GET", path).getAsJsonArray("users").map { it.asJsonObject.get("username").asString }

    @Test
    fun showsTheUserPagesTheAnswersAndOpensFollowersAndFollowing() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val fan = uniqueName("fan")
        val fanKey = signIn(fan)
        call(fanKey, "POST", "profile/follow/create", "username" to owner, "via" to "profile")
        call(ownerKey, "POST", "profile/follow/create", "username" to fan, "via" to "profile")
        // 31 answers is one more than the 30 the list shows first, so reaching the 31st proves
        // that a second page is loaded.
        for (i in 1..31) answeredQuestion(fanKey, ownerKey, owner, "Question $i?", "Answer $i.")
        val me = uniqueName("reader")
        val main = launchMain(signIn(me), me)

        val profile = openProfile(main, owner)
        val count = { id: Int -> profile.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("31", "1", "1"), listOf(count(R.id.answers_count_tv), count(R.id.followers_count_tv), count(R.id.following_count_tv)))
        val answers = profile.findViewById<RecyclerView>(R.id.posts_rv)
        idleUntil { answers.adapter!!.itemCount == 30 }
        val scroll = profile.findViewById<NestedScrollView>(R.id.profile_sv)
        // Scrolling the outer scroll view to the bottom of its content is what pulls in the next
        // page of answers.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        idleUntil { answers.adapter!!.itemCount == 31 }

        profile.click(R.id.followers_tv)
        // Waiting for the fan's name as well ensures that the list has loaded, not just that the
        // fragment is shown.
        idleUntil { main.shown() is UsersFragment && showsText(main, fan) }
        assertEquals("followers", main.shown()!!.requireArguments().getString("mode"))
        main.onBackPressedDispatcher.onBackPressed()
        profileOf(main, owner).click(R.id.following_tv)
        idleUntil { main.shown() is UsersFragment && showsText(main, fan) }
        assertEquals("following", main.shown()!!.requireArguments().getString("mode"))
    }

    @Test
    fun asksByNameAndAnonymouslyAndRefusesShortQuestions() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val me = uniqueName("asker")
        val main = launchMain(signIn(me), me)
        val profile = openProfile(main, owner)
        val question = profile.findViewById<EditText>(R.id.question_et)
        fun inbox() = call(ownerKey, "GET", "inbox").getAsJsonArray("posts").map { it.asJsonObject }

        // "Hi?" is short enough to be refused: an error is shown and the typed text is kept for
        // editing.
        question.setText("Hi?")
        profile.click(R.id.send_bt)
        assertTrue(showsText(main, main.getString(R.string.question_too_short)))
        assertEquals("Hi?", question.text.toString())

        question.setText("Who are you?")
        profile.click(R.id.send_bt)
        idleUntil { inbox().size == 1 }
        profile.click(R.id.anon_switch)
        question.setText("Guess who?")
        profile.click(R.id.send_bt)
        idleUntil { inbox().size == 2 }
        // The inbox lists the newest question first, so the anonymous one sent second is
        // destructured first.
        val (anonymous, named) = inbox()
        assertEquals("Who are you?" to me, named.get("comment").asString to named.getAsJsonObject("senderData").get("username").asString)
        assertEquals("Guess who?" to "false", anonymous.get("comment").asString to anonymous.getAsJsonObject("senderData").get("username").asString)
    }

    @Test
    fun followsUnfollowsAndTheMenuReportsBlocksUnblocksAndOpensTwitter() {
        val owner = uniqueName("owner")
        val ownerKey = signIn(owner)
        val me = uniqueName("reader")
        val key = signIn(me)
        val main = launchMain(key, me)
        var profile = openProfile(main, owner)
        val follow = profile.findViewById<TextView>(R.id.follow_bt)

        // The button label flips immediately on the tap, before the server confirms, which is
        // checked separately by polling the following list.
        follow.performClick()
        assertEquals(main.getString(R.string.unfollow), follow.text.toString())
        idleUntil { names(key, "profile/following?username=$me") == listOf(owner) }
        follow.performClick()
        assertEquals(main.getString(R.string.follow), follow.text.toString())
        idleUntil { names(key, "profile/following?username=$me").isEmpty() }

        profile.click(R.id.more_bt)
        // For another user the menu offers Report, Twitter and Block, in that order.
        assertEquals(listOf("Report", "Twitter", "Block"), menuTitles())
        pickMenu("Twitter")
        val twitterId = call(ownerKey, "GET", "me").getAsJsonObject("user").get("twitterId").asString
        // The Twitter item opens a view intent built from the profile owner's twitterId, as the
        // server reports it.
        assertEquals("https://twitter.com/i/user/$twitterId", shadowOf(main).nextStartedActivity.dataString)

        profile.click(R.id.more_bt)
        pickMenu("Report")
        clickDialog(BUTTON_POSITIVE)
        idleUntil { showsText(main, main.getString(R.string.profile_reported)) }

        profile.click(R.id.more_bt)
        pickMenu("Block")
        clickDialog(BUTTON_POSITIVE)
        idleUntil { names(key, "profile/block/get") == listOf(owner) }
        // The profile is opened afresh after blocking; that fresh profile's menu offers Unblock.
        profile = openProfile(main, owner)
        profile.click(R.id.more_bt)
        pickMenu("Unblock")
        clickDialog(BUTTON_POSITIVE)
        idleUntil { names(key, "profile/block/get").isEmpty() }
    }

    @Test
    fun ownProfileIsSharedNotFollowedOrBlocked() {
        val me = uniqueName("owner")
        val main = launchMain(signIn(me), me)
        main.tab(R.id.navigation_profile)
        val profile = profileOf(main, me)

        // On one's own profile the follow button is gone and the menu has only Share and Twitter.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.follow_bt).visibility)
        profile.click(R.id.more_bt)
        assertEquals(listOf("Share", "Twitter"), menuTitles())
        pickMenu("Share")
        val chooser = shadowOf(main).nextStartedActivity
        // Share goes through a chooser wrapping an ACTION_SEND whose text is the profile's link
        // for this username.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "https://curiouscat.live/$me", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
