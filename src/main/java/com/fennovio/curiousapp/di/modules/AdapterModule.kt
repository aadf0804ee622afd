/*
 * Registers the list adapters as factories, so each get() builds a new adapter instead of sharing
 * one. The three adapters with no arguments are built directly. PostsAdapter and QuestionsAdapter
 * pull a session-keyed API, a named scope and UI services from the container when they are
 * created.
 */
package com.fennovio.curiousapp.di.modules

import com.fennovio.curiousapp.di.KoinQualifiers.API_WITH_SESSION_KEY
import com.fennovio.curiousapp.di.KoinQualifiers.API_WITH_SESSION_KEY_AND_LANGUAGE
import com.fennovio.curiousapp.di.KoinQualifiers.SCOPE
import com.fennovio.curiousapp.shared.view.adapter.BasicItemAdapter
import com.fennovio.curiousapp.shared.view.adapter.NotificationsAdapter
import com.fennovio.curiousapp.shared.view.adapter.PostsAdapter
import com.fennovio.curiousapp.shared.view.adapter.QuestionsAdapter
import com.fennovio.curiousapp.shared.view.adapter.UsersAdapter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val adapterModule = module {
    factory { BasicItemAdapter() }
    factory { NotificationsAdapter() }
    // Named qualifiers pick which API and scope are used. snackBarService and
    // sharedPreferencesService resolve by type only, so each needs exactly one unnamed binding, or
    // creating the adapter fails.
    factory {
        PostsAdapter(
            api = get(named(API_WITH_SESSION_KEY)),
            scope = get(named(SCOPE)),
            snackBarService = get(),
            sharedPreferencesService = get()
        )
    }
    factory {
        // Answering needs the language-aware API, while delete, block and report only need the
        // session key, so two qualifiers are resolved.
        QuestionsAdapter(
            apiWithLanguage = get(named(API_WITH_SESSION_KEY_AND_LANGUAGE)),
            api = get(named(API_WITH_SESSION_KEY)),
            scope = get(named(SCOPE)),
            snackBarService = get()
        )
    }
    factory { UsersAdapter() }
}
