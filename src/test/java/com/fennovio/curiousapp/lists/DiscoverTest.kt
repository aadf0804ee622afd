/*
 * Tests the Discover tab of MainActivity against the stub server. A recent answer's row opens the
 * post, its sender name opens the asker's profile and its like count opens the likers list. The
 * discover-users screen lists new users and opens the Twitter list. Each step clicks a view, runs
 * the main looper, checks the fragment shown and its arguments, then goes back and waits for the
 * list to be laid out again.
 */
package com.fennovio.curiousapp.lists

import android.view.View
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.discoverusers.fragment.DiscoverUsersFragment
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import com.fennovio.curiousapp.hasRow
import com.fennovio.curiousapp.idle
import com.fennovio.curiousapp.list
import com.fennovio.curiousapp.row
import com.fennovio.curiousapp.screen
import com.fennovio.curiousapp.tab
import org.junit.Assert.assertEquals
import org.junit.Test

class DiscoverTest : AppTest() {

    /**
     * Goes back, then waits until the list is found again by id with the row laid out, because the
     * next step clicks that row.
     */
    private fun MainActivity.back(listId: Int, text: String) {
        onBackPressed()
        idleUntil { list(listId).hasRow(text) }
    }

    // The taps in Discover reach MainActivity, as the same list's taps in Feed do
    @Test
    fun recentAnswersOpenThePostTheAskerAndTheLikers() {
        val author = uniqueName("discovered")
        val asker = uniqueName("curious")
        val liker = uniqueName("fan")
        val viewer = uniqueName("browser")
        val askerKey = signIn(asker)
        val id = answeredQuestion(askerKey, signIn(author), author, "Seen anything new?", "A comet, $author")
        // The like gives the likers screen a row for the liker to wait for further down.
        call(signIn(liker), "POST", "post/like", "postid" to id)
        val answer = "A comet, $author"

        val main = launchMain(signIn(viewer), viewer)
        main.tab(R.id.navigation_discover)
        idleUntil { main.list(R.id.discover_posts_rv).hasRow(answer) }

        main.list(R.id.discover_posts_rv)!!.row(answer).performClick()
        idle()
        val post = main.screen<PostFragment>().requireArguments()
        assertEquals(author, post.getString("username"))
        // The post screen reads the id as an Int, while the likers screen below reads it as the
        // string the API returned.
        assertEquals(id.toInt(), post.getInt("postid"))
        main.back(R.id.discover_posts_rv, answer)

        main.list(R.id.discover_posts_rv)!!.row(answer).findViewById<View>(R.id.sender_username_tv).performClick()
        idle()
        assertEquals(asker, main.screen<ProfileFragment>().requireArguments().getString("username"))
        main.back(R.id.discover_posts_rv, answer)

        main.list(R.id.discover_posts_rv)!!.row(answer).findViewById<View>(R.id.like_tv).performClick()
        idle()
        val likers = main.screen<UsersFragment>().requireArguments()
        assertEquals("likes", likers.getString("mode"))
        assertEquals(id, likers.getString("postid"))
        idleUntil { main.list(R.id.users_rv).hasRow(liker) }
        main.back(R.id.discover_posts_rv, answer)

        main.findViewById<View>(R.id.discover_users_bt).performClick()
        idle()
        // screen() throws unless the fragment shown is a DiscoverUsersFragment, so this call is
        // the assertion.
        main.screen<DiscoverUsersFragment>()
    }

    @Test
    fun discoverUsersListsPeopleToFollowAndOpensTheTwitterList() {
        val viewer = uniqueName("looking")
        val main = launchMain(signIn(viewer), viewer)
        val newcomer = uniqueName("newcomer")
        // Signing in creates the newcomer on the stub, so the discover-users list and the Twitter
        // list have a name to show.
        signIn(newcomer)
        main.tab(R.id.navigation_discover)
        idle()
        main.findViewById<View>(R.id.discover_users_bt).performClick()
        idleUntil { main.list(R.id.discover_users_rv).hasRow(newcomer) }

        main.list(R.id.discover_users_rv)!!.row(newcomer).performClick()
        idle()
        assertEquals(newcomer, main.screen<ProfileFragment>().requireArguments().getString("username"))
        main.back(R.id.discover_users_rv, newcomer)

        main.findViewById<View>(R.id.discover_from_twitter_bt).performClick()
        idle()
        assertEquals("twitter", main.screen<UsersFragment>().requireArguments().getString("mode"))
        idleUntil { main.list(R.id.users_rv).hasRow(newcomer) }
    }
}
