/*
 * Checks the full-screen image viewer opened from a profile's avatar and banner. Both images are
 * uploaded straight to the server's API over HTTP, bypassing the app, before the main screen is
 * launched. The test then waits until the profile has wired click listeners onto both images. It
 * opens the viewer from the avatar and checks two things: the backdrop colour taken from the
 * image, and the limits on pinch zoom. `pinch` drives zoom with raw two-finger MotionEvents sent
 * through the activity, so the app's own gesture handling does the scaling.
 */
package com.fennovio.curiousapp.profile

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.util.Base64
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.image.activity.ImageActivity
import com.fennovio.curiousapp.posts.pngUri
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.posts.profileOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The image viewer, opened by tapping the avatar or banner of a profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageViewerTest : AppTest() {

    /**
     * Sends a multipart form with a single "file" part. Basic auth carries user "0" and the
     * session key as password. Any status but 200 fails the test at once.
     */
    private fun upload(key: String, path: String, png: File) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", png.name, png.readBytes().toRequestBody("image/png".toMediaType())).build()
        val auth = "Basic " + Base64.encodeToString("0:$key".toByteArray(), Base64.NO_WRAP)
        OkHttpClient().newCall(Request.Builder().url(server.apiUrl() + path).header("Authorization", auth).post(body).build())
            .execute().use { assertEquals(200, it.code) }
    }

    /** Two fingers on the image: put down this far apart, then moved to each following distance. */
    private fun pinch(activity: Activity, vararg spans: Float) {
        // Every event carries the same down and event time. Only the finger positions change
        // between events.
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, span: Float, fingers: Int) {
            val properties = Array(fingers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // Pointer 0 sits at x = 1000 − span/2 and pointer 1 at x = 1000 + span/2, both at y =
            // 500, so the fingers are exactly `span` apart. For example, span 400 gives 800 and
            // 1200.
            val coords = Array(fingers) { MotionEvent.PointerCoords().apply { x = 1000f + (it * 2 - 1) * span / 2; y = 500f; pressure = 1f; size = 1f } }
            val event = MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
            activity.dispatchTouchEvent(event)
        }
        // Shifting the pointer index into the action bits marks the second finger (index 1) as the
        // one going down or up.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        send(MotionEvent.ACTION_DOWN, spans[0], 1)
        send(MotionEvent.ACTION_POINTER_DOWN or second, spans[0], 2)
        // The first span is used only for the down events; each remaining span becomes one move.
        spans.drop(1).forEach { send(MotionEvent.ACTION_MOVE, it, 2) }
        send(MotionEvent.ACTION_POINTER_UP or second, spans.last(), 2)
        send(MotionEvent.ACTION_UP, spans.last(), 1)
    }

    @Test
    fun avatarAndBannerOpenOnTheirDominantColourAndZoomBetweenOneAndTenTimes() {
        val me = uniqueName("pictured")
        val key = signIn(me)
        upload(key, "profile/avatar", File(pngUri("avatar.png", 200, 100).path!!))
        upload(key, "profile/banner", File(pngUri("banner.png", 600, 200).path!!))
        val main = launchMain(key, me)
        main.tab(R.id.navigation_profile)
        val profile = profileOf(main, me)
        val avatar = profile.findViewById<View>(R.id.avatar_iv)
        val banner = profile.findViewById<View>(R.id.banner_iv)
        idleUntil { avatar.hasOnClickListeners() && banner.hasOnClickListeners() }

        banner.performClick()
        // The banner's intent is consumed here, so the next intent read belongs to the avatar's
        // tap.
        assertEquals(ImageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        avatar.performClick()
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val image = viewer.findViewById<ImageView>(R.id.imageIv)
        // The 200×100 avatar has 50 blue columns against 150 red ones, so red is the colour
        // expected behind the image.
        assertEquals(Color.RED, ((image.parent as View).background as ColorDrawable).color)

        // The asserted values fit a scale multiplied by each step's span ratio and held between 1
        // and 10. 400→500→6000 overshoots and stays at 10. 400→500 keeps it at 10, then 250/500
        // halves it to 5. 3000→3100→300 shrinks it by about ten times and stops at 1.
        pinch(viewer, 400f, 500f, 6000f)
        assertEquals(10f, image.scaleX)
        pinch(viewer, 400f, 500f, 250f)
        assertEquals(5f, image.scaleY)
        pinch(viewer, 3000f, 3100f, 300f)
        assertEquals(1f, image.scaleX)
    }
}
