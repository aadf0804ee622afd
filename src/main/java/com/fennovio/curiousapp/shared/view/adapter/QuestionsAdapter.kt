/*
 * Shows a list of question posts in a RecyclerView and lets the user reply to, delete, report,
 * block or unblock each one. onBindViewHolder fills a row from the Post at its position and wires
 * listeners that open a reply dialog, a popup menu or profile callbacks. Confirming a dialog calls
 * one of the private request methods. Each builds a body with RequestBodyUtils, sends it inside
 * the given coroutine scope and reports the outcome through SnackBarService. A photo for a reply
 * is picked through the click handler and read from a static field on MainActivity only when the
 * reply is sent.
 */
package com.fennovio.curiousapp.shared.view.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.CuriousCatApi
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.service.SnackBarService
import com.fennovio.curiousapp.shared.handler.OnClickHandler
import com.fennovio.curiousapp.shared.handler.OnLastItemHandler
import com.fennovio.curiousapp.shared.util.RequestBodyUtils
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.view.viewholder.QuestionViewHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * apiWithLanguage is used only for publishing replies, and api is used for delete, block, unblock
 * and report. Every request runs in scope, so cancelling that scope cancels requests still in
 * flight.
 */
class QuestionsAdapter(private val apiWithLanguage: CuriousCatApi,
                       private val api: CuriousCatApi,
                       private val scope: CoroutineScope,
                       private val snackBarService: SnackBarService): RecyclerView.Adapter<QuestionViewHolder>() {

    /**
     * Stays null until setItems is called, and getItemCount treats null as an empty list. Reply
     * and delete remove posts from this same list object in place.
     */
    private var items: MutableList<Post>? = null
    /**
     * Both handlers are optional. While one is null, its profile, photo or load-more events are
     * dropped through the safe calls.
     */
    private var onClickHandler: OnClickHandler? = null
    private var onLastItemHandler: OnLastItemHandler? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): QuestionViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.question_list_item, viewGroup, false)
        return QuestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val context = holder.itemView.context
        // Binding the last row of a list with at least 30 items asks for more
        if (position >= itemCount - 1 && itemCount >= 30) {
            onLastItemHandler?.onLastItem()
        }
        // Null only while no list is set; the whole block is then skipped and the row keeps its
        // old content.
        val post = items?.get(position)

        if (post != null) {
            if (post.senderData != null) {
                GlideApp.with(context).load(post.senderData!!.avatar).into(holder.senderAvatarImageView)
                // Clips the avatar to the outline of the view's background shape.
                holder.senderAvatarImageView.clipToOutline = true
            } else {
                // A question without sender data shows no avatar, also in a recycled row
                GlideApp.with(context).clear(holder.senderAvatarImageView)
            }

            holder.commentTextView.text = post.comment
            // One listener is shared by the reply button and the whole row, so tapping anywhere on
            // the row opens the reply dialog.
            val btnClickListener = View.OnClickListener {
                onClickReply(holder.itemView, post)
            }
            holder.replyButton.setOnClickListener(btnClickListener)
            holder.itemView.setOnClickListener(btnClickListener)

            val author = post.senderData?.username
            // The literal username "false" is shown like a missing one, for example author "false"
            // displays the anon string.
            var username = if (author == null || author == "false"){
                context.getString(R.string.anon)
            } else {
                author
            }

            holder.senderUsernameTextView.text = username

            val color = ContextCompat.getColor(context, R.color.secondaryText)
            val highlightColor = ContextCompat.getColor(context, R.color.colorPrimary)

            // The label is painted in the secondary text colour and the quoted comment in the
            // primary colour, joined by a space. Visibility is set in both branches because rows
            // are recycled.
            if (post.inResponseTo != null && post.inResponseTo!!.comment != null){
                val comment = post.inResponseTo!!.comment!!
                holder.inResponseToTextView.text =  TextUtils.concat(
                    SharedUtils.paintText(context.getString(R.string.in_response_to), color),
                    " ",
                    SharedUtils.paintText(comment, highlightColor)
                )
                holder.inResponseToTextView.visibility = View.VISIBLE
            } else {
                holder.inResponseToTextView.visibility = View.GONE
            }

            // A community author without a username is shown like no author.
            if (post.dailyQuestion != null && post.dailyQuestion!!.communityAuthor?.username != null){
                val communityAuthor = post.dailyQuestion!!.communityAuthor!!.username!!
                holder.dailyQuestionTextView.text = TextUtils.concat(
                    SharedUtils.paintText(context.getString(R.string.daily_question_by), color),
                    " ",
                    SharedUtils.paintText(communityAuthor, highlightColor)
                )
                holder.dailyQuestionTextView.visibility = View.VISIBLE

            } else {
                holder.dailyQuestionTextView.visibility = View.GONE
            }

            holder.moreImageButton.setOnClickListener { view -> onClickMore(view, post) }

            // Cleared when there is no timestamp, so a recycled row does not keep another post's
            // time.
            if (post.timestamp != null){
                val difference = SharedUtils.getTimeDifference(post.timestamp!!, context)
                holder.timeTextView.text = difference
            } else {
                holder.timeTextView.text = null
            }

            // Username and avatar both pass the raw username, which can be null or "false" even
            // when the row shows the anon text.
            holder.senderUsernameTextView.setOnClickListener{
                onClickHandler?.onClickProfile(post.senderData?.username)
            }

            holder.senderAvatarImageView.setOnClickListener {
                onClickHandler?.onClickProfile(post.senderData?.username)
            }

        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Keeps the given list object itself rather than a copy, and redraws every row without
     * diffing. Passing null empties the list.
     */
    fun setItems(newItems: List<Post>?) {
        items = newItems as MutableList<Post>?
        notifyDataSetChanged()
    }

    fun setOnClickHandler(newOnClickHandler: OnClickHandler) {
        onClickHandler = newOnClickHandler
    }
    fun setOnLastItemHandler(newOnLastItemHandler: OnLastItemHandler) {
        onLastItemHandler  = newOnLastItemHandler
    }

    /**
     * The popup anchors to the tapped more button, and each entry opens a confirmation dialog. The
     * returned boolean tells PopupMenu whether the click was handled.
     */
    private fun onClickMore(view: View, post: Post){
        val popup = PopupMenu(view.context, view)
        popup.menuInflater.inflate(R.menu.inbox_popup, popup.menu)

        popup.setOnMenuItemClickListener {menuItem ->
            when (menuItem.itemId){
                R.id.block_action -> {
                    onItemClickBlock(view, post)
                    false
                }
                R.id.report_action -> {
                    onItemClickReport(view, post)
                    true
                }
                R.id.delete_action -> {
                    onItemClickDelete(view, post)
                    true
                }
                else -> false
            }
        }

        popup.show()
    }

    /**
     * On send, the typed text and the Twitter switch are read, any picked bitmap is attached, and
     * the reply is published with the Facebook flag always false.
     */
    private fun onClickReply(view: View, post: Post){
        val builder = AlertDialog.Builder(view.context)
        builder.setTitle(R.string.reply)
        // Inflated with a null parent because the dialog supplies the container through setView.
        val dialogLayout = LayoutInflater.from(view.context).inflate(R.layout.reply_layout, null)
        val replyEditText : EditText = dialogLayout.findViewById(R.id.question_et)
        val twitterSwitch : SwitchMaterial = dialogLayout.findViewById(R.id.twitter_switch)
        val photoImageButton : ImageButton = dialogLayout.findViewById(R.id.photo_image_bt)

        photoImageButton.setOnClickListener { onClickHandler?.onClickPhoto() }

        builder.setView(dialogLayout)
                .setPositiveButton(R.string.send) { _, _ ->
                    val postId = post.id

                    val replyText = replyEditText.text.toString()
                    val isTwitterChecked = twitterSwitch.isChecked

                    // Taking the bitmap and clearing the static field keeps the same photo from
                    // being attached to the next reply. hasFile is true exactly when a bitmap was
                    // picked.
                    val bitmap = MainActivity.questionBitmapFromPicker
                    val dailyQuestionId = post.dailyQuestion?.id
                    var hasFile = false
                    if (bitmap != null) {
                        hasFile = true
                        MainActivity.questionBitmapFromPicker = null
                    }

                    publishPost(postId, replyText, isTwitterChecked, false,
                        dailyQuestionId, hasFile, bitmap, view.context.cacheDir)

                    // The post is removed locally as soon as the request is launched, not after it
                    // succeeds. The server's answer only shows up as a snackbar.
                    items?.remove(post)
                    notifyDataSetChanged()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }
        val dialog = builder.create()

        dialog.show()
    }

    /**
     * Works like reply: confirming launches the delete request and then drops the post from the
     * list straight away.
     */
    private fun onItemClickDelete(view: View, post: Post){
        val builder = AlertDialog.Builder(view.context)
        builder.setTitle(R.string.delete_question)
        builder
                .setPositiveButton(R.string.yes) { _, _ ->
                    val postId = post.id
                    deletePost(postId)

                    items?.remove(post)
                    notifyDataSetChanged()
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.cancel()
                }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Positive sends the report type "abusive", negative sends "spam", and neutral cancels.
     * Reporting leaves the list unchanged.
     */
    private fun onItemClickReport(view: View, post: Post) {
        val builder = AlertDialog.Builder(view.context)
        builder.setTitle(R.string.report_question)
        builder
                .setPositiveButton(R.string.report_as_abusive) { _, _ ->
                    val postId = post.id
                    reportPost(postId, "abusive")
                }
                .setNegativeButton(R.string.report_as_spam) { _, _ ->
                    val postId = post.id
                    reportPost(postId, "spam")
                }
                .setNeutralButton(R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The dialog is chosen by the current blocked flag, and null counts as not blocked. The flag
     * is flipped before the request, so the next dialog for this post offers the opposite action
     * right away.
     */
    private fun onItemClickBlock(view: View, post: Post){
        val builder = AlertDialog.Builder(view.context)
        if (post.blocked != null && post.blocked!!){
            builder.setTitle(R.string.unblock_question)
            builder
                    .setPositiveButton(R.string.yes) { _, _ ->
                        post.blocked = false
                        unblockPost(post)
                    }
                    .setNegativeButton(R.string.no) { dialog, _ ->
                        dialog.cancel()
                    }
            val dialog = builder.create()
            dialog.show()
        } else {
            builder.setTitle(R.string.block_question)
            builder
                    .setPositiveButton(R.string.yes) { _, _ ->
                        post.blocked = true
                        blockPost(post)
                    }
                    .setNegativeButton(R.string.no) { dialog, _ ->
                        dialog.cancel()
                    }

            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun publishPost(id: String?, reply: String, isTwitterChecked: Boolean, isFacebookChecked: Boolean,
                            dailyQuestionId: String?, hasImage: Boolean, bitmap: Bitmap?, cacheDir: File){
        // The body is built on the calling thread, including any bitmap work using cacheDir,
        // before the coroutine starts.
        val requestBody = RequestBodyUtils.publishPostRequestBody(id, reply, isTwitterChecked, isFacebookChecked,
                dailyQuestionId, hasImage, bitmap, cacheDir)
        scope.launch {
            val response = apiWithLanguage.publishPost(requestBody!!)
            // isSuccessful means a 2xx status. A null body on success shows no snackbar at all.
            if (response.isSuccessful){
                response.body()?.apply {
                    // When the body reports success = false, this shows the error result.
                    snackBarService.showSnackBarWithResult(success, R.string.answer_sent, R.string.error)
                }
            } else {
                snackBarService.showErrorSnackBar()
            }
        }

    }

    private fun deletePost(questionId: String?){

        val requestBody = RequestBodyUtils.deletePostRequestBody(questionId)
        scope.launch {
            // The response is handled in the same way as in publishPost, with a delete-specific
            // success message.
            val response = api.deletePost(requestBody)
            if (response.isSuccessful){
                response.body()?.apply {
                    snackBarService.showSnackBarWithResult(success, R.string.question_deleted, R.string.error)
                }
            } else {
                snackBarService.showErrorSnackBar()
            }
        }
    }

    private fun blockPost(post: Post){
        val requestBody = RequestBodyUtils.blockPostRequestBody(post.id)
        scope.launch {
            val response = api.blockPost(requestBody)
            if (response.isSuccessful){
                response.body()?.apply {

                    snackBarService.showSnackBarWithResult(success, R.string.question_blocked, R.string.error)
                }
            } else {
                // Only a non-2xx status restores the flag that onItemClickBlock set before the
                // call.
                post.blocked = false
                snackBarService.showErrorSnackBar()
            }
        }
    }

    private fun unblockPost(post: Post){
        val requestBody = RequestBodyUtils.unblockPostRequestBody(post.id)
        scope.launch {
            val response = api.unblockPost(requestBody)
            if (response.isSuccessful){
                response.body()?.apply {
                    snackBarService.showSnackBarWithResult(success, R.string.question_unblocked, R.string.error)
                }
            } else {
                // Mirrors blockPost: a non-2xx status sets the flag back to blocked.
                post.blocked = true
                snackBarService.showErrorSnackBar()
            }
        }
    }

    /**
     * reportType is one of the two literals passed from onItemClickReport.
     */
    private fun reportPost(questionId: String?, reportType: String){

        val requestBody = RequestBodyUtils.reportPostRequestBody(questionId, reportType)
        scope.launch {
            val response = api.reportPost(requestBody)
            if (response.isSuccessful){
                response.body()?.apply {
                    snackBarService.showSnackBarWithResult(success, R.string.question_reported, R.string.error)
                }
            } else {
                snackBarService.showErrorSnackBar()
            }
        }
    }
}
