/*
 * Stand-in: a local replacement for the analytics backend, which this app does not include. It
 * sends nothing anywhere; events are only written to the device log (tag "AnalyticsService").
 */
package com.fennovio.curiousapp.service

import android.content.Context
import android.util.Log

/**
 * Records screen and sign-in events only while the user has given consent. The consent is kept in
 * the app's SharedPreferences, so it survives a restart; until it is given, nothing is recorded.
 */
class AnalyticsService(context: Context) {

    private val preferences =
        context.getSharedPreferences(SharedPreferencesService.PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun setConsent(consent: Boolean) {
        // apply() makes the new value visible to the next read at once.
        preferences.edit().putBoolean(KEY_CONSENT, consent).apply()
    }

    fun tagScreen(screenName: String) {
        logEvent("screen_view: $screenName")
    }

    fun tagLogin() {
        logEvent("login")
    }

    private fun logEvent(event: String) {
        // Consent is read for every event, so a change takes effect at the next event. A value
        // that was never stored counts as no consent.
        if (preferences.getBoolean(KEY_CONSENT, false)) {
            Log.i(TAG, event)
        }
    }

    companion object {
        private const val TAG = "AnalyticsService"
        private const val KEY_CONSENT = "analytics_consent"
    }
}
