/*
 * Registers four services as Koin singletons, each created once on first request and then shared.
 */
package com.fennovio.curiousapp.di.modules

import com.fennovio.curiousapp.service.AnalyticsService
import com.fennovio.curiousapp.service.InitializationService
import com.fennovio.curiousapp.service.SharedPreferencesService
import com.fennovio.curiousapp.service.SnackBarService
import org.koin.dsl.module

val serviceModule = module {
    // Each get() argument is resolved by type from a loaded Koin module.
    single { SnackBarService(get()) }
    single { InitializationService() }
    single { AnalyticsService(get()) }
    single { SharedPreferencesService(get()) }
}
