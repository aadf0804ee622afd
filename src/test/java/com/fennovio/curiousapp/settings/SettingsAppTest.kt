package com.fennovio.curiousapp.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.preferences.settings.activity.SettingsActivity
import com.fennovio.curiousapp.features.preferences.settings.fragment.SettingsFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Settings and the screens it opens, reached as the user reaches them. */
abstract class SettingsAppTest : AppTest() {

    /** Opens Settings from the main menu as that user and waits until the user's settings are loaded. */
    fun openSettings(key: String, name: String) = openSettings(launchMain(key, name))

    fun openSettings(main: MainActivity): SettingsActivity {
        // Clicks the settings item of the main activity's options menu.
        shadowOf(main).clickMenuItem(R.id.action_settings)
        // started also asserts that the intent is for SettingsActivity.
        val settings = started<SettingsActivity>(main)
        // The click handlers are wired only once `me` has answered
        idleUntil { preference<Preference>(settings, "logout").onPreferenceClickListener != null }
        return settings
    }

    fun <T : Preference> preference(settings: SettingsActivity, key: String): T {
        val host = settings.supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment) as NavHostFragment
        // The primary navigation fragment is the current destination; the `!!` fails the test when
        // the key is not in its preferences.
        return (host.childFragmentManager.primaryNavigationFragment as SettingsFragment).findPreference<T>(key)!!
    }

    fun checkbox(settings: SettingsActivity, key: String) = preference<CheckBoxPreference>(settings, key)

    /** Taps a row of the settings list. */
    fun click(settings: SettingsActivity, key: String) {
        preference<Preference>(settings, key).performClick()
        // Runs what the click posted before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts, as Android would, the activity that the given one has just asked for. */
    inline fun <reified T : Activity> started(from: Activity): T = Robolectric.buildActivity(T::class.java, startedIntent<T>(from)).setup().get()

    inline fun <reified T : Activity> startedIntent(from: Activity): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return intent
    }

    /** Signs in on the sign-in screen, answering its consent dialog with the given button; returns the screen. */
    fun signInOn(login: LoginActivity, name: String, consent: Int): LoginActivity {
        finishSignIn(openSignInPage(login, consent), name)
        // peek leaves the intent queued, so the caller can still start MainActivity from it.
        idleUntil { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return login
    }

    /**
     * Answers to the consent dialog.
     */
    val agree = DialogInterface.BUTTON_POSITIVE
    val disagree = DialogInterface.BUTTON_NEGATIVE
}
