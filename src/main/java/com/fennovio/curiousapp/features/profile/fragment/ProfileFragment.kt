/*
 * Shows one user's profile: a header with name, avatar, banner, counts and follow state, a paged
 * list of posts, a box for sending a question, and a menu for sharing, reporting, blocking and
 * social links. onCreateView picks the username, from the "username" argument or else the stored
 * username, then calls updateUi to set up views and listeners, and then setupViewModel to hand the
 * username to the view model and observe its results. Each non-null profile response is stored in
 * userData, drawn by updateUser and passed to the posts adapter. userData is shared by the menu,
 * report, block and link handlers; it is null until the first response arrives and is cleared
 * again in onDestroyView.
 */
package com.fennovio.curiousapp.features.profile.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.api.response.model.UserData
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentProfileBinding
import com.fennovio.curiousapp.features.editprofile.activity.EditProfileActivity
import com.fennovio.curiousapp.features.image.activity.ImageActivity
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.profile.viewmodel.ProfileViewModel
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.shared.util.BitmapUtils
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import com.fennovio.curiousapp.shared.view.adapter.PostsAdapter
import com.fennovio.curiousapp.shared.view.custom.RecyclerViewByNestedScrollListener
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseFragment() {
    /**
     * Koin supplies this view model. Its currentUsername picks the profile that get, loadMore and
     * refresh work on.
     */
    private val model: ProfileViewModel by viewModel()

    private lateinit var binding: FragmentProfileBinding

    /**
     * Holds the latest profile from the view model. It is null before the first successful
     * response and after the view is destroyed, and many handlers below read it with !!.
     */
    private var userData: UserData? = null

    /**
     * Holds the username of the profile on screen. If the arguments give a null or empty value,
     * onCreateView falls back to the signed-in user's name, so a fragment opened with no arguments
     * shows the user's own profile.
     */
    var username: String? = null

    private val postsAdapter: PostsAdapter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with no parent container; the binding root is what the fragment returns as its
        // view.
        binding = FragmentProfileBinding.inflate(LayoutInflater.from(requireContext()))

        if (arguments != null) {
            this.username = requireArguments().getString("username")
        }
        // An empty string counts as missing. For example, a "username" argument of "" still leads
        // to the stored username.
        if (this.username == null || this.username == "") {
            username = sharedPreferencesService.getUsername()
        }
        // updateUi runs first, so the adapter, scroll paging and click listeners exist before
        // setupViewModel starts observing data.
        updateUi()
        setupViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both fields makes the next onCreateView work out the username again from the
        // arguments or preferences, instead of reusing a stale one.
        username = null
        userData = null
    }

    override fun setupViewModel() {
        // This must be set before get() so the view model loads this user. The paging check in
        // updateUi also compares against it.
        model.currentUsername = this.username
        // A null response means the load failed, so only the error state and snackbar appear. A
        // non-null one swaps the loading indicator for the content and fills the header and the
        // list.
        model.get().observe(viewLifecycleOwner) { response: ProfileResponse? ->
            if (response != null) {
                VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.contentFrame)
                userData = response.userData
                updateUser()
                postsAdapter.setItems(response.posts)
            } else {
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        }
        // Only true is handled here; showContent and showError in the profile observer already
        // take down the loading state.
        model.isLoading().observe(viewLifecycleOwner) { isLoading: Boolean ->
            if (isLoading) {
                VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame)
            }
        }
    }

    override fun updateUi() {
        // The list sits inside a scroll view and grows as pages arrive, so its size is not treated
        // as fixed.
        binding.postsRv.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(context)
        // Paging follows the outer scroll view's scroll changes, not the RecyclerView's own
        // scrolling, because the list is nested and does not scroll by itself. The listener
        // measures position through the same layout manager that the list uses.
        binding.profileSv.setOnScrollChangeListener(object: RecyclerViewByNestedScrollListener(layoutManager){
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int
            ) {
                // Only page further while the loaded profile is still the one shown
                if(model.currentUsername == username)
                    model.loadMore()
            }
        })
        binding.postsRv.setLayoutManager(layoutManager)
        // The cast needs the host to be MainActivity, which also receives post clicks from the
        // adapter.
        val mainActivity = this.activity as MainActivity
        postsAdapter.setOnClickHandler(mainActivity)
        binding.postsRv.setAdapter(postsAdapter)

        // This local shadows the field: `username` here is the signed-in user, while
        // `this.username` is the profile being shown.
        var username: String?
        try {
            // If reading the stored username throws NullPointerException, the app shows a
            // connectivity toast, clears cookies, restarts, finishes this activity and leaves the
            // local null, so the own-profile setup below is skipped.
            username = sharedPreferencesService.getUsername()
        } catch (e: NullPointerException) {
            Toast.makeText(
                mainActivity,
                mainActivity.getString(R.string.connectivity_error),
                Toast.LENGTH_SHORT
            ).show()
            SharedUtils.clearCookies()
            SharedUtils.restartApp(mainActivity)
            mainActivity.finish()
            username = null
        }

        // The match ignores case, so "Alice" and "alice" count as the user's own profile. On a
        // match, asking and following are hidden and editing is offered; otherwise the layout
        // keeps its default visibility.
        if (this.username != null && this.username.equals(username, ignoreCase = true)) {
            binding.anonSwitch.setVisibility(View.INVISIBLE)
            binding.anonText.setVisibility(View.INVISIBLE)
            binding.followBt.setVisibility(View.GONE)
            binding.editProfileBt.setVisibility(View.VISIBLE)
        }

        binding.sendBt.setOnClickListener { _: View? ->
            val isAnon = binding.anonSwitch.isChecked.toString()
            val question = binding.questionEt.text.toString()
            // A question needs at least four characters. "Hey" (3) only shows the too-short
            // snackbar, while "Hey?" (4) is sent.
            if (question.isNotEmpty() && question.length >= 4) {
                // The field is cleared before the request finishes, so a failed send shows only
                // the error snackbar.
                binding.questionEt.setText("")
                // The success callback passes its result to showSnackBarWithResult, which picks
                // question_sent or error. The last lambda handles request failure.
                model.createPost(this.username, isAnon, question, {
                    snackBarService.showSnackBarWithResult(
                        it,
                        R.string.question_sent,
                        R.string.error
                    )
                }) { snackBarService.showErrorSnackBar() }
                // The keyboard is hidden through the focused view's window token; with no focused
                // view it is left alone.
                val imm = mainActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val view = mainActivity.currentFocus
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } else {
                snackBarService.showSnackBar(R.string.question_too_short)
            }
        }

        // The button's current label decides the action. The label flips at once, before the
        // request, and a failure flips it back and shows an error. "profile" is passed as the
        // source of the follow.
        binding.followBt.setOnClickListener { _: View? ->
            if (binding.followBt.text.toString() == this.getString(R.string.follow)) {
                updateFollowButton(true)
                model.follow(this.username, "profile", { }
                ) {
                    updateFollowButton(false)
                    snackBarService.showErrorSnackBar()
                }
            } else {
                updateFollowButton(false)
                model.unfollow(this.username, "profile", { }
                ) {
                    updateFollowButton(true)
                    snackBarService.showErrorSnackBar()
                }
            }
        }
    }

    override fun refresh() {
        model.refresh()
    }

    /**
     * Null and false both show "follow", and only true shows "unfollow". The follow click handler
     * reads this label back as the current state.
     */
    fun updateFollowButton(followStatus: Boolean?) {
        if (followStatus != null && followStatus) {
            binding.followBt.setText(this.getString(R.string.unfollow))
        } else {
            binding.followBt.setText(this.getString(R.string.follow))
        }
    }

    /**
     * This delegates to MainActivity to open the followers or following list. A null activity, as
     * when the fragment is detached, makes it a no-op.
     */
    private fun onClickFollow(mode: String, username: String?) {
        val mainActivity = this.activity as MainActivity?
        mainActivity?.onClickFollow(mode, username)
    }

    private fun updateUser() {
        // This is only called from the profile observer right after userData is set, so the
        // non-null assertion holds there.
        val userData = userData!!
        if (userData.username != null) {
            binding.usernameTv.setText(userData.username)
        }
        // When the fragment has no context, images are not loaded, and this captured null also
        // disables the more button below.
        val context = getContext()
        if (userData.avatar != null && context != null) {
            GlideApp.with(context)
                .load(userData.avatar)
                .listener(object : RequestListener<Drawable?> {
                    // Returning false lets Glide handle the failure in its usual way on the
                    // target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The tap handler is set only once the image has loaded, so tapping the
                        // avatar before that does nothing. It receives the drawable actually
                        // shown.
                        binding.avatarIv.setOnClickListener { _: View? ->
                            onClickImage(
                                resource
                            )
                        }
                        // Returning false lets Glide still place the resource into the ImageView.
                        return false
                    }
                })
                .into(binding.avatarIv)
            // Clips the avatar's drawing to the view's outline, so the image follows the shape of
            // its background.
            binding.avatarIv.setClipToOutline(true)
        }
        if (userData.banner != null && context != null) {
            GlideApp.with(context)
                .load(userData.banner)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // As with the avatar, the banner becomes tappable only after its image is
                        // ready.
                        binding.bannerIv.setOnClickListener { _: View? ->
                            onClickImage(
                                resource
                            )
                        }
                        return false
                    }
                })
                .into(binding.bannerIv)
        }
        // A null count leaves the view's current text unchanged.
        if (userData.answers != null) {
            binding.answersCountTv.setText(userData.answers)
        }
        // Whether followers is present controls all four follower and following views together.
        if (userData.followers != null) {
            binding.followersTv.setVisibility(View.VISIBLE)
            binding.followersCountTv.setVisibility(View.VISIBLE)
            binding.followingTv.setVisibility(View.VISIBLE)
            binding.followingCountTv.setVisibility(View.VISIBLE)
            binding.followersCountTv.setText(userData.followers)
            // The lambdas capture this local, so list clicks open the username bound here even if
            // userData is replaced later.
            val username = userData.username
            binding.followersTv.setOnClickListener { v: View? ->
                onClickFollow(
                    "followers",
                    username
                )
            }
            binding.followersCountTv.setOnClickListener { v: View? ->
                onClickFollow(
                    "followers",
                    username
                )
            }
            binding.followingTv.setOnClickListener { v: View? ->
                onClickFollow(
                    "following",
                    username
                )
            }
            binding.followingCountTv.setOnClickListener { v: View? ->
                onClickFollow(
                    "following",
                    username
                )
            }
            binding.followingCountTv.setText(userData.following)
        } else {
            // INVISIBLE rather than GONE keeps the header's layout space when there are no counts.
            binding.followersTv.setVisibility(View.INVISIBLE)
            binding.followersCountTv.setVisibility(View.INVISIBLE)
            binding.followingTv.setVisibility(View.INVISIBLE)
            binding.followingCountTv.setVisibility(View.INVISIBLE)
        }
        if (userData.askboxtext != null) {
            binding.questionEt.setHint(userData.askboxtext)
        }

        // A missing follow status leaves the button's label as it already was.
        if (userData.followstatus != null) {
            updateFollowButton(this.userData!!.followstatus)
        }
        binding.editProfileBt.setOnClickListener { v: View? ->
            val intent = Intent(this.activity, EditProfileActivity::class.java)
            // The whole profile object goes to the edit screen under the "user" extra.
            intent.putExtra("user", this.userData)
            startActivity(intent)
        }

        // The menu is rebuilt on every tap, so item visibility and the block title follow the
        // userData current at that moment.
        binding.moreBt.setOnClickListener { v: View ->
            if (context == null) {
                return@setOnClickListener
            }
            val popup = PopupMenu(context, v)
            popup.getMenuInflater()
                .inflate(R.menu.profile_popup, popup.getMenu())
            popup.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.share_action -> {
                        onClickShare()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.report_action -> {
                        onClickReport()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.facebook_action -> {
                        onClickFacebook()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.twitter_action -> {
                        onClickTwitter()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.block_action -> {
                        onClickBlock(popup)
                        return@setOnMenuItemClickListener true
                    }

                    else -> return@setOnMenuItemClickListener false
                }
            }
            // The social link items show only when userData exists and carries the matching id.
            if (this.userData != null) {
                if (this.userData!!.facebookId == null) {
                    popup.getMenu().findItem(R.id.facebook_action).setVisible(false)
                }
            } else {
                popup.getMenu().findItem(R.id.facebook_action).setVisible(false)
            }
            if (this.userData != null) {
                if (this.userData!!.twitterId == null) {
                    popup.getMenu().findItem(R.id.twitter_action).setVisible(false)
                }
            } else {
                popup.getMenu().findItem(R.id.twitter_action).setVisible(false)
            }
            // A null blocked flag is treated like false, so the item reads "block".
            if (this.userData != null) {
                if (this.userData!!.blocked != null) {
                    if (this.userData!!.blocked!!) {
                        popup.getMenu().findItem(R.id.block_action).setTitle(R.string.unblock)
                    } else {
                        popup.getMenu().findItem(R.id.block_action).setTitle(R.string.block)
                    }
                } else {
                    popup.getMenu().findItem(R.id.block_action).setTitle(R.string.block)
                }
            } else {
                popup.getMenu().findItem(R.id.block_action).setTitle(R.string.block)
            }

            val prefUsername = sharedPreferencesService.getUsername()
            // On the user's own profile, block and report are hidden and share stays; on anyone
            // else's, only share is hidden. The comparison ignores case, and a null stored name
            // counts as someone else's profile.
            if (this.username != null && prefUsername != null && this.username.equals(prefUsername, ignoreCase = true)) {
                popup.getMenu().findItem(R.id.block_action).setVisible(false)
                popup.getMenu().findItem(R.id.report_action).setVisible(false)
            } else {
                popup.getMenu().findItem(R.id.share_action).setVisible(false)
            }
            popup.show()
        }
    }

    private fun onClickShare() {
        // The shared text is the public profile address with the shown username added.
        val url = "https://curiouscat.live/$username"
        val sharingIntent = Intent()
        sharingIntent.setAction(Intent.ACTION_SEND)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
        sharingIntent.setType("text/plain")
        // Wrapping the send intent in a chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sharingIntent, resources.getText(R.string.share)))
    }

    private fun onClickReport() {
        // Each of the three buttons has its own role: positive reports as "abusive", negative
        // reports as "spam", and neutral cancels. Both reports send the profile id with the chosen
        // reason.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.report_profile)
            .setPositiveButton(R.string.report_as_abusive) { dialogInterface: DialogInterface?, i: Int ->
                model.reportProfile(this.userData!!.id, "abusive", {
                    snackBarService.showSnackBarWithResult(
                        it,
                        R.string.profile_reported,
                        R.string.error
                    )
                }) { snackBarService.showErrorSnackBar() }
            }
            .setNegativeButton(R.string.report_as_spam) { dialogInterface: DialogInterface?, i: Int ->
                model.reportProfile(this.userData!!.id, "spam", {
                    snackBarService.showSnackBarWithResult(
                        it,
                        R.string.profile_reported,
                        R.string.error
                    )
                }) { snackBarService.showErrorSnackBar() }
            }
            .setNeutralButton(R.string.cancel) { dialog: DialogInterface, i: Int -> dialog.cancel() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onClickBlock(popup: PopupMenu) {
        val builder = AlertDialog.Builder(requireContext())
        // The current blocked flag decides which dialog opens: unblock when it is true, or the
        // block dialog below otherwise, including when userData or the flag is null.
        if (this.userData != null) {
            if (userData!!.blocked != null && userData!!.blocked!!) {
                popup.getMenu().findItem(R.id.block_action).setTitle(R.string.unblock)
                builder.setTitle(R.string.unblock_profile).setPositiveButton(R.string.yes)
                { dialogInterface: DialogInterface?, i: Int ->
                    model.unblockProfile(
                        this.userData!!.id,
                        {
                            snackBarService.showSnackBarWithResult(
                                it,
                                R.string.profile_reported,
                                R.string.error
                            )
                        }) {
                        popup.getMenu().findItem(R.id.block_action).setTitle(R.string.block)
                        snackBarService.showErrorSnackBar()
                    }
                }.setNegativeButton(R.string.no)
                { dialog: DialogInterface, i: Int -> dialog.cancel() }
                val dialog = builder.create()
                dialog.show()
                return
            }
        }
        builder.setTitle(R.string.block_profile).setPositiveButton(R.string.yes) { dialogInterface: DialogInterface?, i: Int ->
            popup.getMenu().findItem(R.id.block_action).setTitle(R.string.unblock)
            model.blockProfile(this.userData!!.id, {
                snackBarService.showSnackBarWithResult(
                    it,
                    R.string.profile_reported,
                    R.string.error
                )
            }) {
                popup.getMenu().findItem(R.id.block_action).setTitle(R.string.block)
                snackBarService.showErrorSnackBar()
            }
        }.setNegativeButton(R.string.no)
        { dialog: DialogInterface, i: Int -> dialog.cancel() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onClickTwitter() {
        if (this.userData != null) {
            if (userData!!.twitterId != null) {
                // getPackageInfo throws when the app package is not installed. The catch then
                // falls back to the web profile address built from the same numeric id.
                val intent: Intent = try {
                    activity?.packageManager?.getPackageInfo(
                        "com.twitter.android",
                        0
                    )
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            String.format(
                                "twitter://user?user_id=%s",
                                userData!!.twitterId
                            )
                        )
                    ).apply {
                        // NEW_TASK opens the app's profile screen in its own task.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                } catch (e: Exception) {
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            String.format(
                                "https://twitter.com/i/user/%s",
                                userData!!.twitterId
                            )
                        )
                    )
                }
                startActivity(intent)
            }
        }
    }

    private fun onClickFacebook() {
        // startActivity throws when no activity handles the app scheme. The catch then opens the
        // web profile address for the same id.
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://profile/" + userData!!.facebookId))
            )
        } catch (e: Exception) {
            startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://facebook.com/profile.php?id=" + userData!!.facebookId))
            )
        }
    }

    private fun onClickImage(resource: Drawable?) {
        resource?.let {
            try {
                // A bitmap drawable gives its own bitmap; another Drawable type, such as an
                // animated image, is drawn into a new one.
                val bitmap = BitmapUtils.drawableToBitmap(it)

                val bytes = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)

                // The name is fixed, so each tap overwrites the previous image in app-private
                // storage. ImageActivity receives only this name and reads the file from there.
                val fileName = "image.png"
                val fileOutputStream = requireContext().openFileOutput(fileName, Context.MODE_PRIVATE)

                // use closes the stream also when write throws.
                fileOutputStream.use { it.write(bytes.toByteArray()) }

                val imageIntent = Intent(activity, ImageActivity::class.java)
                imageIntent.putExtra("fileName", fileName)
                startActivity(imageIntent)
            } catch (e: IOException) {
                snackBarService.showErrorSnackBar()
            }
        }
    }
}
