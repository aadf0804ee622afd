/*
 * Shows a test screen whose floating button displays a snackbar with a testing message, and whose
 * action bar up arrow goes back.
 */
package com.fennovio.curiousapp.features.test.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityTestBinding

class TestActivity : BaseActivity() {

    private lateinit var binding: ActivityTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating through the generated binding gives binding.root, which setContentView needs.
        binding = ActivityTestBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Each tap on the floating button shows the snackbar again.
        binding.fab.setOnClickListener { test() }
    }

    private fun test() {
        snackBarService.showSnackBar(R.string.testing)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow reports android.R.id.home, and returning true marks the item as
            // handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        // Any other menu item falls through to the base handling.
        return super.onOptionsItemSelected(item)
    }
}
