package com.fennovio.curiousapp.base.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fennovio.curiousapp.service.AnalyticsService
import com.fennovio.curiousapp.service.InitializationService
import com.fennovio.curiousapp.service.SharedPreferencesService
import com.fennovio.curiousapp.service.SnackBarService
import org.koin.android.ext.android.inject

open class BaseActivity : AppCompatActivity() {

      protected val initializationService: InitializationService by inject()
      protected val analyticsService: AnalyticsService by inject()
      protected val sharedPreferencesService: SharedPreferencesService by inject()
      val snackBarService: SnackBarService by inject()

      override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The runtime class is used, so each subclass screen is tagged with its own simple
            // name.
            analyticsService.tagScreen(this@BaseActivity.javaClass.simpleName)
      }

      override fun onResume() {
            super.onResume()
            // The shared service draws on the screen in front, also after coming back with Back;
            // the root of the window's content frame is used rather than the subclass's own view.
            val rootView = findViewById<View>(android.R.id.content).rootView
            snackBarService.setView(rootView)
      }
}
