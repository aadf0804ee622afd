/*
 * Binds a list of Post objects into RecyclerView rows and turns taps on those rows into handler
 * callbacks, dialogs, popup menus and network calls. onBindViewHolder fills every view of a
 * recycled PostViewHolder and replaces its listeners. Like, share, delete, undo share and report
 * taps go, some through a confirmation dialog, to private methods that build a body with
 * RequestBodyUtils, launch the CuriousCatApi call in the given scope and report the result through
 * SnackBarService. The items list is shared state: setItems replaces it, and delete and undo share
 * remove entries from it and redraw every row. Until the setters are called, taps that delegate to
 * a handler reach nothing, because every handler call uses ?.
 */
package com.fennovio.curiousapp.shared.view.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.service.SharedPreferencesService
import com.fennovio.curiousapp.service.SnackBarService
import com.fennovio.curiousapp.shared.handler.OnClickHandler
import com.fennovio.curiousapp.shared.handler.OnLastItemHandler
import com.fennovio.curiousapp.shared.util.RequestBodyUtils
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.util.UrlUtils
import com.fennovio.curiousapp.shared.view.viewholder.PostViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every network call is launched in scope, and nothing here cancels those calls, so how long a
 * request can run depends on whoever owns the scope.
 */
class PostsAdapter(
    val api: CuriousCatApi,
    private val scope: CoroutineScope,
    val snackBarService: SnackBarService,
    private val sharedPreferencesService: SharedPreferencesService
) : RecyclerView.Adapter<PostViewHolder>() {

    /**
     * Null means no data yet, which getItemCount reports as zero rows. The list is mutable so that
     * delete and undo share can remove a post in place.
     */
    private var items: MutableList<Post>? = null
    /**
     * Receives profile, post and likes taps. While null, those taps are silently ignored.
     */
    private var onClickHandler: OnClickHandler? = null
    /**
     * Asked for more data when the last row of a long enough list is bound; see onBindViewHolder.
     */
    private var onLastItemHandler: OnLastItemHandler? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PostViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        val item = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.post_list_item, viewGroup, false)
        return PostViewHolder(item)
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {

        val context = holder.itemView.context

        // Paging trigger. With 30 items, binding position 29 gives 29 >= 29 and 30 >= 30, so
        // onLastItem fires. With 25 items it never fires, so a first page shorter than 30 asks for
        // nothing more. Rebinding the last row fires it again.
        if (position >= itemCount - 1 && itemCount >= 30) {
            onLastItemHandler?.onLastItem()
        }

        // When items is null getItemCount is 0, so no bind happens and the null branch leaves the
        // holder untouched.
        val post = items?.get(position)

        post?.let {
            // Avatars are only loaded when data is present; otherwise the recycled view is cleared
            // of the previous row's image.
            if (it.addresseeData != null) {
                GlideApp.with(context)
                    .load(it.addresseeData!!.avatar)
                    .into(holder.addresseeAvatarImageView)
                // Clipping to the view's outline makes the loaded image take the outline's shape
                // instead of drawing past it.
                holder.addresseeAvatarImageView.clipToOutline = true
            } else {
                GlideApp.with(context).clear(holder.addresseeAvatarImageView)
            }

            if (it.senderData != null) {
                GlideApp.with(context)
                    .load(it.senderData!!.avatar)
                    .into(holder.senderAvatarImageView)
                holder.senderAvatarImageView.clipToOutline = true
            } else {
                GlideApp.with(context).clear(holder.senderAvatarImageView)
            }

            holder.commentTextView.text = it.comment

            // The reply is shown as an image only when img is non-empty and not the string
            // "false". A null, empty or "false" img shows the text reply instead. Both branches
            // set both visibilities because a recycled holder may still show the other kind.
            if (it.media?.img != null && it.media!!.img!!.isNotEmpty()) {
                if (it.media!!.img != "false") {
                    holder.replyImageView.visibility = View.VISIBLE
                    holder.replyTextView.visibility = View.GONE

                    GlideApp.with(context)
                        .load(it.media!!.img)
                        .into(holder.replyImageView)
                } else {
                    holder.replyTextView.visibility = View.VISIBLE
                    holder.replyImageView.visibility = View.GONE
                    holder.replyTextView.text = it.reply
                }
            } else {
                holder.replyTextView.visibility = View.VISIBLE
                holder.replyImageView.visibility = View.GONE
                holder.replyTextView.text = it.reply
            }

            if(it.addresseeData != null) {
                // The else branch sets null so a recycled row does not keep the previous post's
                // addressee name.
                holder.addresseeUsernameTextView.text = it.addresseeData!!.username
            } else {
                holder.addresseeUsernameTextView.text = null
            }

            // A null count shows 0, so onClickLike's toInt() always reads a number.
            holder.likeTextView.text = (it.likes ?: 0).toString()
            // A likes listener is only set when the count is above zero; a row with zero likes has
            // none, also when its holder showed a liked post before.
            if(it.likes != null && it.likes!! > 0) {
                holder.likeTextView.setOnClickListener {
                    onClickHandler?.onClickLikes(post.id)
                }
            } else {
                holder.likeTextView.setOnClickListener(null)
            }

            // Each listener captures the post of this bind. Rebinding replaces every listener, so
            // a recycled holder never acts on a post it showed earlier.
            holder.shareButton.setOnClickListener {
                onClickShare(holder.itemView, post)
            }

            holder.likeButton.setOnClickListener {
                onClickLike(holder, post)
            }

            // The heart is filled only for the exact string "true". A null or any other value
            // shows the empty heart.
            if (it.liked != null && it.liked == "true") {
                val filledHeartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite)
                holder.likeImageView.setImageDrawable(filledHeartDrawable)
            } else {
                val emptyHeartDrawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_favorite_empty)
                holder.likeImageView.setImageDrawable(emptyHeartDrawable)
            }

            // Both colours are read from resources on each bind and used for the label and value
            // parts of the shared-by and in-response-to lines.
            val secondaryTextColor = ContextCompat.getColor(context, R.color.secondaryText)
            val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)

            if (it.sharedBy?.username != null) {
                val sharedByUsername = it.sharedBy!!.username!!
                val sharedBy = context.getString(R.string.shared_by)

                // Builds the "shared by" label in the secondary colour, a space, then the username
                // in the primary colour.
                val sharedByString = TextUtils.concat(
                    SharedUtils.paintText(sharedBy, secondaryTextColor),
                    " ",
                    SharedUtils.paintText(sharedByUsername, primaryColor)
                )

                holder.sharedByTextView.text = sharedByString
                holder.sharedByTextView.visibility = View.VISIBLE
            } else {
                // A post without a sharedBy username hides the line entirely, so its click
                // listener cannot be reached on such a row.
                holder.sharedByTextView.visibility = View.GONE
            }

            // Same layout as the shared-by line, but with the quoted comment of the post this one
            // answers.
            if (it.inResponseTo?.comment != null) {
                val inResponseToComment = it.inResponseTo!!.comment!!
                val inResponseTo = context.getString(R.string.in_response_to)

                val inResponseToString = TextUtils.concat(
                    SharedUtils.paintText(inResponseTo, secondaryTextColor),
                    " ",
                    SharedUtils.paintText(inResponseToComment, primaryColor)
                )

                holder.inResponseToTextView.text = inResponseToString
                holder.inResponseToTextView.visibility = View.VISIBLE
            } else {
                holder.inResponseToTextView.visibility = View.GONE
            }

            if(it.senderData != null) {
                // Maps the sender's username to display text. Null or "false" shows the anon
                // string, and " " or "" shows the deleted-user string. For example, "false" is
                // never shown literally. Any other value is shown as is.
                val username = when (it.senderData!!.username) {
                    null -> {
                        context.getString(R.string.anon)
                    }
                    " " -> {
                        context.getString(R.string.deleted_user)
                    }
                    "" -> {
                        context.getString(R.string.deleted_user)
                    }
                    "false" -> {
                        context.getString(R.string.anon)
                    }
                    else -> {
                        it.senderData!!.username
                    }
                }

                // If senderData is null, the else branch clears the name so no stale sender stays
                // on a reused row.
                holder.senderUsernameTextView.text = username
            } else {
                holder.senderUsernameTextView.text = null
            }

            if (it.timestamp != null) {
                // SharedUtils turns the timestamp into relative text using context. A missing
                // timestamp clears the field.
                val timeDifference = SharedUtils.getTimeDifference(it.timestamp!!, context)
                holder.timeTextView.text = timeDifference
            } else {
                holder.timeTextView.text = null
            }

            // The popup's menu and which items are visible are built fresh on every tap; see
            // onClickMore.
            holder.moreImageButton.setOnClickListener { view ->
                onClickMore(view, post)
            }

            // A post without addresseeData or senderData opens no profile from that side. The
            // sharedBy listener uses !! on sharedBy, whose view is only visible when it is present.
            holder.addresseeAvatarImageView.setOnClickListener {
                post.addresseeData?.let { data -> onClickHandler?.onClickProfile(data.username) }
            }

            holder.addresseeUsernameTextView.setOnClickListener {
                post.addresseeData?.let { data -> onClickHandler?.onClickProfile(data.username) }
            }

            holder.senderAvatarImageView.setOnClickListener {
                post.senderData?.let { data -> onClickHandler?.onClickProfile(data.username) }
            }

            holder.senderUsernameTextView.setOnClickListener {
                post.senderData?.let { data -> onClickHandler?.onClickProfile(data.username) }
            }

            // A post opens by its addressee's username, so one without addresseeData doesn't open.
            holder.itemView.setOnClickListener {
                if (post.id != null && post.addresseeData != null) {
                    // The post id is kept as a string and converted to Int here because
                    // onClickPost takes a numeric id.
                    onClickHandler?.onClickPost(post.addresseeData!!.username, post.id!!.toInt())
                }
            }

            holder.sharedByTextView.setOnClickListener {
                onClickHandler?.onClickProfile(post.sharedBy!!.username)
            }

            holder.inResponseToTextView.setOnClickListener {
                // Opens the answered post only when both its id and its username are present;
                // otherwise the tap does nothing.
                if (post.inResponseTo!!.id != null && post.inResponseTo!!.username != null) {
                    onClickHandler?.onClickPost(
                        post.inResponseTo!!.username,
                        post.inResponseTo!!.id!!.toInt()
                    )
                }
            }

            // The reply button leads to the same place as tapping the row itself, under the same
            // conditions.
            holder.replyImageButton.setOnClickListener {
                if (post.id != null && post.addresseeData != null) {
                    onClickHandler?.onClickPost(post.addresseeData!!.username, post.id!!.toInt())
                }
            }
        }
    }

    /**
     * The post is shared only after the user confirms. Choosing no just cancels the dialog.
     */
    private fun onClickShare(itemView: View, post: Post) {
        val questionId = post.id

        val shareAlert = AlertDialog.Builder(itemView.context)
        shareAlert.setTitle(R.string.share_this_post_question)
        shareAlert.setPositiveButton(R.string.yes) { _, _ ->
            sharePost(questionId)
        }.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.cancel()
        }

        val alert = shareAlert.create()
        alert.show()
    }

    /**
     * Updates the view before the request is sent. For example, with a count of "3" and liked not
     * "true", the heart fills, the count becomes "4" and post.liked becomes "true". A second tap
     * reverses that. post.likes is not changed, so a later rebind shows the count from likes
     * again.
     */
    private fun onClickLike(holder: PostViewHolder, post: Post) {
        val questionId = post.id

        // Only "true" counts as liked, as in the heart shown; a null or any other value takes the
        // like branch and raises the count.
        if (post.liked != "true") {
            val filledHeartDrawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_favorite)
            holder.likeImageView.setImageDrawable(filledHeartDrawable)
            // Reads the count back from the text view, which onBindViewHolder always fills with a
            // number.
            val currentTextViewValue =
                holder.likeTextView.text.toString().toInt()
            holder.likeTextView.text = (currentTextViewValue + 1).toString()
            post.liked = "true"
        } else {
            val emptyHeartDrawable =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_favorite_empty)
            holder.likeImageView.setImageDrawable(emptyHeartDrawable)
            val currentTextViewValue =
                holder.likeTextView.text.toString().toInt()
            holder.likeTextView.text = (currentTextViewValue - 1).toString()
            post.liked = "false"
        }

        // The same likePost request is sent whether the tap liked or unliked the post.
        likePost(questionId)
    }
    
    private fun onClickMore(view: View, post: Post) {
        // The popup is anchored to the tapped button and filled from the post_popup menu before
        // items are hidden.
        val popup = PopupMenu(view.context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.post_popup, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.delete_action -> {
                    onItemClickDelete(view, post)
                    true
                }
                R.id.undo_share_action -> {
                    onItemClickUndoShare(view, post)
                    true
                }
                R.id.copy_link_action -> {
                    onItemClickCopyLink(view, post)
                    true
                }
                R.id.report_action -> {
                    onItemClickReport(view, post)
                    true
                }
                else -> false
            }
        }

        // The stored username decides ownership. Both checks below hide their action when the
        // relevant username is missing or different.
        val username = sharedPreferencesService.getUsername()

        // only show delete option for own posts
        if (post.addresseeData != null && post.addresseeData!!.username != null) {
            if (post.addresseeData!!.username != username) {
                popup.menu.findItem(R.id.delete_action).isVisible = false
            }
        } else {
            popup.menu.findItem(R.id.delete_action).isVisible = false
        }

        // only show undo share action for own posts
        if (post.sharedBy != null && post.sharedBy!!.username != null) {
            if (post.sharedBy!!.username != username) {
                popup.menu.findItem(R.id.undo_share_action).isVisible = false
            }
        } else {
            popup.menu.findItem(R.id.undo_share_action).isVisible = false
        }
        
        // Copy link and report stay visible for every post, and only delete and undo share can be
        // hidden.
        popup.show()
    }

    /**
     * Asks for confirmation, then sends the undo-share request and drops the row at once.
     */
    private fun onItemClickUndoShare(itemView: View, post: Post) {
        val questionId = post.id

        val undoShareAlert = AlertDialog.Builder(itemView.context)
        undoShareAlert.setTitle(R.string.undo_share_question)
        undoShareAlert.setPositiveButton(R.string.yes) { _, _ ->
            undoShare(questionId)
            // The row is removed right after the request is launched, before any response arrives,
            // so it disappears whatever the result. remove matches the post through Post's
            // equality.
            items?.remove(post)
            notifyDataSetChanged()
        }.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.cancel()
        }

        val alert = undoShareAlert.create()
        alert.show()
    }

    private fun onItemClickDelete(itemView: View, post: Post) {
        val deleteAlert = AlertDialog.Builder(itemView.context)
        deleteAlert.setTitle(R.string.delete_question)
        deleteAlert.setPositiveButton(R.string.yes) { _, _ ->
            val questionId = post.id

            // The request runs in the background. The removal below runs straight away on the
            // dialog's thread without waiting for it.
            scope.launch {
                val deletePostRequestBody = RequestBodyUtils.deletePostRequestBody(questionId)
                val response = api.deletePost(deletePostRequestBody)
                if (response.isSuccessful) {
                    val statusResponse = response.body()
                    if (statusResponse != null) {
                        // The success flag in the body picks between the deleted message and the
                        // error message. A successful response with no body shows no snackbar.
                        snackBarService.showSnackBarWithResult(statusResponse.success,
                            R.string.question_deleted, R.string.error)
                    }
                } else {
                    snackBarService.showErrorSnackBar()
                }
            }

            // notifyDataSetChanged redraws every row, because no position is tracked for the
            // removed post.
            items?.remove(post)
            notifyDataSetChanged()
        }.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.cancel()
        }

        val alert = deleteAlert.create()
        alert.show()
    }

    private fun onItemClickCopyLink(view: View, post: Post) {
        // The clipboard comes from the view's context, so it is the system clipboard of the
        // current app process.
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val addresseeData = post.addresseeData

        // A post missing the username or the id has no link, and nothing is copied.
        if (addresseeData?.username != null && post.id != null) {
            // UrlUtils builds the link from the addressee's username and the post id.
            val url = UrlUtils.buildUrlForCopyLink(addresseeData.username!!, post.id!!)

            // The label "Link" is what the system shows as the clip's description; the text copied
            // is the URL.
            val clipData = ClipData.newPlainText("Link", url.toString())
            clipboard.setPrimaryClip(clipData)

            snackBarService.showSnackBar(R.string.link_copied)
        }
    }

    private fun onItemClickReport(itemView: View, post: Post) {
        // Three buttons: positive reports as "abusive", negative reports as "spam", and neutral
        // cancels without a request.
        val reportAlert = AlertDialog.Builder(itemView.context)
        reportAlert.setTitle(R.string.report_question)
        reportAlert.setPositiveButton(R.string.report_as_abusive) { _, _ ->
            reportPost(post.id, "abusive")
        }.setNegativeButton(R.string.report_as_spam) { _, _ ->
            reportPost(post.id, "spam")
        }.setNeutralButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }

        val alert = reportAlert.create()
        alert.show()
    }

    override fun getItemCount(): Int {
        // Zero while items is null, which also keeps onBindViewHolder from being called.
        return items?.size ?: 0
    }

    fun setItems(newItems: List<Post>?) {
        // The cast keeps the caller's list object, so later removals by delete or undo share
        // change that same list. Every row is redrawn after the swap.
        items = newItems as MutableList<Post>?
        notifyDataSetChanged()
    }

    fun setOnClickHandler(newOnClickHandler: OnClickHandler) {
        onClickHandler = newOnClickHandler
    }

    fun setOnLastItemHandler(newOnLastItemHandler: OnLastItemHandler) {
        onLastItemHandler = newOnLastItemHandler
    }

    /**
     * Always sends the three fixed flag strings shown together with the id. A null id is passed on
     * to RequestBodyUtils unchanged.
     */
    private fun sharePost(questionId: String?) {
        val sharePostRequestBody =
            RequestBodyUtils.sharePostRequestBody(questionId, "true", "false", "false")

        scope.launch {
            val response = api.sharePost(sharePostRequestBody)
            if (response.isSuccessful) {
                val statusResponse = response.body()
                if (statusResponse != null) {
                    snackBarService.showSnackBarWithResult(statusResponse.success,
                        R.string.post_shared, R.string.error)
                }
            } else {
                snackBarService.showErrorSnackBar()
            }
        }
    }

    private fun likePost(questionId: String?) {
        val likePostRequestBody = RequestBodyUtils.likePostRequestBody(questionId)

        // Only a failed response is reported. A successful like stays silent because the view was
        // already updated in onClickLike.
        scope.launch {
            val response = api.likePost(likePostRequestBody)
            if (!response.isSuccessful) {
                snackBarService.showErrorSnackBar()
            }
        }

    }

    /**
     * Reports the result like sharePost does, but with the undo-share message. The row has already
     * been removed by the caller either way.
     */
    private fun undoShare(questionId: String?) {
        val undoSharePostRequestBody = RequestBodyUtils.undoSharePostRequestBody(questionId)

        scope.launch {
            val response = api.undoShare(undoSharePostRequestBody)
            if (response.isSuccessful) {
                val statusResponse = response.body()
                if (statusResponse != null) {
                    snackBarService.showSnackBarWithResult(statusResponse.success,
                        R.string.post_undo_shared, R.string.error)
                }
            } else {
                snackBarService.showErrorSnackBar()
            }
        }
    }

    /**
     * reportType is the literal "abusive" or "spam" chosen by the dialog button in
     * onItemClickReport.
     */
    private fun reportPost(questionId: String?, reportType: String) {
        val reportPostRequestBody =
            RequestBodyUtils.reportPostRequestBody(questionId, reportType)

        scope.launch {
            val response = api.reportPost(reportPostRequestBody)
            if (response.isSuccessful) {
                val statusResponse = response.body()
                if (statusResponse != null) {
                    snackBarService.showSnackBarWithResult(statusResponse.success,
                        R.string.question_reported, R.string.error)
                }
            } else {
                snackBarService.showErrorSnackBar()
            }
        }
    }
}
