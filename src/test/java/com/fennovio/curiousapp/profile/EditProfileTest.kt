/*
 * Walks the edit-profile screen as a user would, against the test server. It opens the screen from
 * the own profile tab, saves a new username and ask-box text, then feeds two generated PNGs
 * through the image picker. The text changes are checked in the server's `me` answer. The images
 * are checked by downloading the URLs the server then reports and reading only their dimensions.
 * `pick` must come right after nothing else has started an activity, because it takes the next
 * activity started for a result and answers it.
 */
package com.fennovio.curiousapp.profile

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.features.editprofile.activity.EditProfileActivity
import com.fennovio.curiousapp.posts.PickedImages
import com.fennovio.curiousapp.posts.pngUri
import com.fennovio.curiousapp.tab
import com.fennovio.curiousapp.posts.profileOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** Edit profile, opened from the own profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PickedImages::class])
class EditProfileTest : AppTest() {

    /**
     * The button starts a chooser for a result. The test checks that the intent wrapped in
     * EXTRA_INTENT asks for ACTION_GET_CONTENT, then returns RESULT_OK with the image uri as its
     * data, as if the user had picked that file.
     */
    private fun pick(edit: EditProfileActivity, button: Int, image: Uri) {
        edit.findViewById<View>(button).performClick()
        val picker = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
    }

    /**
     * With inJustDecodeBounds set, decoding reads only the header: outWidth and outHeight are
     * filled in and no pixels are allocated. The result is width to height of the downloaded
     * image.
     */
    private fun size(url: String): Pair<Int, Int> {
        val bytes = URL(url).readBytes()
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        return options.outWidth to options.outHeight
    }

    @Test
    fun changesNameAndAskBoxAndUploadsAvatarAndBannerResized() {
        val me = uniqueName("editor")
        val key = signIn(me)
        val main = launchMain(key, me)
        main.tab(R.id.navigation_profile)
        profileOf(main, me).findViewById<View>(R.id.edit_profile_bt).performClick()
        // The tap on the edit button only records the intent; nothing starts the activity, so it
        // is built here from that intent.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val username = edit.findViewById<EditText>(R.id.username_et)
        // The current name is shown as the hint, while the field's text starts out separate from
        // it.
        assertEquals(me, username.hint.toString())

        val renamed = uniqueName("renamed")
        username.setText(renamed)
        edit.findViewById<EditText>(R.id.askbox_et).setText("Ask me about tea")
        edit.findViewById<View>(R.id.update_profile_bt).performClick()
        // Waits for the screen to show its title again before reading back from the server.
        idleUntil { showsText(edit, edit.getString(R.string.profile_edit)) }
        fun user() = call(key, "GET", "me").getAsJsonObject("user")
        assertEquals(renamed to "Ask me about tea", user().get("username").asString to user().get("askboxtext").asString)

        pick(edit, R.id.change_profile_pic_bt, pngUri("avatar.png", 1000, 500))
        pick(edit, R.id.change_banner_pic_bt, pngUri("banner.png", 2000, 1000))
        // The uploads finish asynchronously, so this polls `me` until both image fields exist.
        idleUntil { user().has("avatar") && user().has("banner") }
        // Aspect ratios are kept: the 1000×500 avatar comes back 400 wide, so 500·400/1000 = 200
        // high. The 2000×1000 banner comes back 1080 wide, so 1000·1080/2000 = 540 high.
        assertEquals(400 to 200, size(user().get("avatar").asString))
        assertEquals(1080 to 540, size(user().get("banner").asString))
    }
}
