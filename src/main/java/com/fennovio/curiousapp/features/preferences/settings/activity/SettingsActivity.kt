package com.fennovio.curiousapp.features.preferences.settings.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.core.app.NavUtils
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivitySettingsBinding

class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Resolved lazily because the nav host fragment exists only after setContentView inflates the
     * layout; touching this earlier fails the cast or finds nothing.
     */
    private val navController: NavController by lazy {
        // Throws ClassCastException if the container holds a different fragment type.
        (supportFragmentManager.findFragmentById(R.id.settings_nav_host_fragment) as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before setUpUi or any view access, since it is lateinit and
        // throws if read unset.
        binding = ActivitySettingsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // show navigation arrow on tool bar
        setUpUi()
    }

    private fun setUpUi() {
        // Both flags are needed for the up arrow; actionBar is null when the theme has no action
        // bar, so these become no-ops.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    // to handle tool bar navigation click
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {

                // Finish this activity and navigate to parent activity.
                NavUtils.navigateUpFromSameTask(this)
                // Returning true marks the home click consumed so the superclass does not handle
                // it again.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
