/*
 * Registers every screen fragment with Koin as a factory, so each request for one builds a new
 * instance through its no-argument constructor. Callers can resolve fragments from this module
 * only after it is loaded into Koin.
 */
package com.fennovio.curiousapp.di.modules

import com.fennovio.curiousapp.features.discoverposts.fragment.DiscoverPostsFragment
import com.fennovio.curiousapp.features.discoverusers.fragment.DiscoverUsersFragment
import com.fennovio.curiousapp.features.feed.fragment.FeedFragment
import com.fennovio.curiousapp.features.inbox.fragment.InboxFragment
import com.fennovio.curiousapp.features.notification.fragment.NotificationFragment
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.features.preferences.settings.fragment.SettingsFragment
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.features.search.fragment.SearchFragment
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import org.koin.dsl.module

/**
 * A factory definition runs its lambda on every get or inject, so two requests never share one
 * fragment object.
 */
val fragmentModule = module {
  //  Fragments
  factory { DiscoverPostsFragment() }
  factory { DiscoverUsersFragment() }
  factory { FeedFragment() }
  factory { InboxFragment() }
  factory { NotificationFragment() }
  factory { PostFragment() }
  factory { SettingsFragment() }
  factory { ProfileFragment() }
  factory { SearchFragment() }
  // Each binding is keyed by its concrete fragment class, so callers resolve it by that type, for
  // example get<UsersFragment>().
  factory { UsersFragment() }
}
