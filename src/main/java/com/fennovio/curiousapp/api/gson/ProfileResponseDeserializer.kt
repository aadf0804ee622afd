/*
 * Builds a ProfileResponse by hand from the profile reply. It parses "userData", each entry of
 * "posts" and the optional "additional_post" with the injected Gson. It then copies the top-level
 * follow, account-id and block fields onto the parsed UserData and wraps everything with the
 * status code.
 */
package com.fennovio.curiousapp.api.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.api.response.model.UserData

import java.lang.reflect.Type

class ProfileResponseDeserializer(val gson: Gson) : JsonDeserializer<ProfileResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ProfileResponse? {
        var profileResponse: ProfileResponse? = null
        // Only a Kotlin null is screened out here; any JSON element that is not an object makes
        // asJsonObject throw.
        if (json != null) {
            val jsonObj = json.asJsonObject
            // A reply without "cod" gets status code 0.
            var cod = 0
            if (jsonObj.get("cod") != null) {
                cod = jsonObj.get("cod").asInt
            }

            // Because the declared type is non-null, a missing "userData" throws here.
            // getAsJsonArray below likewise needs "posts" to be present.
            val userData: UserData = gson.fromJson(jsonObj.get("userData"), UserData::class.java)
            val postsJsonArray = jsonObj.getAsJsonArray("posts")
            val postsList = mutableListOf<Post>()

            for (postElement in postsJsonArray) {
                val post: Post = gson.fromJson(postElement, Post::class.java)
                postsList.add(post)
            }

            val additionalPost: Post? = gson.fromJson(jsonObj.get("additional_post"), Post::class.java)
            // These assignments run after userData is parsed, so the top-level keys overwrite
            // whatever UserData read from its nested object. An absent key sets its field to null.
            userData.following =  jsonObj.get("following")?.asString
            userData.followers =  jsonObj.get("followers")?.asString
            userData.followstatus =  jsonObj.get("followstatus")?.asBoolean
            userData.facebookId =  jsonObj.get("facebookid")?.asString
            userData.twitterId =  jsonObj.get("twitterid")?.asString
            userData.blocked =  if (jsonObj.get("blocked") != null) {
                jsonObj.get("blocked").asBoolean
            } else {
                null
            }
            profileResponse = ProfileResponse(cod, postsList, additionalPost, userData)
        }
        return profileResponse
    }
}
