/*
 * Tests the notifications list of MainActivity. A follow, a like and a reply made through the stub
 * API each give one row. The follow row opens the follower's profile, and the like and reply rows
 * open the post. Rows lacking a post or a user are then set straight into the adapter and clicked,
 * and the notifications screen must stay shown.
 */
package com.fennovio.curiousapp.lists

import android.widget.TextView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.model.Notification
import com.fennovio.curiousapp.api.response.model.UserData
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.notification.fragment.NotificationFragment
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.idle
import com.fennovio.curiousapp.list
import com.fennovio.curiousapp.row
import com.fennovio.curiousapp.screen
import com.fennovio.curiousapp.shared.view.adapter.NotificationsAdapter
import com.fennovio.curiousapp.tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationsTest : AppTest() {

    @Test
    fun followLikeAndReplyRowsOpenTheProfileOrThePost() {
        val me = uniqueName("notified")
        val follower = uniqueName("follower")
        val liker = uniqueName("liker")
        val replier = uniqueName("replier")
        val meKey = signIn(me)
        val likerKey = signIn(liker)
        call(signIn(follower), "POST", "profile/follow/create", "username" to me)
        // The liker asks and the user answers, then the liker likes that answer, which gives the
        // like notification.
        val liked = answeredQuestion(likerKey, meKey, me, "Do you like tea?", "Green tea only")
        call(likerKey, "POST", "post/like", "postid" to liked)
        // Here the user asks and the replier answers, so the reply notification is about the
        // user's question.
        val replied = answeredQuestion(meKey, signIn(replier), replier, "Where do you live?", "By the sea")

        val main = launchMain(meKey, me)
        main.tab(R.id.navigation_notifications)
        // Exactly three rows: one each for the follow, the like and the reply.
        idleUntil { main.list(R.id.notifications_rv)?.childCount == 3 }
        // Each row's text is the other user's name, a space and the action string.
        assertTrue(showsText(main, "$follower ${main.getString(R.string.notification_action_follow)}"))
        assertTrue(showsText(main, "$liker ${main.getString(R.string.notification_action_like)}"))
        assertTrue(showsText(main, "$replier ${main.getString(R.string.notification_action_reply)}"))

        main.list(R.id.notifications_rv)!!.row(follower).performClick()
        idle()
        assertEquals(follower, main.screen<ProfileFragment>().requireArguments().getString("username"))
        back(main)

        main.list(R.id.notifications_rv)!!.row(liker).performClick()
        opensPost(main, liker, liked, "Green tea only")
        back(main)

        main.list(R.id.notifications_rv)!!.row(replier).performClick()
        opensPost(main, replier, replied, "By the sea")
        back(main)

        // Like and reply rows without their post, a row without its user
        val list = main.list(R.id.notifications_rv)!!
        (list.adapter as NotificationsAdapter).setItems(listOf(Notification("follow", null),
            Notification("like", UserData(username = liker)), Notification("reply", UserData(username = replier))))
        // idle lets the adapter change lay out the three rows before
        // findViewHolderForAdapterPosition is asked for them.
        idle()
        // The row built with a null user shows an empty title instead of a name.
        assertEquals("", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.notification_title_tv).text.toString())
        for (position in 0..2) {
            // Each click must open nothing, since these rows lack the user or post to go to. The
            // screen check after the loop confirms this.
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        // screen() throws unless the NotificationFragment is still shown.
        main.screen<NotificationFragment>()
    }

    /**
     * The post screen must receive the username and the id as an Int, and the reply must appear
     * once the post is fetched.
     */
    private fun opensPost(main: MainActivity, username: String, id: String, reply: String) {
        idle()
        val post = main.screen<PostFragment>().requireArguments()
        assertEquals(username, post.getString("username"))
        assertEquals(id.toInt(), post.getInt("postid"))
        idleUntil { showsText(main, reply) }
    }

    /**
     * Waits for all three rows again, because the list is looked up anew and the next click needs
     * its rows laid out.
     */
    private fun back(main: MainActivity) {
        main.onBackPressed()
        idleUntil { main.list(R.id.notifications_rv)?.childCount == 3 }
    }
}
