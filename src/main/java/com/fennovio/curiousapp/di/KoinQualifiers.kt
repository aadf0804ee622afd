/*
 * Holds the string names passed to Koin's named() so that several bindings of one type can be told
 * apart: API clients with or without a session key and language, Gson setups and HTTP clients with
 * their interceptors. Each definition and each lookup must use the same constant; a mismatched
 * name only shows up when resolution fails.
 */
package com.fennovio.curiousapp.di

object KoinQualifiers {

    // API
    const val API = "API"
    /**
     * Each value equals its constant name, so the qualifiers stay distinct as long as the names
     * do.
     */
    const val API_WITH_INTERCEPTOR = "API_WITH_INTERCEPTOR"
    const val API_WITH_SESSION_KEY = "API_WITH_SESSION_KEY"
    const val API_WITH_SESSION_KEY_AND_LANGUAGE = "API_WITH_SESSION_KEY_AND_LANGUAGE"
    const val AUTHORIZATION = "AUTHORIZATION"

    // GSON
    const val BASIC_GSON = "BASIC_GSON"
    const val GSON = "GSON"
    const val GSON_CONVERTER = "GSON_CONVERTER"

    // HTTP_CLIENT
    const val HTTP_CLIENT = "HTTP_CLIENT"
    const val HTTP_CLIENT_WITH_SESSION_KEY = "HTTP_CLIENT_WITH_SESSION_KEY"
    const val INTERCEPTOR_WITH_SESSION_KEY = "INTERCEPTOR_WITH_SESSION_KEY"
    const val INTERCEPTOR_WITH_SESSION_KEY_AND_LANGUAGE =
        "INTERCEPTOR_WITH_SESSION_KEY_AND_LANGUAGE"
    const val HTTP_CLIENT_WITH_SESSION_KEY_AND_LANGUAGE =
        "HTTP_CLIENT_WITH_SESSION_KEY_AND_LANGUAGE"
    const val LOGGING_INTERCEPTOR = "LOGGING_INTERCEPTOR"

    // SCOPE
    const val SCOPE = "SCOPE"
}
