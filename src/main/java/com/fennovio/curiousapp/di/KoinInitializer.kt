/*
 * Starts Koin for the whole app, giving it the AndroidX fragment factory, the Application as
 * Android context and the eight modules listed below. initializeKoin should run once, before
 * anything is injected, because startKoin sets up a single global context and a second start
 * fails.
 */
package com.fennovio.curiousapp.di

import android.app.Application
import com.fennovio.curiousapp.di.modules.adapterModule
import com.fennovio.curiousapp.di.modules.apiModule
import com.fennovio.curiousapp.di.modules.fragmentModule
import com.fennovio.curiousapp.di.modules.gsonModule
import com.fennovio.curiousapp.di.modules.repositoryModule
import com.fennovio.curiousapp.di.modules.serviceModule
import com.fennovio.curiousapp.di.modules.sharedModule
import com.fennovio.curiousapp.di.modules.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.startKoin

object KoinInitializer {

    private val modules = mutableListOf(
        adapterModule,
        apiModule,
        fragmentModule,
        gsonModule,
        repositoryModule,
        serviceModule,
        sharedModule,
        viewModelModule
    )

    fun initializeKoin(application: Application) {
        startKoin {
            // AndroidX Fragment injection system
            fragmentFactory()
            // Registering the Application lets definitions in any module resolve the Android
            // context with get().
            androidContext(application)
            modules(modules)
        }
    }
}
