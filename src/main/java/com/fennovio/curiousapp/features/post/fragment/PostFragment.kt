/*
 * Shows one post loaded by PostViewModel from the username and post id in the fragment arguments,
 * lets the user send a question in reply to it, and offers like, share, report, copy-link, delete
 * and undo-share actions on it. onCreateView reads the arguments, wires the send button through
 * updateUi and then calls setupViewModel, which hands both values to the view model and observes
 * its data and loading LiveData. When data arrives, the post field is set and updatePost binds it
 * into the included post layout and attaches listeners; the action handlers work on that same
 * post. refresh clears post and asks the view model to load again with the same values.
 */
package com.fennovio.curiousapp.features.post.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.base.fragment.BaseFragment
import com.fennovio.curiousapp.databinding.FragmentPostBinding
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.features.post.viewmodel.PostViewModel
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.shared.handler.OnClickHandler
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.util.UrlUtils
import com.fennovio.curiousapp.shared.util.VisibilityUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The hooks setupViewModel, updateUi and refresh are overridden from BaseFragment, and
 * onCreateView calls the first two itself; snackBarService and sharedPreferencesService are used
 * here without being declared in this class.
 */
class PostFragment : BaseFragment() {

    /**
     * Owner of the shown post, read from the "username" argument; sent to the view model as
     * currentUsername and as createPost's username, and compared ignoring case with the stored
     * username to hide the anonymous switch.
     */
    private var username: String? = null
    /**
     * Read from the "postid" argument with getInt, which gives 0 when the key is absent; used as
     * the view model's current post and, as a string, as the inResponseTo of sent questions.
     */
    private var postid: Int? = null
    /**
     * Set in onCreateView before any other member uses it.
     */
    private lateinit var binding: FragmentPostBinding
    /**
     * Last post delivered by the view model, null before the first delivery and again after
     * refresh; updatePost and the click handlers dereference it with !!, so they expect it to be
     * set.
     */
    private var post: Post? = null

    /**
     * Koin's viewModel delegate, so the instance is retained for this fragment across view
     * recreation.
     */
    private val model: PostViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated from the fragment's context with no parent; the container passed in is not
        // used.
        binding = FragmentPostBinding.inflate(LayoutInflater.from(requireContext()))

        // Without arguments, username and postid keep whatever value they hold, null at start or
        // after onDestroyView.
        if (arguments != null) {
            username = requireArguments().getString("username")
            postid = requireArguments().getInt("postid")
        }

        // updateUi only wires the send button and does not need post, so it can run before any
        // data is loaded.
        updateUi()
        setupViewModel()

        return binding.root
    }

    /**
     * Pairs with onCreateView, which reads both values again from the arguments when a new view is
     * built.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        postid = null
        username = null
    }

    /**
     * The current username and post are assigned before get() is observed, the same order refresh
     * uses before model.refresh(); isLoading only acts on true, and content becomes visible again
     * through the data observer.
     */
    override fun setupViewModel() {
        model.currentUsername = username
        model.currentAdditionalPost = postid

        //observe to changes in live data to display the loaded content
        model.get().observe(viewLifecycleOwner, { dataInfoResponse ->
            if (dataInfoResponse != null) {
                //hide the progress bar and show the content in the view
                VisibilityUtils.showContent(binding.loadingIndicatorPb, binding.contentFrame)

                // The post shown is the additionalPost of the response; it is stored before
                // updatePost, which reads the field.
                post = dataInfoResponse.additionalPost
                updatePost()
            } else {
                // A null response counts as a failed load: only the loading indicator is switched
                // to its error state and the content stays hidden.
                VisibilityUtils.showError(binding.loadingIndicatorPb)
                snackBarService.showErrorSnackBar()
            }
        })

        //observe to changes in live data to display the progress bar
        model.isLoading().observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                //show loading and hide content while loading
                VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame)
            }
        })
    }

    /**
     * Only the send button is configured here; all post-related listeners are set in updatePost
     * once data exists.
     */
    override fun updateUi() {
        binding.sendBt.setOnClickListener {
            // Boolean.toString gives "true" or "false", which is what createPost receives as
            // isAnon.
            val isAnon = binding.anonSwitch.isChecked.toString()
            val textToSend = binding.askInRelationEt.text.toString()
            // The cast assumes the host activity is MainActivity; it is only needed to reach the
            // input method service and current focus.
            val mainActivity = activity as MainActivity

            // Only text of 4 or more characters is sent: "Why?" (4) goes out, "ok?" (3) shows the
            // too-short snackbar and the field is left unchanged.
            if (textToSend.isNotEmpty() && textToSend.length >= 4) {
                // The field is cleared as soon as the request is issued, independent of whether it
                // later succeeds.
                binding.askInRelationEt.setText("")
                // The question is created in relation to the shown post by passing postid as
                // inResponseTo; the result is reported only through snackbars.
                model.createPost(
                    username = username,
                    isAnon = isAnon,
                    question = textToSend,
                    inResponseTo = postid.toString(),
                    onSuccess = { response ->
                        snackBarService.showSnackBarWithResult(
                            success = response.success,
                            success_txt = R.string.question_sent,
                            fail_txt = R.string.error
                        )
                    },
                    onError = {
                        snackBarService.showErrorSnackBar()
                    }
                )

                //hide keyboard
                val imm = mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // currentFocus is null when no view has focus; the keyboard is then left
                // untouched.
                var view = mainActivity.currentFocus

                if (view != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the
                    // user.
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

            } else {
                // Shown for any text shorter than 4 characters, including empty input.
                snackBarService.showSnackBar(R.string.question_too_short)
            }
        }
    }

    /**
     * Binds the post field into postLayout and (re)attaches its listeners; runs on each delivery
     * from get(), so each call replaces the listeners of the previous one.
     */
    private fun updatePost() {
        //hide reply bt
        binding.postLayout.replyBt.visibility = View.GONE

        // Stays null if reading the stored username fails; the switch check at the end then never
        // matches.
        var myUsername: String? = null
        try {
            // If this throws NullPointerException, the user sees a connectivity toast, cookies are
            // cleared and the app restarts; the rest of updatePost still runs after the catch.
            myUsername = sharedPreferencesService.getUsername()
        } catch (e: NullPointerException) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.connectivity_error), Toast.LENGTH_SHORT).show()
            SharedUtils.clearCookies()
            SharedUtils.restartApp(requireActivity())
            requireActivity().finish()
        }

        // Avatars are loaded only when the related user data exists; otherwise the image view
        // keeps its previous content.
        if (post!!.addresseeData != null) {
            GlideApp.with(requireContext())
                .load(post!!.addresseeData!!.avatar)
                .into(binding.postLayout.addresseeAvatarIv)

            // clipToOutline crops the loaded image to the view's outline, such as the shape of its
            // background.
            binding.postLayout.addresseeAvatarIv.clipToOutline = true
        }

        if (post!!.senderData != null) {
            GlideApp.with(requireContext())
                .load(post!!.senderData!!.avatar)
                .into(binding.postLayout.senderAvatarIv)

            binding.postLayout.senderAvatarIv.clipToOutline = true
        }

        // The comment text is always set, even when it is null.
        binding.postLayout.commentTv.text = post!!.comment

        //if is not a text answer load the image
        if (post!!.media != null && post!!.media!!.img != null && post!!.media!!.img!!.isNotEmpty() && post!!.media!!.img != "false") {
            //show the image
            binding.postLayout.replyIv.visibility = View.VISIBLE
            // Image and text answers exclude each other: the image branch needs img non-null,
            // non-empty and not the string "false".
            binding.postLayout.replyTv.visibility = View.GONE

            //set and load the answer image to the imageview
            GlideApp.with(requireContext())
                .load(post!!.media!!.img)
                .into(binding.postLayout.replyIv)
        } else {
            //show replytv and hide replyiv
            binding.postLayout.replyTv.visibility = View.VISIBLE
            // Reached, for example, when media is null or img is "" or "false"; post.reply is then
            // shown as text.
            binding.postLayout.replyIv.visibility = View.GONE
            //set the text for the answer
            binding.postLayout.replyTv.text = post!!.reply
        }

        //set the addresse username textview
        if (post!!.addresseeData != null) {
            // Left unchanged when there is no addressee data.
            binding.postLayout.addresseeUsernameTv.text = post!!.addresseeData!!.username
        }

        //set the number of likes; a post without a count shows 0
        binding.postLayout.likeTv.text = (post!!.likes ?: 0).toString()

        // The likers list only opens when the count is above zero. With likes null no listener is
        // set.
        if (post!!.likes != null && post!!.likes!! > 0) {
            // The listener reads post when clicked, so it uses whatever the field holds at that
            // moment rather than the post bound here.
            binding.postLayout.likeTv.setOnClickListener(View.OnClickListener {
                if (activity != null) {
                    // The cast assumes the host activity implements OnClickHandler; the check
                    // above only guards against a detached fragment.
                    val onClickHandler = activity as OnClickHandler
                    onClickHandler.onClickLikes(post!!.id)
                }
            })
        }

        //configure share post
        binding.postLayout.shareBt.setOnClickListener(View.OnClickListener {
            // post is read when the button is clicked, not when the listener is attached.
            onClickShare(post = post)
        })

        //configure like button
        binding.postLayout.likeBt.setOnClickListener(View.OnClickListener {
            onClickLike(post = post)
        })

        // Only the exact string "true" shows the filled icon, the same test onClickLike uses to
        // choose between like and unlike.
        if (post!!.liked == "true") {
            var drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite)
            binding.postLayout.likeIv.setImageDrawable(drawable)
        } else {
            var drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_empty)
            binding.postLayout.likeIv.setImageDrawable(drawable)
        }

        // Both header lines below paint their fixed prefix in the secondary text color and the
        // variable part in the primary color.
        val secondaryColor = ContextCompat.getColor(requireContext(), R.color.secondaryText)
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)

        //set the sharedby header
        if (post!!.sharedBy?.username != null) {
            // The header reads as the shared_by string, a space and the sharer's name, built with
            // TextUtils.concat so each part keeps its own color.
            val beforeText = requireContext().getString(R.string.shared_by)
            val nameText = post!!.sharedBy?.username!!

            val beforeTextColor = SharedUtils.paintText(beforeText, secondaryColor)
            val nameTextColor = SharedUtils.paintText(nameText, primaryColor)

            binding.postLayout.sharedByTv.text = TextUtils.concat(beforeTextColor, " ", nameTextColor)
            // The header is shown only when the sharer's username is known and hidden otherwise,
            // so a reused view never keeps a stale header.
            binding.postLayout.sharedByTv.visibility = View.VISIBLE
        } else {
            binding.postLayout.sharedByTv.visibility = View.GONE
        }

        //set the in response to header
        if (post!!.inResponseTo?.comment != null) {
            // Unlike the shared-by header, this one shows the comment text of the parent post, not
            // a username.
            val beforeText = requireContext().getString(R.string.in_response_to)
            val nameText = post!!.inResponseTo!!.comment!!

            val beforeTextColor = SharedUtils.paintText(beforeText, secondaryColor)
            val nameTextColor = SharedUtils.paintText(nameText, primaryColor)

            binding.postLayout.inResponseToTv.text = TextUtils.concat(beforeTextColor, " ", nameTextColor)
            binding.postLayout.inResponseToTv.visibility = View.VISIBLE
        } else {
            binding.postLayout.inResponseToTv.visibility = View.GONE
        }

        //set username
        if (post!!.senderData != null) {
            // Sender name fallbacks run in order: null becomes the anon string, "" or " " becomes
            // the deleted-user string, and "false" becomes the anon string, so a raw "false" is
            // never shown.
            var nameValue = post!!.senderData!!.username

            if (nameValue == null) {
                nameValue = requireContext().getString(R.string.anon)
            }
            if (nameValue == "" || nameValue == " ") {
                nameValue = requireContext().getString(R.string.deleted_user)
            }
            if (nameValue == "false") {
                nameValue = requireContext().getString(R.string.anon)
            }

            binding.postLayout.senderUsernameTv.text = nameValue
        }

        //set the time difference
        if (post!!.timestamp != null) {
            //configure time
            val timestamp = SharedUtils.getTimeDifference(post!!.timestamp!!, requireContext())
            // The timestamp is turned into a relative time text; without a timestamp the view
            // keeps its previous text.
            binding.postLayout.timeTv.text = timestamp
        }

        //configure more bt
        binding.postLayout.moreBt.setOnClickListener(View.OnClickListener {
            // The clicked view is passed on so the popup menu can be anchored to it.
            onClickMore(post = post, view = it)
        })

        // Profile and post navigation listeners are attached only if the fragment is attached to
        // an activity when updatePost runs.
        if (activity != null) {
            //configure avatar click listeners for openin the profile
            // A post without addressee or sender data opens no profile from that side.
            binding.postLayout.addresseeAvatarIv.setOnClickListener(View.OnClickListener {
                // The cast happens at click time; the host activity must implement OnClickHandler.
                val onClickHandler = activity as OnClickHandler
                post!!.addresseeData?.let { onClickHandler.onClickProfile(it.username) }
            })

            binding.postLayout.addresseeUsernameTv.setOnClickListener(View.OnClickListener {
                val onClickHandler = activity as OnClickHandler
                post!!.addresseeData?.let { onClickHandler.onClickProfile(it.username) }
            })

            binding.postLayout.senderAvatarIv.setOnClickListener(View.OnClickListener {
                val onClickHandler = activity as OnClickHandler
                post!!.senderData?.let { onClickHandler.onClickProfile(it.username) }
            })

            binding.postLayout.senderUsernameTv.setOnClickListener(View.OnClickListener {
                val onClickHandler = activity as OnClickHandler
                post!!.senderData?.let { onClickHandler.onClickProfile(it.username) }
            })

            // The sharer is checked at click time, since the header may be hidden but still
            // receive this listener.
            binding.postLayout.sharedByTv.setOnClickListener(View.OnClickListener {
                if (post!!.sharedBy != null) {
                    val onClickHandler = activity as OnClickHandler
                    onClickHandler.onClickProfile(post!!.sharedBy!!.username)
                }
            })

            binding.postLayout.inResponseToTv.setOnClickListener(View.OnClickListener {
                var inResponseTo = post!!.inResponseTo

                // Opening the parent post needs both its id and username; the id is converted to
                // Int with toInt() before being handed to the activity.
                if (inResponseTo != null && inResponseTo.id != null && inResponseTo.username != null) {
                    val onClickHandler = activity as OnClickHandler
                    onClickHandler.onClickPost(inResponseTo.username!!, inResponseTo.id!!.toInt())
                }
            })
        }

        //hide the switch if opened your post
        if (username != null && username.equals(myUsername, true)) {
            // INVISIBLE rather than GONE keeps the space of the switch and its label in the layout
            // when viewing one's own post.
            binding.anonSwitch.visibility = View.INVISIBLE
            binding.anonText.visibility = View.INVISIBLE
        }

    }

    /**
     * Asks for confirmation before sharing; the post id is captured when the share button is
     * clicked.
     */
    private fun onClickShare(post: Post?) {
        val id = post!!.id
        val activity = activity as MainActivity?

        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.share_this_post_question)

            // sharePost receives the id and three string flags "true", "false", "false"; the
            // outcome is only reported by snackbar.
            builder.setPositiveButton(R.string.yes) { _, _ ->
                model.sharePost(id, "true", "false", "false",
                    onSuccess = { response -> snackBarService.showSnackBarWithResult(
                        success = response.success,
                        success_txt = R.string.post_shared,
                        fail_txt = R.string.error
                    ) },
                    onError = { snackBarService.showErrorSnackBar() }
                )
            }

            // Declining cancels the dialog and sends nothing.
            builder.setNegativeButton(R.string.no) { dialog, id ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Updates the icon, the count and post.liked locally first, then sends likePost the same way
     * for both like and unlike.
     */
    private fun onClickLike(post: Post?) {
        val id = post!!.id

        //change the ic and likes count according if is liked or not
        val context = context

        // Without a context nothing changes and no request is sent.
        if (context != null) {
            // Only the exact string "true" counts as liked, as in the icon shown; any other value
            // is treated as not liked, and a click then increments the count.
            if (post.liked != "true") {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite)
                binding.postLayout.likeIv.setImageDrawable(drawable)

                val likesStr = binding.postLayout.likeTv.text.toString()
                // The count is read back from likeTv, which always holds a number. For example "3"
                // becomes 4 on like and 2 on unlike.
                var likesInt = likesStr.toInt()

                likesInt++
                binding.postLayout.likeTv.text = likesInt.toString()

                //change the property in post
                post.liked = "true"
            } else {
                // Unlike mirrors the like branch: empty icon, count read from likeTv and lowered
                // by one, and liked set to "false".
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_empty)
                binding.postLayout.likeIv.setImageDrawable(drawable)

                val likesStr = binding.postLayout.likeTv.text.toString()
                var likesInt = likesStr.toInt()

                likesInt--
                binding.postLayout.likeTv.text = likesInt.toString()

                //change the property in post
                post.liked = "false"
            }

            // The success callback does nothing; on error only the error snackbar is shown.
            model.likePost(id,
                onSuccess = {  },
                onError = { snackBarService.showErrorSnackBar() }
            )
        }
    }

    /**
     * Builds the post's overflow menu; the four actions are handled here and the delete and
     * undo-share items are hidden depending on the stored username.
     */
    private fun onClickMore(post: Post?, view: View?) {
        val context = context

        if (context != null) {
            // The popup is anchored to the clicked view.
            val popup = view?.let { PopupMenu(context, it) }
            popup!!.menuInflater.inflate(R.menu.post_popup, popup.menu)

            // Handled items return true to mark the click as consumed; any other id returns false.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    //report
                    R.id.report_action -> {
                        onItemClickReport(post = post)
                        true
                    }

                    //copy link
                    R.id.copy_link_action -> {
                        onItemClickCopyLink(post = post)
                        true
                    }

                    //delete
                    R.id.delete_action -> {
                        onItemClickDelete(post = post)
                        true
                    }

                    //undoshare
                    R.id.undo_share_action -> {
                        onItemClickUndoShare(post = post)
                        true
                    }

                    else -> false
                }
            }

            //if you are the addressee will show the delete button
            val username = sharedPreferencesService.getUsername()
            // Delete stays visible only when the addressee username equals the stored username; a
            // missing addressee or a different name hides it.
            if (post!!.addresseeData != null && post.addresseeData!!.username != null) {
                if (post.addresseeData!!.username != username) {
                    popup.menu.findItem(R.id.delete_action).isVisible = false
                }
            } else {
                popup.menu.findItem(R.id.delete_action).isVisible = false
            }

            //if you shared this then enable the undo share bt
            if (post.sharedBy != null && post.sharedBy!!.username != null) {
                // Undo share follows the same rule with the sharer: visible only when the post was
                // shared and the sharer is the stored user.
                if (post.sharedBy!!.username != username) {
                    //hide the button if you did not share it
                    popup.menu.findItem(R.id.undo_share_action).isVisible = false
                }
            } else {
                //hide the button if nobody shared it
                popup.menu.findItem(R.id.undo_share_action).isVisible = false
            }

            // Shown only after both visibility rules have been applied.
            popup.show()
        }
    }

    /**
     * Asks for confirmation before undoing a share, and only when the host activity is available.
     */
    private fun onItemClickUndoShare(post: Post?) {
        val activity = activity as MainActivity?

        if (activity != null) {
            val id = post!!.id
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.undo_share_question)

            builder.setPositiveButton(
                R.string.yes,
                DialogInterface.OnClickListener { _, _ ->
                    model.undoShare(id,
                        onSuccess = { response -> snackBarService.showSnackBarWithResult(
                            success = response.success,
                            success_txt = R.string.post_undo_shared,
                            fail_txt = R.string.error
                        ) },
                        onError = { snackBarService.showErrorSnackBar() }
                    )
                    // The header is hidden as soon as the request is issued, without waiting for
                    // its result.
                    binding.postLayout.sharedByTv.visibility = View.GONE
                })

            // Declining cancels the dialog and sends nothing.
            builder.setNegativeButton(R.string.no) { dialog, id ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Asks for confirmation before deleting the post, and only when the host activity is
     * available.
     */
    private fun onItemClickDelete(post: Post?) {
        val activity = activity as MainActivity?

        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.delete_question)

            // On error only the error snackbar is shown and this fragment stays on screen.
            builder.setPositiveButton(
                R.string.yes,
                DialogInterface.OnClickListener { dialog, id ->
                    model.deletePost(id = post!!.id,
                        onSuccess = { response -> snackBarService.showSnackBarWithResult(
                            success = response.success,
                            success_txt = R.string.question_deleted,
                            fail_txt = R.string.error
                        )
                            // back to older fragment once answered: leaving earlier clears the
                            // view model, which cancels the request and drops its snackbar
                            activity.supportFragmentManager.popBackStackImmediate() },
                        onError = { snackBarService.showErrorSnackBar() })
                })

            // Declining cancels the dialog and nothing is deleted.
            builder.setNegativeButton(R.string.no) { dialog, id ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Copies the post's link to the clipboard and confirms with a snackbar.
     */
    private fun onItemClickCopyLink(post: Post?) {
        val activity = activity as MainActivity?

        if (activity != null) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (post!!.addresseeData?.username != null && post.id != null) {
                // Copying the link needs a non-null addressee username and a non-null post id.
                // Without them, nothing is copied and no snackbar is shown.
                val username = post.addresseeData!!.username!!
                val id = post.id!!
                // The link is built from the addressee's username and the post id and copied as
                // plain text with the label "Link".
                val url = UrlUtils.buildUrlForCopyLink(username, id).toString()
                val clip = ClipData.newPlainText("Link", url)

                clipboard.setPrimaryClip(clip)
                snackBarService.showSnackBar(R.string.link_copied)
            }
        }
    }

    /**
     * Lets the user report the post as abusive or as spam; the neutral button cancels.
     */
    private fun onItemClickReport(post: Post?) {
        val activity = activity as MainActivity?

        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.report_question)

            // Both report buttons call reportPost with post?.id, so the id is null when no post is
            // set, and differ only in the reason string "abusive" or "spam".
            builder.setPositiveButton(
                R.string.report_as_abusive,
                DialogInterface.OnClickListener { dialog, id ->
                    model.reportPost(post?.id, "abusive",
                        onSuccess = { response -> snackBarService.showSnackBarWithResult(
                            success = response.success,
                            success_txt = R.string.question_reported,
                            fail_txt = R.string.error
                        ) },
                        onError = { snackBarService.showErrorSnackBar() }
                    )
                })

            builder.setNegativeButton(
                R.string.report_as_spam
            ) { dialog, id ->
                model.reportPost(post?.id, "spam",
                    onSuccess = { response -> snackBarService.showSnackBarWithResult(
                        success = response.success,
                        success_txt = R.string.question_reported,
                        fail_txt = R.string.error
                    ) },
                    onError = { snackBarService.showErrorSnackBar() }
                )
            }

            builder.setNeutralButton(R.string.cancel) { dialog, id ->
                dialog.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Clears the shown post, shows the loading state and asks the view model to load again; new
     * data reaches updatePost through the observers set in setupViewModel.
     */
    override fun refresh() {
        //reset the nullable variable
        post = null

        //show the progress bar
        VisibilityUtils.showLoading(binding.loadingIndicatorPb, binding.contentFrame)

        //configure the current variables
        model.currentUsername = username
        // Set again because onDestroyView may have cleared the fragment's copies, so the view
        // model gets the values held now.
        model.currentAdditionalPost = postid

        // The content becomes visible again only through the data observer in setupViewModel.
        model.refresh()
    }
}
