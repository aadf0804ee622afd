/*
 * Shows the blocked users as a vertical list of usernames. onCreate inflates the binding, attaches
 * the injected adapter to the list, and then observes the view model. The response LiveData
 * switches the screen between the list, an empty-content frame and an error snackbar. The loading
 * LiveData shows the progress indicator.
 */
package com.fennovio.curiousapp.features.preferences.blockedusers.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityBlockedUsersBinding
import com.fennovio.curiousapp.features.preferences.blockedusers.viewmodel.BlockedUsersViewModel
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.BasicItemAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BlockedUsersActivity : BaseActivity() {

    private lateinit var binding : ActivityBlockedUsersBinding
    private val model by viewModel<BlockedUsersViewModel>()
    private val adapter by inject<BasicItemAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and is read by both setup methods and the observers, so it must be
        // assigned before they run.
        binding = ActivityBlockedUsersBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setUpUi()
        setUpViewModel()
    }

    private fun setUpUi() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.blocked_users_rv).apply {
            setLayoutManager(layoutManager)
            // The qualified this is needed because inside apply a bare adapter would resolve to
            // the RecyclerView's own adapter property, not the injected one.
            setAdapter(this@BlockedUsersActivity.adapter)
        }
    }

    private fun setUpViewModel() {
        // A null response is treated as a failed load, so a snackbar is shown and the list is
        // hidden.
        model.get().observe(this, { usersResponse ->
            if (usersResponse != null) {
                if (usersResponse.users.isNotEmpty()) {
                    VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.noContentFrame, binding.blockedUsersRv)

                    // Each username is read with !!, so a user whose username is null throws here
                    // instead of being skipped.
                    val userStrings = ArrayList<String>()
                    usersResponse.users.forEach { user ->
                        userStrings.add(user.username!!)
                    }
                    adapter.setItems(userStrings)
                } else {
                    VisibilityUtils.showNoContentFrame(binding.loadingIndicatorPb, binding.noContentFrame, binding.blockedUsersRv)
                }
            } else {
                snackBarService.showErrorSnackBar()
                binding.blockedUsersRv.visibility = View.GONE
            }
        })
        // Only true is acted on; false is ignored, so this observer never hides the indicator
        // itself.
        model.isLoading().observe(this, { isLoading ->
            if (isLoading) {
                VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.noContentFrame, binding.blockedUsersRv)
            }
        })
    }

    /**
     * The up arrow enabled in setUpUi arrives as android.R.id.home and is handled like the back
     * button.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(menuItem)
    }
}
