/*
 * Lists the user's active sessions and lets them close all of them. onCreate inflates the binding,
 * attaches the injected adapter and the close-all button, then observes the view model's session
 * and loading data. A non-null response with sessions fills the adapter with one formatted line
 * per session, an empty one shows the no-content frame, and null shows an error snackbar.
 * Confirming the dialog asks the view model to close every session and, through its first
 * callback, clears the stored session key and opens the login screen.
 */
package com.fennovio.curiousapp.features.preferences.activesessions.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityActiveSessionsBinding
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.preferences.activesessions.viewmodel.ActiveSessionsViewModel
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.BasicItemAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActiveSessionsActivity : BaseActivity() {

    private lateinit var binding: ActivityActiveSessionsBinding
    /**
     * Provided lazily by Koin's viewModel delegate, so it is created on first access and kept
     * across configuration changes.
     */
    private val model: ActiveSessionsViewModel by viewModel()
    private val adapter: BasicItemAdapter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActiveSessionsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Both setup steps run after setContentView because they read views from the inflated
        // layout.
        setUpUi()
        setUpViewModel()
    }

    private fun setUpUi() {
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The lookup only works after setContentView, since this view comes from that layout.
        val recyclerView = findViewById<RecyclerView>(R.id.active_sessions_rv)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        setUpCloseAllSessionsButton()
    }

    private fun setUpViewModel() {
        // Observing with this activity as owner ties delivery to its lifecycle; a null value is
        // handled as a failed fetch.
        model.get().observe(this, { activeSessionsResponse ->
            if (activeSessionsResponse != null) {
                if (activeSessionsResponse.sessions.isNotEmpty()) {
                    VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.noContentFrame, binding.contentLl)
                    // A fresh list is built on every emission and handed whole to the adapter.
                    val items = mutableListOf<String>()
                    // Each session is destructured as (timestamp, userAgent), so this relies on the
                    // component order of the session type.
                    activeSessionsResponse.sessions.forEach { (timestamp, userAgent) ->
                        val timeSinceLastUsedString = SharedUtils.getTimeDifference(timestamp, this)
                        val sessionString = getString(R.string.active_sessions_template)
                        // The template receives the user agent first, then the elapsed time, so its
                        // format placeholders must follow that order.
                        val fullString = String.format(sessionString, userAgent, timeSinceLastUsedString)
                        items.add(fullString)
                    }
                    adapter.setItems(items)
                } else {
                    VisibilityUtils.showNoContentFrame(binding.loadingIndicatorPb, binding.noContentFrame, binding.contentLl)
                }
            } else {
                // On error, the loading indicator and the content are hidden; the no-content
                // frame is left unchanged.
                snackBarService.showErrorSnackBar()
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                binding.contentLl.visibility = View.GONE
            }
        })
        // Only a true value changes visibility here; a false one does nothing, and the session
        // observer switches views when a result arrives.
        model.isLoading().observe(this, { loading ->
            if (loading) {
                VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.noContentFrame, binding.contentLl)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in setUpUi arrives with this id and is treated like the back
            // button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setUpCloseAllSessionsButton() {
        binding.closeAllSessionsBt.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.close_all_sessions_dialog)
            builder.setMessage(R.string.close_all_sessions_dialog_message)

            builder.setPositiveButton(R.string.yes) { _, _ ->
                model.closeAllSessions({
                    sharedPreferencesService.sessionKey = null
                    startActivity(Intent(this, LoginActivity::class.java))
                    // Finishing keeps back navigation from returning to this screen after the
                    // session key is cleared.
                    finish()
                }, {
                    snackBarService.showErrorSnackBar()
                })
            }

            // Cancelling just dismisses the dialog and sends no request.
            builder.setNegativeButton(R.string.no) { dialog, _ ->
                dialog.cancel()
            }


            val alertDialog = builder.create()
            alertDialog.show()
        }
    }
}
