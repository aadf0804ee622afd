package com.fennovio.curiousapp.di.modules

import com.fennovio.curiousapp.di.KoinQualifiers.SCOPE
import com.fennovio.curiousapp.service.SnackBarService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import org.koin.core.qualifier.named
import org.koin.dsl.module

val sharedModule = module {
    // MainScope runs on the main dispatcher; retrieve it with named(SCOPE), as unqualified
    // lookups won't match. A request launched in it that throws, such as one that can't reach the
    // server, shows the error snackbar instead of crashing the app.
    single<CoroutineScope>(named(SCOPE)) {
        val snackBarService = get<SnackBarService>()
        MainScope() + CoroutineExceptionHandler { _, _ -> snackBarService.showErrorSnackBar() }
    }
}
