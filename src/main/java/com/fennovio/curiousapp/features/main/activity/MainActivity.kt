/*
 * Hosts the main screen, where bottom navigation tabs swap top-level fragments in one container
 * and detail screens are stacked above them. onCreate sends a user with no stored session key to
 * sign in; otherwise it fetches the signed-in user to store the username and wires up the tab
 * listeners. Tab switches clear the back stack, while detail screens opened from menu items or
 * OnClickHandler taps are pushed onto it.
 */
package com.fennovio.curiousapp.features.main.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.features.discoverposts.fragment.DiscoverPostsFragment
import com.fennovio.curiousapp.features.discoverusers.fragment.DiscoverUsersFragment
import com.fennovio.curiousapp.features.feed.fragment.FeedFragment
import com.fennovio.curiousapp.features.inbox.fragment.InboxFragment
import com.fennovio.curiousapp.features.login.activity.LoginActivity
import com.fennovio.curiousapp.features.main.viewmodel.MainViewModel
import com.fennovio.curiousapp.features.notification.fragment.NotificationFragment
import com.fennovio.curiousapp.features.post.fragment.PostFragment
import com.fennovio.curiousapp.features.preferences.settings.activity.SettingsActivity
import com.fennovio.curiousapp.features.profile.fragment.ProfileFragment
import com.fennovio.curiousapp.features.search.fragment.SearchFragment
import com.fennovio.curiousapp.features.users.fragment.UsersFragment
import com.fennovio.curiousapp.shared.handler.OnClickHandler
import com.fennovio.curiousapp.shared.util.BitmapUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(), OnClickHandler {

    private val model: MainViewModel by viewModel()

    // The bottom navigation's tabs and the top-level screen each one shows
    private val tabs = mapOf(
        R.id.navigation_feed to FeedFragment::class.java,
        R.id.navigation_inbox to InboxFragment::class.java,
        R.id.navigation_notifications to NotificationFragment::class.java,
        R.id.navigation_discover to DiscoverPostsFragment::class.java,
        R.id.navigation_profile to ProfileFragment::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Koin's fragment factory creates every fragment shown here
        setupKoinFragmentFactory()
        // setupKoinFragmentFactory has to come before super.onCreate, because super.onCreate
        // recreates saved fragments and needs the factory to do so.
        super.onCreate(savedInstanceState)

        // Without a session the user signs in first; LoginActivity comes back here afterwards.
        if (sharedPreferencesService.getSessionKey() == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            // Returning here skips setContentView and the network call, since the finished
            // activity shows nothing.
            return
        }
        setContentView(R.layout.activity_main)

        // The username is rewritten from the server's answer on each start. On failure, only the
        // error snackbar appears and the stored username keeps its previous value.
        model.me(
            onSuccess = { sharedPreferencesService.username = it.user.username },
            onError = { snackBarService.showErrorSnackBar() }
        )

        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.setOnItemSelectedListener { item ->
            showTab(tabs.getValue(item.itemId))
            true
        }
        // Re-selecting the shown tab reloads the screen on display
        navigation.setOnItemReselectedListener {
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as BaseFragment?)?.refresh()
        }
        // After a configuration change the fragment manager restores the shown fragment itself, so
        // the feed is added only on a fresh start.
        if (savedInstanceState == null) {
            showTab(FeedFragment::class.java)
        }
    }

    private fun showTab(fragment: Class<out Fragment>) {
        // Popping with a null name and the inclusive flag clears every detail screen from the back
        // stack, so each tab starts with an empty back stack.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, null)
            .commit()
    }

    // Detail screens go on the back stack, so Back returns to the screen they were opened from
    private fun showDetail(fragment: Class<out Fragment>, arguments: Bundle?) {
        // Only the fragment class and its arguments are passed, and the fragment manager creates
        // the instance through the Koin factory set up in onCreate.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, arguments)
            .addToBackStack(null)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                showDetail(SearchFragment::class.java, null)
                true
            }
            R.id.action_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onClickProfile(username: String?) {
        showDetail(ProfileFragment::class.java, bundleOf("username" to username))
    }

    override fun onClickPost(username: String?, postId: Int) {
        showDetail(PostFragment::class.java, bundleOf("username" to username, "postid" to postId))
    }

    override fun onClickLikes(postId: String?) {
        // UsersFragment is opened with different mode values: likes here, the caller's mode in
        // onClickFollow, and twitter in onClickDiscoverUsersFromTwitter.
        showDetail(UsersFragment::class.java, bundleOf("mode" to "likes", "postid" to postId))
    }

    override fun onClickPhoto() {
        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        photoPickerIntent.type = "image/*"
        // onActivityResult checks this request code to recognise the picker's result among other
        // results.
        startActivityForResult(photoPickerIntent, ACTION_PICK_IMAGE_FOR_REPLY)
    }

    fun onClickFollow(mode: String, username: String?) {
        showDetail(UsersFragment::class.java, bundleOf("mode" to mode, "username" to username))
    }

    fun onClickDiscoverUsers() {
        showDetail(DiscoverUsersFragment::class.java, null)
    }

    fun onClickDiscoverUsersFromTwitter() {
        showDetail(UsersFragment::class.java, bundleOf("mode" to "twitter"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked photo waits, resized, until the reply dialog sends it
        if (requestCode == ACTION_PICK_IMAGE_FOR_REPLY && resultCode == RESULT_OK && data?.data != null) {
            // The chosen image is decoded from its content URI, and the resized copy is the one
            // that is kept.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.data)
            questionBitmapFromPicker = BitmapUtils.resizeBitmap(this, bitmap, false)
        }
    }

    companion object {
        private const val ACTION_PICK_IMAGE_FOR_REPLY = 1

        /**
         * Because it lives in the companion object, the bitmap outlives this activity instance and
         * stays set until other code replaces or clears it.
         */
        var questionBitmapFromPicker: Bitmap? = null
    }
}
