/*
 * Covers the login flow. A freshly set up MainActivity starts LoginActivity and finishes itself;
 * LoginActivity is then built from that intent and its WebView is driven by openSignInPage and
 * finishSignIn. A completed sign-in must store the username and a session key that the server's
 * "me" endpoint accepts, and then return to MainActivity. A finished page without a verifier must
 * store no key and show the need_login message.
 */
package com.fennovio.curiousapp.login

import android.content.DialogInterface
import android.webkit.WebView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.service.SharedPreferencesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTest() {

    /**
     * Returns the WebView along with the activity because the tests feed page events to its client
     * and then inspect the activity.
     */
    private fun startSignIn(): Pair<LoginActivity, WebView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Main finishes so that it does not stay under the login screen.
        assertTrue(main.isFinishing)

        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        return login to openSignInPage(login, DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun signsInThroughTheStandInAndComesBackToMain() {
        val name = uniqueName("signin")
        val (login, webView) = startSignIn()

        finishSignIn(webView, name)

        // Success is signalled by LoginActivity starting MainActivity, which may happen only after
        // background work.
        idleUntil { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        val preferences = SharedPreferencesService(RuntimeEnvironment.getApplication())
        assertEquals(name, preferences.username)
        // Checks that the stored key really opens a session for this name, not just that some
        // value was saved.
        assertEquals(name, call(preferences.sessionKey, "GET", "me").getAsJsonObject("user").get("username").asString)
    }

    @Test
    fun noVerifierAsksToSignIn() {
        val (login, webView) = startSignIn()

        // The page-finished callback is called directly with a redirect that carries no verifier,
        // so no real page load is involved.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://curiouscat.me/?denied=x")

        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(showsText(login, login.getString(R.string.need_login)))
        // A denied sign-in leaves the session key unset.
        assertEquals(null, SharedPreferencesService(RuntimeEnvironment.getApplication()).sessionKey)
    }
}
