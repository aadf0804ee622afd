/*
 * Turns a JSON object into an InResponseTo built from its "id" and "comment" strings and the
 * username of its nested "addresseeData" object. JSON null or any non-object element gives null.
 */
package com.fennovio.curiousapp.api.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fennovio.curiousapp.api.response.model.InResponseTo
import com.fennovio.curiousapp.api.response.model.UserData

import java.lang.reflect.Type

class InResponseToDeserializer(val gson: Gson) : JsonDeserializer<InResponseTo> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): InResponseTo? {
        var inResponseTo: InResponseTo? = null
        if (json != null && json.isJsonObject) {

            val jsonObject = json.asJsonObject
            val id = jsonObject["id"]?.asString
            val comment = jsonObject["comment"]?.asString
            // If addresseeData is missing, gson.fromJson returns null and reading username then
            // throws. That case, like malformed user data, lands in the catch and gives a null
            // name instead of failing the whole parse.
            val userName: String? = try {
                val addresseeDataObject = jsonObject["addresseeData"]
                gson.fromJson(addresseeDataObject, UserData::class.java).username
            } catch (e: Exception) {
                null
            }

            inResponseTo = InResponseTo(id, comment, userName)
        }
        return inResponseTo
    }
}
