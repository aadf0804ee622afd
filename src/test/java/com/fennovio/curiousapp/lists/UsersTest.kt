/*
 * Exercises the followers, following and search user lists of MainActivity under Robolectric. Each
 * test builds its accounts and follows through direct server calls with the keys signIn returns,
 * launches the main screen as one user, then drives views with the shared tab, list, row and
 * screen helpers. Loads are asynchronous, so idleUntil polls for the expected rows or counts
 * before asserting. The first test walks profile counts, the list, another profile and back, then
 * saves and restores the activity; the second covers search input with spaces and empty input.
 */
package com.fennovio.curiousapp.lists

import android.app.Instrumentation
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import com.fennovio.curiousapp.hasRow
import com.fennovio.curiousapp.idle
import com.fennovio.curiousapp.list
import com.fennovio.curiousapp.row
import com.fennovio.curiousapp.screen
import com.fennovio.curiousapp.shown
import com.fennovio.curiousapp.tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class UsersTest : AppTest() {

    @Test
    fun profileCountsOpenFollowersAndFollowingAndARowOpensThatProfile() {
        val me = uniqueName("counted")
        val fan = uniqueName("fanof")
        val idol = uniqueName("idol")
        val meKey = signIn(me)
        // fan follows me and me follows idol, so me has exactly one follower and one followee, and
        // each list must show only its own one.
        call(signIn(fan), "POST", "profile/follow/create", "username" to me)
        // The key is unused; this sign-in only has to happen before me follows idol.
        signIn(idol)
        call(meKey, "POST", "profile/follow/create", "username" to idol)

        val main = launchMain(meKey, me)
        main.tab(R.id.navigation_profile)
        // The profile counts arrive asynchronously; waiting for "1" makes sure fan's follow is
        // loaded before the count is tapped.
        idleUntil { main.findViewById<TextView>(R.id.followers_count_tv).text.toString() == "1" }

        main.findViewById<View>(R.id.followers_count_tv).performClick()
        idle()
        val followers = main.screen<UsersFragment>()
        // The list screen takes which list to load and whose from its "mode" and "username"
        // arguments.
        assertEquals("followers", followers.requireArguments().getString("mode"))
        assertEquals(me, followers.requireArguments().getString("username"))
        idleUntil { main.list(R.id.users_rv).hasRow(fan) }
        assertFalse(main.list(R.id.users_rv).hasRow(idol))
        main.list(R.id.users_rv)!!.row(fan).performClick()
        idle()
        // A tapped row opens a new profile screen for that row's user, passed as its "username"
        // argument.
        assertEquals(fan, main.screen<ProfileFragment>().requireArguments().getString("username"))
        idleUntil { showsText(main, fan) }

        // The first Back leaves fan's profile for the list, the second leaves the list for me's
        // profile tab.
        main.onBackPressed()
        idle()
        main.onBackPressed()
        // A following count of "1" tells me's own profile apart from fan's, whose following count
        // would differ.
        idleUntil { main.shown() is ProfileFragment && main.findViewById<TextView>(R.id.following_count_tv).text.toString() == "1" }
        // The label next to the count opens the following list as well.
        main.findViewById<View>(R.id.following_tv).performClick()
        idleUntil { main.list(R.id.users_rv).hasRow(idol) }
        assertFalse(main.list(R.id.users_rv).hasRow(fan))

        // The list whose view was destroyed on the back stack comes back the same after the
        // process died
        main.list(R.id.users_rv)!!.row(idol).performClick()
        idleUntil { main.shown() is ProfileFragment }
        // With idol's profile on top, the list fragment sits on the back stack without a view, so
        // after the restore its rows have to be rebuilt rather than kept.
        val state = Bundle()
        Instrumentation().callActivityOnSaveInstanceState(main, state)
        // setup(state) creates, starts, restores and resumes a new activity from the bundle, as a
        // relaunch after the process died would.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        restored.onBackPressed()
        idleUntil { restored.list(R.id.users_rv).hasRow(idol) }
    }

    @Test
    fun searchFindsNamesWithTheSpacesRemovedAndIgnoresEmptyInput() {
        val me = uniqueName("seeker")
        val wanted = uniqueName("hiddenname")
        signIn(wanted)
        val main = launchMain(signIn(me), me)
        shadowOf(main).clickMenuItem(R.id.action_search)
        // The first, empty search must have answered before the user's own one is sent
        idleUntil { main.findViewById<View>(R.id.loading_indicator_pb)?.visibility == View.GONE }

        // The typed text puts a space after "hidden" in wanted's name, so the row only appears if
        // the search removes the space.
        main.findViewById<EditText>(R.id.search_et).setText("hidden " + wanted.removePrefix("hidden"))
        main.findViewById<View>(R.id.search_bt).performClick()
        idleUntil { main.list(R.id.search_rv).hasRow(wanted) }

        main.findViewById<EditText>(R.id.search_et).setText("")
        main.findViewById<View>(R.id.search_bt).performClick()
        // A plain idle is enough here, since nothing should change.
        idle()
        assertEquals(View.VISIBLE, main.list(R.id.search_rv)!!.visibility)
        // The empty search is not sent: the earlier results stay visible and still hold wanted.
        assertTrue(main.list(R.id.search_rv).hasRow(wanted))
    }
}
