/*
 * Reduces a shared-by JSON object to its "username". It builds SharedBy with 0 and null for the
 * other two constructor arguments, whatever else the object holds.
 */
package com.fennovio.curiousapp.api.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fennovio.curiousapp.api.response.model.SharedBy

import java.lang.reflect.Type

class SharedByDeserializer : JsonDeserializer<SharedBy> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SharedBy? {
        var sharedBy: SharedBy? = null
        if (json != null && json.isJsonObject) {
            val jsonObject = json.asJsonObject
            // The "username" key is required: without it the indexing returns null and asString
            // throws.
            val userName = jsonObject["username"].asString
            sharedBy = SharedBy(0, userName, null)
        }
        return sharedBy
    }
}
