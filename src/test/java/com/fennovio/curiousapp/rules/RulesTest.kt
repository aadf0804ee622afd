/*
 * Unit checks of the rules the app's network and display code relies on, run inside the app test
 * environment so Koin and Android classes are available. The checks cover several things: that the
 * app's Gson instance maps the server's JSON field names onto the response models; and that
 * BaseRepository turns Retrofit responses into Success or Failure. They also check that
 * SharedUtils formats an age by its largest unit, and that RequestBodyUtils builds multipart and
 * form bodies with the field names the server expects.
 */
package com.fennovio.curiousapp.rules

import android.graphics.Bitmap
import com.fennovio.curiousapp.AppTest
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.base.repository.BaseRepository
import com.fennovio.curiousapp.other.ResultOf
import com.fennovio.curiousapp.shared.util.RequestBodyUtils
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/** The rules the jobs rest on: parsing the server's shapes, results, time ages, request bodies. */
class RulesTest : AppTest() {

    /**
     * Fetched from Koin under the "GSON" qualifier on each access, so the tests parse with the
     * same configured instance the app registers.
     */
    private val gson: Gson get() = GlobalContext.get().get(named("GSON"))

    @Test
    fun parsesTheServersShapes() {
        // Snake-case and lowercase keys are expected to land in camel-case properties:
        // additional_post becomes additionalPost and twitterid becomes twitterId. Counts arrive
        // and stay as strings.
        val profile = gson.fromJson(
            """{"cod":200,"posts":[{"id":"1"}],"additional_post":{"id":"7"},"userData":{"username":"ann"},
               "followers":"3","following":"2","followstatus":true,"twitterid":"9","blocked":false}""",
            ProfileResponse::class.java
        )
        assertEquals(listOf("1"), profile.posts.map { it.id })
        assertEquals("7", profile.additionalPost!!.id)
        assertEquals(listOf("ann", "3", "2", "9"), profile.userData.run { listOf(username, followers, following, twitterId) })
        assertEquals(true, profile.userData.followstatus)
        assertEquals(false, profile.userData.blocked)

        val found = gson.fromJson("""{"cod":200,"results":[{"username":"ann"},{"username":"bo"}]}""", SearchResponse::class.java)
        assertEquals(listOf("ann", "bo"), found.results.map { it.username })
        // A search answer without "results" still gives an empty list rather than null.
        assertTrue(gson.fromJson("""{"cod":200}""", SearchResponse::class.java).results.isEmpty())

        val post = gson.fromJson(
            """{"id":"3","sharedBy":{"id":"4","username":"cy"},
               "in_response_to":{"id":"2","comment":"why?","addresseeData":{"username":"di"}}}""",
            Post::class.java
        )
        assertEquals("cy", post.sharedBy!!.username)
        // The question's addressee name is exposed directly as `username` on the in-response-to
        // object.
        assertEquals(listOf("2", "why?", "di"), post.inResponseTo!!.run { listOf(id, comment, username) })
    }

    @Test
    fun resultOfFromBaseRepository() {
        val repository = BaseRepository()
        assertEquals("x", (repository.makeResultOf(Response.success("x")) as ResultOf.Success).value)
        // A success with no body (204) counts as a failure, the same as an HTTP error such as 401.
        assertTrue(repository.makeResultOf(Response.success<String>(204, null)) is ResultOf.Failure)
        assertTrue(repository.makeResultOf(Response.error<String>(401, "".toResponseBody())) is ResultOf.Failure)
    }

    @Test
    fun timeDifferenceShowsTheLargestUnit() {
        val context = RuntimeEnvironment.getApplication()
        val now = (System.currentTimeMillis() / 1000).toInt()
        // Ages are truncated to the largest whole unit: 150 s is 2m, 3 h 5 s is 3h, and 90061 s (1
        // d 1 h 1 m 1 s) is 1d.
        assertEquals("5s", SharedUtils.getTimeDifference(now - 5, context))
        assertEquals("2m", SharedUtils.getTimeDifference(now - 150, context))
        assertEquals("3h", SharedUtils.getTimeDifference(now - 3 * 3600 - 5, context))
        assertEquals("1d", SharedUtils.getTimeDifference(now - 90061, context))
    }

    @Test
    fun requestBodiesCarryTheServersFields() {
        val cacheDir = RuntimeEnvironment.getApplication().cacheDir
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val withPhoto = RequestBodyUtils.publishPostRequestBody("1", "hi", true, false, "9", true, bitmap, cacheDir) as MultipartBody
        assertEquals(listOf("id", "reply", "twitter", "facebook", "tenor_gif_id", "daily_question_id", "file"), names(withPhoto))
        // With null in place of "9" and of the bitmap, the daily_question_id and file parts are
        // left out, not sent empty.
        val textOnly = RequestBodyUtils.publishPostRequestBody("1", "hi", false, false, null, true, null, cacheDir) as MultipartBody
        assertFalse(names(textOnly).contains("daily_question_id"))
        assertFalse(names(textOnly).contains("file"))

        // The question body is form-encoded in the order to, anon, question, in_response_to, with
        // "?" escaped as %3F.
        val question = Buffer().also { RequestBodyUtils.createPostRequestBody("ann", "true", "why?", "5").writeTo(it) }.readUtf8()
        assertEquals("to=ann&anon=true&question=why%3F&in_response_to=5", question)
    }

    /**
     * Reads each part's name out of its Content-Disposition header, keeping the part order.
     */
    private fun names(body: MultipartBody) =
        body.parts.map { it.headers!!["Content-Disposition"]!!.substringAfter("name=\"").substringBefore("\"") }
}
