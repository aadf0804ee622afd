package com.fennovio.curiousapp.api.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads an id the server sends either as a JSON number or as a numeric string ("12" gives 12).
 * null, a non-numeric string or any other JSON value gives null. Writes the number itself.
 */
class IntTypeAdapter : TypeAdapter<Int?>() {

    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
        } else {
            // Written as a long; every Int fits, so the JSON number is the same value.
            out.value(value.toLong())
        }
    }

    override fun read(reader: JsonReader): Int? {
        // String text is trimmed first; text outside the Int range ("3000000000") or with a
        // fraction ("1.5") gives null.
        return when (reader.peek()) {
            // nextString also reads a number token, as the text it was written with.
            JsonToken.NUMBER, JsonToken.STRING -> reader.nextString().trim().toIntOrNull()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // The value is skipped so the reader is positioned at the next field.
                reader.skipValue()
                null
            }
        }
    }
}
