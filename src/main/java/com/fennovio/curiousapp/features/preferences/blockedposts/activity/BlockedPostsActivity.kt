/*
 * Shows the user's blocked posts as a vertical list of formatted text rows. onCreate inflates the
 * view binding, then sets up the RecyclerView with an injected adapter, then observes two LiveData
 * streams from the view model. The response stream turns each non-empty result into one string per
 * post for the adapter, shows the no-content frame when the list is empty, and shows an error
 * snackbar when the response is null. The loading stream only shows the progress indicator. The
 * binding must be assigned before the observers are registered, because their callbacks read it.
 */
package com.fennovio.curiousapp.features.preferences.blockedposts.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.BlockedPostsResponse
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityBlockedPostsBinding
import com.fennovio.curiousapp.features.preferences.blockedposts.viewmodel.BlockedPostsViewModel
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.BasicItemAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BlockedPostsActivity : BaseActivity() {

    private val model: BlockedPostsViewModel by viewModel()
    private val adapter : BasicItemAdapter by inject()
    /**
     * Assigned in onCreate before setUpViewModel runs, so the observer callbacks never see it
     * uninitialized.
     */
    private lateinit var binding: ActivityBlockedPostsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBlockedPostsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setUpUi()
        setUpViewModel()
    }

    private fun setUpUi() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // findViewById only finds the view because setContentView has already run.
        findViewById<RecyclerView>(R.id.blocked_posts_rv).apply {
            layoutManager = LinearLayoutManager(this@BlockedPostsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@BlockedPostsActivity.adapter
        }
    }

    private fun setUpViewModel() {
        model.get().observe(this, object : Observer<BlockedPostsResponse?> {
            override fun onChanged(blockedPostResponse: BlockedPostsResponse?) {
                if(blockedPostResponse != null) {
                    if(blockedPostResponse.result.isNotEmpty()) {
                        VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.noContentFrame, binding.blockedPostsRv)

                        // A fresh list is built for each emission, holding one string per post in
                        // response order.
                        val tempStrings = ArrayList<String>()
                        blockedPostResponse.result.forEach {
                            val postLifeSpan = SharedUtils.getTimeDifference(it.timestamp, this@BlockedPostsActivity)
                            // Both durations come from the same helper, but blockedTimestamp is
                            // converted with toInt() first.
                            val blockedTimeLength = SharedUtils.getTimeDifference(it.blockedTimestamp.toInt(), this@BlockedPostsActivity)
                            // The template receives its arguments by position: post lifespan, then
                            // blocked duration, then the question text.
                            val string = String.format(resources.getString(R.string.blocked_posts_template), postLifeSpan, blockedTimeLength, it.question)
                            tempStrings.add(string)
                        }
                        adapter.setItems(tempStrings)
                    } else {
                        VisibilityUtils.showNoContentFrame(binding.loadingIndicatorPb, binding.noContentFrame, binding.blockedPostsRv)
                    }
                } else { //Null response means FAILED. SnackError service for an error message.
                    snackBarService.showErrorSnackBar()
                    // Only the list is hidden here, and the loading indicator's visibility is left
                    // unchanged.
                    binding.blockedPostsRv.visibility = View.GONE
                }
            }
        })
        // Only a true value changes views. A false value leaves visibility to the response
        // observer.
        model.isLoading().observe(this) {
            if (it) VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.noContentFrame, binding.blockedPostsRv)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The Up arrow enabled in setUpUi acts like Back, and returning true consumes the
            // event.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
