package com.fennovio.curiousapp

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start example (README): does the host's part for the app under Robolectric, against the stub
 * server that AppTest starts. It launches the manifest's launcher intent, follows the activity it
 * hands over to, and prints and saves the screen shown. With -Dstart.user=NAME it signs in as that
 * user the way a person would and shows the screen it lands on. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs create, start and resume. follow then builds whatever the launcher activity
        // hands over to.
        var activity = follow(launch.component!!.className.let { Robolectric.buildActivity(Class.forName(it) as Class<Activity>, launch).setup().get() })

        val user = System.getProperty("start.user")
        if (user != null) {
            // This assumes no session is stored, so the launcher chain ends at LoginActivity.
            // Otherwise the cast throws.
            finishSignIn(openSignInPage(activity as LoginActivity, DialogInterface.BUTTON_POSITIVE), user)
            // activity is reassigned below, so the lambda gets a fixed reference.
            val signedIn = activity
            // peekNextStartedActivity leaves the intent in place, so follow can still take it.
            idleUntil { shadowOf(signedIn).peekNextStartedActivity() != null }
            val main = follow(activity)
            // Once the loading indicator is gone, the first load is over, so the capture shows
            // content.
            idleUntil { main.findViewById<View>(R.id.loading_indicator_pb)?.visibility == View.GONE }
            activity = main
        }
        show(activity)
    }

    /** Builds the activities that each finishing activity starts, as the host would. */
    private fun follow(start: Activity): Activity {
        var activity = start
        // The loop stops at the first activity that is not finishing, or one that finishes without
        // starting another.
        while (activity.isFinishing) {
            // nextStartedActivity removes the intent, so each started activity is built only once.
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        return activity
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}, title: ${activity.title}")
        print(activity.window.decorView, "  ")
        val root = activity.window.decorView
        // Under GraphicsMode NATIVE, draw produces real pixels. The root must already be laid out,
        // because createBitmap throws on a zero size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory.
        val file = File("target/start-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    /** Prints the visible texts and controls. */
    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Text views with empty text are skipped. Clickable groups are not printed, only their
        // children.
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        else if (view.isClickable && view !is ViewGroup) println("$indent${view.javaClass.simpleName}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), indent) }
    }
}
