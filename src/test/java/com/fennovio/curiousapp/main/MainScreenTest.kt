/*
 * Checks MainActivity's navigation: the bottom tabs, the search and settings menu items, reloading
 * on reselect and where errors appear after returning from Settings. Tests sign in through the
 * server, start main with launchMain or by filling SharedPreferencesService themselves, and assert
 * on the fragment returned by shown. The last test steps both activities' lifecycles by hand so
 * that MainActivity goes through a real pause, stop, restart and resume before a failing request.
 */
package com.fennovio.curiousapp.main

import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.idle
import com.fennovio.curiousapp.screen
import com.fennovio.curiousapp.shown
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.features.discoverposts.fragment.DiscoverPostsFragment
import com.fennovio.curiousapp.features.feed.fragment.FeedFragment
import com.fennovio.curiousapp.features.inbox.fragment.InboxFragment
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.notification.fragment.NotificationFragment
import com.fennovio.curiousapp.features.preferences.settings.activity.SettingsActivity
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.features.search.fragment.SearchFragment
import com.fennovio.curiousapp.service.SharedPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    @Test
    fun opensOnTheFeedShowsEachTabAndTheMenuScreens() {
        val name = uniqueName("tabs")
        val main = launchMain(signIn(name), name)
        main.screen<FeedFragment>()

        // Visits every tab and ends back on the feed, asserting the exact fragment class after
        // each switch.
        listOf(
            R.id.navigation_inbox to InboxFragment::class.java,
            R.id.navigation_notifications to NotificationFragment::class.java,
            R.id.navigation_discover to DiscoverPostsFragment::class.java,
            R.id.navigation_profile to ProfileFragment::class.java,
            R.id.navigation_feed to FeedFragment::class.java
        ).forEach { (tab, screen) ->
            main.tab(tab)
            idle()
            assertEquals(screen, main.shown()!!.javaClass)
        }

        // Search is a detail screen: it goes on the back stack and Back returns to the tab
        main.tab(R.id.navigation_discover)
        idle()
        shadowOf(main).clickMenuItem(R.id.action_search)
        idle()
        main.screen<SearchFragment>()
        main.onBackPressed()
        idle()
        // Back leaves search and shows the tab it was opened from.
        main.screen<DiscoverPostsFragment>()

        shadowOf(main).clickMenuItem(R.id.action_settings)
        // Settings is a separate activity, so only the intent started for it is checked.
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun reselectingTheShownTabReloadsIt() {
        val reader = uniqueName("reader")
        val author = uniqueName("author")
        val readerKey = signIn(reader)
        val authorKey = signIn(author)
        // reader follows author so that author's answers appear in reader's feed.
        call(readerKey, "POST", "profile/follow/create", "username" to author)
        answeredQuestion(readerKey, authorKey, author, "What came first?", "The first answer")
        val main = launchMain(readerKey, reader)
        idleUntil { showsText(main, "The first answer") }

        // Created after the feed has loaded; a plain idle must not bring it in, only the reselect
        // below.
        answeredQuestion(readerKey, authorKey, author, "And then?", "A newer answer")
        idle()
        assertFalse(showsText(main, "A newer answer"))
        // The feed tab is already shown, so this is a reselect, which must reload it.
        main.tab(R.id.navigation_feed)
        idleUntil { showsText(main, "A newer answer") }
    }

    // After Back from another activity, snackbars must be drawn on MainActivity
    @Test
    fun errorAfterComingBackFromSettingsShowsOnTheMainScreen() {
        val name = uniqueName("back")
        // The preferences are filled by hand instead of using launchMain so that the activity
        // controller is kept for stepping the lifecycle.
        val preferences = SharedPreferencesService(RuntimeEnvironment.getApplication())
        preferences.sessionKey = signIn(name)
        preferences.username = name
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()

        shadowOf(main).clickMenuItem(R.id.action_settings)
        // The calls below follow the order Android uses when one activity opens another and Back
        // returns: main pauses, Settings is set up, main stops; then Settings pauses, main
        // restarts and resumes, Settings stops and is destroyed.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity)
        mainController.pause()
        settings.setup()
        mainController.stop()
        // Back from Settings
        settings.pause()
        mainController.restart().resume()
        settings.stop().destroy()

        // A key the server does not know makes the notifications load fail, and its error must be
        // drawn on main.
        preferences.sessionKey = "unknown-session"
        main.tab(R.id.navigation_notifications)
        idleUntil { showsText(main, main.getString(R.string.error)) }
    }
}
