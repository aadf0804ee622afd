/*
 * Builds a SearchResponse from an object holding a "cod" status and a "results" array, parsing
 * each result as UserData with the injected Gson. JSON null or a non-object element gives null.
 */
package com.fennovio.curiousapp.api.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.api.response.model.UserData

import java.lang.reflect.Type

class SearchResponseDeserializer(val gson: Gson) : JsonDeserializer<SearchResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SearchResponse? {
        var searchResponse: SearchResponse? = null
        if (json != null && json.isJsonObject) {

            val jsonObject = json.asJsonObject
            // A reply without "cod" defaults to status code 0.
            var cod = 0
            if (jsonObject.get("cod") != null) {
                cod = jsonObject.get("cod").asInt
            }
            val userList = mutableListOf<UserData>()

            // A reply with no "results" key still gives a non-null empty list; for example,
            // {"cod":1} becomes SearchResponse(cod = 1, results = []).
            if (jsonObject.get("results") != null) {
                val resultsArray = jsonObject.getAsJsonArray("results")

                for (resultElement in resultsArray) {
                    val userData: UserData = gson.fromJson(resultElement, UserData::class.java)
                    userList.add(userData)
                }
            }

            searchResponse = SearchResponse(cod = cod, results = userList)
        }
        return searchResponse
    }
}
