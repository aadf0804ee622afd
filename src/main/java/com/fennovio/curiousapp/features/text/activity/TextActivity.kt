/*
 * Displays one text document chosen by the "mode" extra of the launching intent, and sets a
 * matching action bar title. Three modes read an HTML raw resource line by line and render it into
 * the about text view. "about_us" shows a string resource instead. Any other or missing mode
 * leaves the title and text unchanged. onDestroy drops the binding and mode.
 */
package com.fennovio.curiousapp.features.text.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityTextBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class TextActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can release the views, and dereferenced with !! only between onCreate
     * and onDestroy.
     */
    private var binding: ActivityTextBinding? = null
    private var mode: String? = "default"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTextBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        intent?.let {
            // getStringExtra gives null when the extra is absent, which replaces "default" so the
            // mode block below is skipped.
            mode = it.getStringExtra("mode")
        }
        mode?.let {
            when (it) {
                "terms_and_conditions" -> {
                    setActionBarTitle(getString(R.string.terms_and_conditions))
                    showHtmlFileWithResourceId(R.raw.terms_and_conditions)
                }
                "licenses" -> {
                    setActionBarTitle(getString(R.string.licenses))
                    showHtmlFileWithResourceId(R.raw.licenses)
                }
                "privacy_policy" -> {
                    setActionBarTitle(getString(R.string.privacy_policy))
                    showHtmlFileWithResourceId(R.raw.privacy_policy)
                }
                "about_us" -> {
                    setActionBarTitle(getString(R.string.about_us))
                    findViewById<TextView>(R.id.about_tv).text = getString(R.string.about_us_text)
                }
                else -> {
                }
            }
        }
    }

    private fun setActionBarTitle(title: String?) {
        supportActionBar?.let {
            // A null title keeps whatever title the action bar already shows.
            if (title != null) {
                it.title = title
            }
        }
    }

    private fun showHtmlFileWithResourceId(resourceId: Int) {
        var html: String? = null
        try {
            val inputStream = resources.openRawResource(resourceId)
            val stringBuilder = StringBuilder()
            // use closes the reader, and with it the raw stream, even when reading throws.
            BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use {
                var line: String? = it.readLine()
                while (line != null) {
                    // readLine strips line breaks, so lines are joined with nothing between them,
                    // e.g. "<p>a" and "b</p>" become "<p>ab</p>".
                    stringBuilder.append(line)
                    line = it.readLine()
                }
            }
            // Reached only if every line was read; an IOException skips it, so html stays null.
            html = stringBuilder.toString()
        } catch (e: IOException) {
        }
        // When reading failed, the text view keeps its previous content.
        if (html != null) {
            // Devices at API 24 (N) or newer use the platform parser with the option that honours
            // CSS colors. Older devices use HtmlCompat in legacy mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding!!.aboutTv.text =
                    Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
            } else {
                binding!!.aboutTv.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both references are cleared before the base class finishes teardown.
     */
    override fun onDestroy() {
        mode = null
        binding = null
        super.onDestroy()
    }
}
