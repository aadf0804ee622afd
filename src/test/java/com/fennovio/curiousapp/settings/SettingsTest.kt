/*
 * Checks the Settings screen's own rows against the test server. These include loading and saving
 * toggles, with the dependent week and month options, and undoing a toggle the server refuses.
 * They also cover disabling and deleting an account, logging out and signing in as someone else,
 * analytics consent, and the about rows. Server state is read through `me`, stored credentials
 * through SharedPreferencesService, and analytics through log lines under the "AnalyticsService"
 * tag. Each test opens Settings with `openSettings`, which waits until the user's settings are
 * loaded and the rows have handlers.
 */
package com.fennovio.curiousapp.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.preference.Preference
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.text.activity.TextActivity
import com.fennovio.curiousapp.service.SharedPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class SettingsTest : SettingsAppTest() {

    /**
     * A new service over the application's preferences on each access, so each read sees what the
     * app has stored by then.
     */
    private val preferences get() = SharedPreferencesService(RuntimeEnvironment.getApplication())

    private fun serverSettings(key: String) = call(key, "GET", "me").getAsJsonObject("settings")

    /**
     * Only the message text of each log entry is kept, for example "login" or "screen_view:
     * TextActivity".
     */
    private fun analyticsEvents() = ShadowLog.getLogsForTag("AnalyticsService").map { it.msg }

    @Test
    fun loadsTheUsersSettingsAndTheServerKeepsEachToggle() {
        val name = uniqueName("settings")
        val key = signIn(name)
        call(key, "POST", "settings/set", "setting" to "show_twitter", "value" to "true")

        val settings = openSettings(key, name)
        // show_twitter was set on the server before opening, so a checked box shows that the
        // screen loads the server's values. The other three boxes show their defaults.
        assertTrue(checkbox(settings, "show_twitter").isChecked)
        assertTrue(checkbox(settings, "allowanon").isChecked)
        assertFalse(checkbox(settings, "hidefollowstats").isChecked)
        assertFalse(checkbox(settings, "only_account_older_week").isEnabled)

        // The tap saves at once: the "Setting saved" message and the server's value are both
        // checked.
        click(settings, "hidefollowstats")
        idleUntil { showsText(settings, "Setting saved") }
        assertTrue(checkbox(settings, "hidefollowstats").isChecked)
        assertTrue(serverSettings(key)["hidefollowstats"].asBoolean)

        // The week and month options open up once the server has taken only_account
        click(settings, "only_account")
        idleUntil { checkbox(settings, "only_account_older_week").isEnabled }
        assertTrue(serverSettings(key)["only_account"].asBoolean)
        click(settings, "only_account_older_month")
        idleUntil { serverSettings(key)["only_account_older_month"].asBoolean }
        // Turning only_account off disables the dependent month option again, and the server
        // records false.
        click(settings, "only_account")
        idleUntil { !checkbox(settings, "only_account_older_month").isEnabled }
        assertFalse(serverSettings(key)["only_account"].asBoolean)
    }

    @Test
    fun aToggleTheServerRefusesIsUndone() {
        val name = uniqueName("refused")
        val key = signIn(name)
        val settings = openSettings(key, name)
        // Signed out everywhere meanwhile: the server now answers this device with 401
        call(key, "POST", "profile/sessions/close_all")

        // Both boxes show checked right after the tap, before the refused request comes back.
        for (box in listOf("show_facebook", "only_account")) {
            preference<Preference>(settings, box).performClick()
            assertTrue(checkbox(settings, box).isChecked)
        }
        idleUntil { !checkbox(settings, "show_facebook").isChecked && !checkbox(settings, "only_account").isChecked }
        assertTrue(showsText(settings, settings.getString(R.string.error)))
        // Since only_account was reverted, its dependent week option stays disabled.
        assertFalse(checkbox(settings, "only_account_older_week").isEnabled)
    }

    @Test
    fun disableAndDeleteReachTheServerWithTheUsersKeyAndEndTheSession() {
        fun endAccount(row: String, done: String): String {
            val name = uniqueName(row)
            val key = signIn(name)
            // show_twitter is set so that, after deletion, a false value proves that signing in
            // made a fresh account rather than reviving the old one.
            call(key, "POST", "settings/set", "setting" to "show_twitter", "value" to "true")
            val settings = openSettings(key, name)
            click(settings, row)
            clickDialog(DialogInterface.BUTTON_POSITIVE)
            idleUntil { showsText(settings, done) }
            // Ending the account leads to the login screen, finishes Settings and clears the
            // stored session key; the old key then gets 401.
            startedIntent<LoginActivity>(settings)
            assertTrue(settings.isFinishing)
            assertNull(preferences.sessionKey)
            assertEquals(401, call(key, "GET", "me")["cod"].asInt)
            return name
        }

        val disabled = endAccount("disable_account", "Account disabled")
        // The stand-in refuses to sign a disabled account in
        assertTrue(runCatching { signIn(disabled) }.isFailure)

        val deleted = endAccount("delete_account", "Account deleted")
        // Gone for good: signing in again makes a new account with the default settings
        assertFalse(serverSettings(signIn(deleted))["show_twitter"].asBoolean)
    }

    @Test
    fun afterLogoutSigningInAsAnotherUserShowsThatUser() {
        val first = uniqueName("first")
        val firstKey = signIn(first)
        call(firstKey, "POST", "settings/set", "setting" to "show_twitter", "value" to "true")
        val settings = openSettings(firstKey, first)
        assertTrue(checkbox(settings, "show_twitter").isChecked)

        click(settings, "logout")
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Logout clears both stored credentials locally right after confirming.
        assertNull(preferences.sessionKey)
        assertNull(preferences.username)
        assertTrue(settings.isFinishing)

        val second = uniqueName("second")
        val login = signInOn(started<LoginActivity>(settings), second, agree)
        assertEquals(second, preferences.username)
        // With consent given, the sign-in is tagged
        assertTrue(analyticsEvents().contains("login"))
        // The first user had show_twitter on, so an unchecked box shows that the second user's
        // settings were loaded, not the first's.
        val again = openSettings(started<MainActivity>(login))
        assertFalse(checkbox(again, "show_twitter").isChecked)
    }

    @Test
    fun screensAreTaggedOnlyWhileConsentIsGiven() {
        val name = uniqueName("consent")
        val settings = openSettings(signIn(name), name)
        assertTrue(analyticsEvents().isEmpty())

        // Each call opens the consent dialog, answers it, and clears the log so only later events
        // count. It then opens About and reports whether that screen's view was tagged.
        fun tagsAfter(answer: () -> Unit): Boolean {
            click(settings, "firebase_consent")
            answer()
            ShadowLog.clear()
            click(settings, "about")
            started<TextActivity>(settings)
            return analyticsEvents().contains("screen_view: TextActivity")
        }
        assertTrue(tagsAfter { clickDialog(agree) })
        assertFalse(tagsAfter { clickDialog(disagree) })
        // Consent can be given again after refusing; the answer given last decides.
        assertTrue(tagsAfter { clickDialog(agree) })
        // Dismissing the dialog refuses, as on the sign-in screen
        assertFalse(tagsAfter { dialog().cancel(); shadowOf(Looper.getMainLooper()).idle() })
    }

    @Test
    fun aboutRowsOpenTheStoreAndTheTextScreens() {
        val name = uniqueName("about")
        val settings = openSettings(signIn(name), name)

        // Rate the app opens a market link for this app's package.
        click(settings, "rate_the_app")
        val store = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.fennovio.curiousapp", store.dataString)

        mapOf(
            "about" to ("About" to "Ask questions, anonymously or not"),
            "privacy_policy" to ("Privacy policy" to "stores your session key"),
            "terms_and_conditions" to ("Terms and conditions" to "Be respectful"),
            "licenses" to ("Licenses" to "Retrofit and OkHttp: Apache License 2.0")
        ).forEach { (row, expected) ->
            click(settings, row)
            val screen = started<TextActivity>(settings)
            val text = screen.findViewById<TextView>(R.id.about_tv).text.toString()
            assertEquals(expected.first, screen.supportActionBar!!.title)
            // The text must contain its expected phrase and no "<", so no markup is left in what
            // is displayed.
            assertTrue(text, text.contains(expected.second) && !text.contains("<"))
        }
    }
}
