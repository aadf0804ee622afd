/*
 * Starts Koin dependency injection as the app process is created, before any screen injects a
 * service.
 */
package com.fennovio.curiousapp.base.application

import androidx.multidex.MultiDexApplication

import com.fennovio.curiousapp.di.KoinInitializer

class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        KoinInitializer.initializeKoin(this)
    }
}
