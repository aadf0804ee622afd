/*
 * Gives each screen fragment injected snack-bar, preferences and analytics services and reports
 * the screen to analytics on creation; subclasses supply view-model setup, UI binding and refresh.
 */
package com.fennovio.curiousapp.base.fragment

import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

import com.fennovio.curiousapp.service.AnalyticsService
import com.fennovio.curiousapp.service.SharedPreferencesService
import com.fennovio.curiousapp.service.SnackBarService

import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {

    /**
     * initialize any dependency needed for viewModel
     */
    abstract fun setupViewModel()

    /**
     * connect data relayed through viewModel to UI
     */
    abstract fun updateUi()

    /**
     * initialize any data needed for fragment
     */
    abstract fun refresh()

    /**
     * Koin resolves these lazily on first access, so they must not be used before Koin has
     * started.
     */
    protected val snackBarService: SnackBarService by inject()
    protected val sharedPreferencesService: SharedPreferencesService by inject()
    private val analyticsService: AnalyticsService by inject()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the runtime subclass name, so each concrete fragment is tagged as itself; overrides
        // must call super.
        analyticsService.tagScreen(this::class.java.simpleName)
    }
}
