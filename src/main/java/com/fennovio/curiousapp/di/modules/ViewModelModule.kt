/*
 * Declares a Koin module that tells the dependency container how to build each screen's view
 * model, so screens can request them by type without constructing them or their dependencies
 * themselves.
 */
package com.fennovio.curiousapp.di.modules

import com.fennovio.curiousapp.features.discoverposts.viewmodel.DiscoverPostsViewModel
import com.fennovio.curiousapp.features.discoverusers.viewmodel.DiscoverUsersViewModel
import com.fennovio.curiousapp.features.editprofile.viewmodel.EditProfileViewModel
import com.fennovio.curiousapp.features.feed.viewmodel.FeedViewModel
import com.fennovio.curiousapp.features.inbox.viewmodel.InboxViewModel
import com.fennovio.curiousapp.features.login.viewmodel.LoginViewModel
import com.fennovio.curiousapp.features.main.viewmodel.MainViewModel
import com.fennovio.curiousapp.features.notification.viewmodel.NotificationViewModel
import com.fennovio.curiousapp.features.post.viewmodel.PostViewModel
import com.fennovio.curiousapp.features.preferences.activesessions.viewmodel.ActiveSessionsViewModel
import com.fennovio.curiousapp.features.preferences.blockedposts.viewmodel.BlockedPostsViewModel
import com.fennovio.curiousapp.features.preferences.blockedusers.viewmodel.BlockedUsersViewModel
import com.fennovio.curiousapp.features.preferences.settings.viewmodel.SettingsViewModel
import com.fennovio.curiousapp.features.preferences.wordblacklist.viewmodel.WordBlacklistViewModel
import com.fennovio.curiousapp.features.profile.viewmodel.ProfileViewModel
import com.fennovio.curiousapp.features.search.viewmodel.SearchViewModel
import com.fennovio.curiousapp.features.users.viewmodel.UsersViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The module takes effect only once it is passed to Koin at startup; a view model that is
 * requested but not listed here fails at runtime rather than at compile time.
 */
val viewModelModule = module {
    // Each get() resolves the constructor's single parameter by its type from the other loaded
    // modules; if no definition of that type exists, resolution throws when the view model is
    // first requested.
    viewModel { DiscoverPostsViewModel(get()) }
    viewModel { DiscoverUsersViewModel(get()) }
    viewModel { EditProfileViewModel(get()) }
    viewModel { FeedViewModel(get()) }
    viewModel { InboxViewModel(get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { NotificationViewModel(get()) }
    viewModel { PostViewModel(get()) }

    // Declaration order does not affect resolution, because definitions are looked up by type; the
    // grouping only aids reading.
    viewModel { SettingsViewModel(get()) }
    viewModel { ActiveSessionsViewModel(get()) }
    viewModel { BlockedPostsViewModel(get()) }
    viewModel { BlockedUsersViewModel(get()) }
    viewModel { WordBlacklistViewModel(get()) }

    viewModel { ProfileViewModel(get()) }

    viewModel { SearchViewModel(get()) }
    viewModel { UsersViewModel(get()) }
}
