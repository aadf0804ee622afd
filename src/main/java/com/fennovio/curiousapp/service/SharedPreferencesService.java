package com.fennovio.curiousapp.service;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * Keeps the signed-in user's session key and username in the app's private SharedPreferences, so
 * both survive an app restart. Setting either to null removes it. Written in Java so Kotlin
 * callers can use both the property form (sessionKey = x) and the getter (getSessionKey()).
 */
public class SharedPreferencesService {

    /**
     * The app's SharedPreferences file; AnalyticsService keeps the analytics consent here too.
     */
    public static final String PREFERENCES_NAME = "curiousapp_preferences";

    private static final String KEY_SESSION_KEY = "session_key";
    private static final String KEY_USERNAME = "username";

    private final SharedPreferences preferences;

    public SharedPreferencesService(Context context) {
        // This is the same file and mode as AnalyticsService, so both classes see the same stored
        // values.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public String getSessionKey() {
        // Returns null when no key is stored, which MainActivity takes to mean the user is not
        // signed in.
        return preferences.getString(KEY_SESSION_KEY, null);
    }

    public void setSessionKey(@Nullable String sessionKey) {
        putString(KEY_SESSION_KEY, sessionKey);
    }

    @Nullable
    public String getUsername() {
        return preferences.getString(KEY_USERNAME, null);
    }

    public void setUsername(@Nullable String username) {
        putString(KEY_USERNAME, username);
    }

    /**
     * apply() updates the in-memory values at once (the next get sees them) and writes the file
     * in the background.
     */
    private void putString(String key, @Nullable String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // The key is removed, so a later read returns the getters' null default.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
