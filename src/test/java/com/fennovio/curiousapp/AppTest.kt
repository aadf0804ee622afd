package com.fennovio.curiousapp

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.service.SharedPreferencesService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base of the app's tests: one stub server per test JVM, the app pointed at it, users created
 * through the stub's API as another client would, and helpers to let the app's requests finish.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /**
         * This server is created once, when the class is loaded, and its users persist from test
         * to test. Names therefore come from uniqueName.
         */
        val server: StubServer = StubServer.start(0)
        private val names = AtomicInteger()

        /** A user name no other test uses. */
        fun uniqueName(prefix: String) = prefix + names.incrementAndGet()
    }

    /** The stub the app and the helpers talk to: the shared one, unless a test starts its own. */
    var stub: StubServer = server

    /** Each Robolectric sandbox (one per graphics mode) loads this class and its own stub: the app talks to this one. */
    @Before
    fun pointAppAtStub() {
        // A test that starts its own stub must assign it before this runs, for example in a field
        // initializer, because @Before runs after construction.
        System.setProperty("curiousapp.api.url", stub.apiUrl())
    }

    @After
    fun stopKoin() {
        // Koin's context is global to the JVM. Stopping it lets the next test's application start
        // Koin again.
        org.koin.core.context.stopKoin()
    }

    /** Signs in through the stub's stand-in for Twitter and returns the session key. */
    fun signIn(username: String): String {
        // The reply holds the token for the sign-in page and the authkey that pairs with the
        // verifier in the confirm call.
        val login = call(null, "GET", "login/twitter/?callback=x").getAsJsonObject("response")
        val token = login.get("oauth_token").asString
        // Everything after oauth_verifier= is taken, so the verifier must be the last parameter of
        // the callback URL.
        val verifier = callbackUrl(token, username).substringAfter("oauth_verifier=")
        val authkey = login.get("authkey").asString
        return call(null, "GET", "login/twitterconfirm?oauth_verifier=$verifier&authkey=$authkey")
            .get("sessionkey").asString
    }

    /**
     * Taps the sign-in button and answers the consent dialog with that button; returns the web view
     * once it has been sent to the sign-in page.
     */
    fun openSignInPage(login: LoginActivity, consent: Int): WebView {
        login.findViewById<View>(R.id.login_twitter_bt).performClick()
        clickDialog(consent)
        val webView = login.findViewById<WebView>(R.id.web_view)
        idleUntil { shadowOf(webView).lastLoadedUrl?.contains("oauth_token=") == true }
        return webView
    }

    /**
     * Robolectric's WebView loads no pages: the stand-in sign-in page gives the callback URL that
     * the real page would redirect to, and it goes to the activity's WebViewClient.
     */
    fun finishSignIn(webView: WebView, username: String) {
        val token = shadowOf(webView).lastLoadedUrl!!.substringAfter("oauth_token=")
        shadowOf(webView).webViewClient.onPageFinished(webView, callbackUrl(token, username))
    }

    /** The URL the stand-in sign-in page sends the web view to. */
    fun callbackUrl(token: String, username: String): String {
        val connection = URL("http://127.0.0.1:${stub.port()}/oauth/authenticate?oauth_token=$token&screen_name=$username")
            .openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read instead of requesting the
        // callback URL.
        connection.instanceFollowRedirects = false
        return connection.getHeaderField("Location")
    }

    /** A request to the stub as the user with that key; form fields for POST. */
    fun call(key: String?, method: String, path: String, vararg form: Pair<String, String>): JsonObject {
        val connection = URL(stub.apiUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (key != null) {
            // The credentials are the current time in seconds and the key, joined by a colon.
            val credentials = "${System.currentTimeMillis() / 1000}:$key"
            // NO_WRAP keeps the encoded value free of the line break that Base64's default flags
            // append.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP))
        }
        if (method == "POST") {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { out ->
                out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
        }
        // inputStream throws for a status of 400 or more, and the body is then in errorStream.
        // Error bodies must be JSON as well.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
    }

    /** Asks a question and lets the addressee answer it; returns the answer's id. */
    fun answeredQuestion(askerKey: String, addresseeKey: String, addressee: String, question: String, reply: String): String {
        call(askerKey, "POST", "post/create", "to" to addressee, "anon" to "false", "question" to question)
        // The question is found by its text, so the question must be unique in that inbox.
        val id = call(addresseeKey, "GET", "inbox").getAsJsonArray("posts")
            .map { it.asJsonObject }.first { it.get("comment").asString == question }.get("id").asString
        call(addresseeKey, "POST", "post/publish", "id" to id, "reply" to reply, "twitter" to "false", "facebook" to "false")
        return id
    }

    /** Stores the session as a sign-in would, then starts the launcher. */
    fun launchMain(key: String, username: String): MainActivity {
        // The session has to be stored before setup(), so MainActivity starts already signed in.
        val preferences = SharedPreferencesService(RuntimeEnvironment.getApplication())
        preferences.sessionKey = key
        preferences.username = username
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper while the app's background requests finish, until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        // The wait is capped at 10 seconds. The condition is checked after each idle, so a
        // condition already met returns without sleeping.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // idle runs only what has been posted so far. Responses that arrive later are posted
            // afterwards, hence the loop.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in time")
            Thread.sleep(20)
        }
    }

    /** The texts of all visible text views under the activity's window. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun showsText(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

    /** The dialog in front, as the app's AlertDialog.Builder made it. */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Clicks a button of the dialog in front. */
    fun clickDialog(which: Int) {
        // which is a DialogInterface button constant, such as BUTTON_POSITIVE. idle runs the work
        // the click posts.
        dialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
