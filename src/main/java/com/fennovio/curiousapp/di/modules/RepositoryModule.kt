/*
 * Registers one shared implementation for each repository interface in a Koin module, and each
 * implementation is built from an API client looked up by qualifier. Nothing is built when the
 * module is declared; each instance is created when its interface is first requested and then
 * reused for the life of the Koin container. The qualified clients must be registered in a module
 * loaded alongside this one, or the failure only appears when a repository is first resolved.
 */
package com.fennovio.curiousapp.di.modules

import com.fennovio.curiousapp.di.KoinQualifiers.API
import com.fennovio.curiousapp.di.KoinQualifiers.API_WITH_SESSION_KEY
import com.fennovio.curiousapp.features.discoverposts.repository.DiscoverPostsRepository
import com.fennovio.curiousapp.features.discoverposts.repository.DiscoverPostsRepositoryImpl
import com.fennovio.curiousapp.features.editprofile.repository.EditProfileRepository
import com.fennovio.curiousapp.features.editprofile.repository.EditProfileRepositoryImpl
import com.fennovio.curiousapp.features.feed.repository.FeedRepository
import com.fennovio.curiousapp.features.feed.repository.FeedRepositoryImpl
import com.fennovio.curiousapp.features.inbox.repository.InboxRepository
import com.fennovio.curiousapp.features.inbox.repository.InboxRepositoryImpl
import com.fennovio.curiousapp.features.login.repository.LoginRepository
import com.fennovio.curiousapp.features.login.repository.LoginRepositoryImpl
import com.fennovio.curiousapp.features.main.repository.MainRepository
import com.fennovio.curiousapp.features.main.repository.MainRepositoryImpl
import com.fennovio.curiousapp.features.notification.repository.NotificationRepository
import com.fennovio.curiousapp.features.notification.repository.NotificationRepositoryImpl
import com.fennovio.curiousapp.features.post.repository.PostRepository
import com.fennovio.curiousapp.features.post.repository.PostRepositoryImpl
import com.fennovio.curiousapp.features.preferences.activesessions.repository.ActiveSessionsRepository
import com.fennovio.curiousapp.features.preferences.activesessions.repository.ActiveSessionsRepositoryImpl
import com.fennovio.curiousapp.features.preferences.blockedposts.repository.BlockedPostsRepository
import com.fennovio.curiousapp.features.preferences.blockedposts.repository.BlockedPostsRepositoryImpl
import com.fennovio.curiousapp.features.preferences.blockedusers.repository.BlockedUsersRepository
import com.fennovio.curiousapp.features.preferences.blockedusers.repository.BlockedUsersRepositoryImpl
import com.fennovio.curiousapp.features.preferences.settings.repository.SettingsRepository
import com.fennovio.curiousapp.features.preferences.settings.repository.SettingsRepositoryImpl
import com.fennovio.curiousapp.features.preferences.wordblacklist.repository.WordBlacklistRepository
import com.fennovio.curiousapp.features.preferences.wordblacklist.repository.WordBlacklistRepositoryImpl
import com.fennovio.curiousapp.features.profile.repository.ProfileRepository
import com.fennovio.curiousapp.features.profile.repository.ProfileRepositoryImpl
import com.fennovio.curiousapp.features.search.repository.SearchRepository
import com.fennovio.curiousapp.features.search.repository.SearchRepositoryImpl
import com.fennovio.curiousapp.features.users.repository.UsersRepository
import com.fennovio.curiousapp.features.users.repository.UsersRepositoryImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The module block runs once, when this value is initialised, and only records definitions. The
 * lambda inside each single runs later, the first time its type is requested.
 */
val repositoryModule = module {

    // Each repository resolves its client by the API_WITH_SESSION_KEY qualifier, the one that
    // client is declared under in the API module.
    single<DiscoverPostsRepository> { DiscoverPostsRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    // Each single is bound to the interface type given in angle brackets. Callers must inject the
    // interface, because asking Koin for the Impl class itself finds no definition.
    single<EditProfileRepository> { EditProfileRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<FeedRepository> { FeedRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<InboxRepository> { InboxRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    // The only repository given both the plain API and the API_WITH_SESSION_KEY instance, in
    // that constructor order; swapping them would pass the wrong client to each parameter with no
    // compile error if both share a type.
    single<LoginRepository> { LoginRepositoryImpl(get(named(API)), get(named(API_WITH_SESSION_KEY))) }
    // Order inside this block does not matter to Koin, because the get() calls resolve at creation
    // time and not at declaration. A repository may be listed before or after the client it needs.
    single<MainRepository> { MainRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<NotificationRepository> { NotificationRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<PostRepository> { PostRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<SettingsRepository> { SettingsRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    // The preferences repositories follow the same single-client pattern as the feature
    // repositories above them.
    single<ActiveSessionsRepository> { ActiveSessionsRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<BlockedPostsRepository> { BlockedPostsRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<BlockedUsersRepository> { BlockedUsersRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<WordBlacklistRepository> { WordBlacklistRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<ProfileRepository> { ProfileRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    single<SearchRepository> { SearchRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
    // A new repository follows the same one-line form. If an Impl gains a constructor parameter,
    // it needs a matching get() here whose type and qualifier are registered somewhere, because a
    // missing definition compiles and only throws when this single is first created.
    single<UsersRepository> { UsersRepositoryImpl(get(named(API_WITH_SESSION_KEY))) }
}
