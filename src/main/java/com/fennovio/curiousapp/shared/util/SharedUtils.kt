/*
 * Stateless helpers used across screens: a short relative-age label for a timestamp, launchers for
 * the store listing and for an app restart, a wipe of the WebView cookie store, and a colour span
 * over a whole string.
 */
package com.fennovio.curiousapp.shared.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.webkit.CookieManager
import com.fennovio.curiousapp.R
import java.util.Locale
import java.util.concurrent.TimeUnit

object SharedUtils {


    /**
     * The timestamp is in seconds, and calling toLong() before multiplying by 1000 keeps the
     * product from overflowing Int. Only the largest nonzero unit is shown, truncated: 5400
     * seconds ago gives minutes 90, hours 1 and days 0, so the result is "1" plus the hours
     * abbreviation.
     */
    fun getTimeDifference(timestamp: Int, context: Context): String {
        val millis = System.currentTimeMillis() - timestamp.toLong() * 1000
        val seconds = TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS)
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24
        val dayAbbr = context.getString(R.string.day_abbreviation)
        val hourAbbr = context.getString(R.string.hours_abbreviation)
        val minuteAbbr = context.getString(R.string.minutes_abbreviation)
        val secondsAbbr = context.getString(R.string.seconds_abbreviation)
        return if (days == 0L) {
            if (hours == 0L) {
                if (minutes == 0L) {
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                    String.format(Locale.ENGLISH, "%d%s", seconds, secondsAbbr)
                } else {
                    String.format(Locale.ENGLISH, "%d%s", minutes, minuteAbbr)
                }
            } else {
                String.format(Locale.ENGLISH, "%d%s", hours, hourAbbr)
            }
        } else {
            String.format(Locale.ENGLISH, "%d%s", days, dayAbbr)
        }
    }

    fun openPlayStore(context: Context) {
        val packageName = "com.fennovio.curiousapp"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        // Removal runs asynchronously with no callback, and flush then writes the cookie store to
        // persistent storage.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }


    fun restartApp(context: Context) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing launcher activity in the
        // task instead of stacking a new one on top.
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(launchIntent)

    }

    fun paintText(string: String, color: Int): Spannable {

        val spannable = SpannableString(string)
        spannable.setSpan(ForegroundColorSpan(color), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

}
