package com.fennovio.curiousapp.di.modules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.core.qualifier.named
import org.koin.dsl.module

val sharedModule = module {
    // MainScope runs on the main dispatcher; retrieve it with named("SCOPE"), as unqualified
    // lookups won't match.
    single<CoroutineScope>(named("SCOPE")) { MainScope() }
}
