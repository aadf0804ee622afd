/*
 * Deserializes UserData by handing the element straight to a separate Gson, by default a fresh one
 * with no registered adapters. Any failure becomes a null result.
 */
package com.fennovio.curiousapp.api.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fennovio.curiousapp.api.response.model.UserData

import java.lang.reflect.Type

class UserDataTypeAdapter(val gson: Gson = Gson()) : JsonDeserializer<UserData> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): UserData? {
        var userData: UserData? = null
        // Swallowing the exception lets one malformed user entry become null instead of aborting
        // the surrounding parse.
        try {
            userData = gson.fromJson(json, UserData::class.java)
        } catch (e: Exception) {
        }
        return userData
    }
}
