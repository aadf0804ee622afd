/*
 * Feeds a RecyclerView with notification rows. setItems swaps the whole list and redraws,
 * onCreateViewHolder inflates one layout per row, and onBindViewHolder fills each
 * NotificationViewHolder from its notification and user. Clicks and paging are passed on through
 * two handlers set by the host; while a handler is unset, clicks or last-item signals do nothing.
 * The title joins the username and an action string, each painted with its own color through
 * SharedUtils.paintText.
 */
package com.fennovio.curiousapp.shared.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.model.Notification
import com.fennovio.curiousapp.api.response.model.Post
import com.fennovio.curiousapp.api.response.model.UserData
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.shared.handler.OnClickHandler
import com.fennovio.curiousapp.shared.handler.OnLastItemHandler
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.view.viewholder.NotificationViewHolder

/**
 * Binds notifications into rows whose title, visible question text and click target depend on the
 * notification type. Rows without a notification or a user are shown empty, with no click target.
 */
class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setItems is called; getItemCount then reports zero, so no row is bound.
     */
    private var items: List<Notification>? = null
    /**
     * Read when a row is clicked, not when it is bound, so a handler set after binding still
     * receives the clicks.
     */
    private var onClickHandler: OnClickHandler? = null
    /**
     * Called from onBindViewHolder, which can run again for the last position when it is scrolled
     * back into view, so the handler may be asked for the same page more than once.
     */
    private var onLastItemHandler: OnLastItemHandler? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.notification_list_item, viewGroup, false)

        return NotificationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context: Context = holder.itemView.context

        // Ask for the next page once the last item of a full list is bound
        if ((position >= itemCount - 1) && (itemCount >= 30)) {
            // With 30 items, binding position 29 calls the handler; with 29 items no position
            // does, so a list shorter than 30 never asks for more.
            onLastItemHandler?.onLastItem()
        }

        // onCreateViewHolder only creates NotificationViewHolder, so this check passes for every
        // row it made.
        if (holder is NotificationViewHolder) {
            val notification: Notification? = items?.get(position)
            val user: UserData? = notification?.user

            if ((notification != null) && (user != null)) {
                // The avatar goes into a recycled ImageView; the empty branch below clears it so
                // an earlier row's avatar does not stay.
                GlideApp
                    .with(context)
                    .load(user.avatar)
                    .into(holder.avatarImageView)

                val name: String? = user.username
                var action = ""
                var onClick: View.OnClickListener? = null

                // With a null type, action stays empty, onClick stays null and the question text is
                // hidden, so the title shows only the name and the listeners set below are cleared.
                if (notification.type != null) {
                    // Any type other than the four listed gets the default action and opens the
                    // profile, as follow does.
                    when (notification.type) {
                        "follow" -> {
                            action = context.getString(R.string.notification_action_follow)
                            holder.questionTextView.visibility = View.GONE

                            // The username is read from the notification again at click time, not
                            // from name captured above.
                            onClick = View.OnClickListener { onClickHandler?.onClickProfile(notification.user!!.username) }
                        }
                        "unfollow" -> {
                            action = context.getString(R.string.notification_action_unfollow)
                            holder.questionTextView.visibility = View.GONE

                            onClick = View.OnClickListener { onClickHandler?.onClickProfile(notification.user!!.username) }
                        }
                        "like" -> {
                            action = context.getString(R.string.notification_action_like)
                            holder.questionTextView.visibility = View.VISIBLE

                            val post: Post? = notification.post

                            // When post is null the question view is made visible but empty, so a
                            // recycled row shows no earlier post's comment.
                            holder.questionTextView.text = post?.comment

                            onClick = View.OnClickListener {
                                // Post and user are read again at click time rather than captured
                                // at bind time, so a click sees whatever the notification holds
                                // then. A null post opens nothing, and a non-numeric id makes
                                // Integer.valueOf throw NumberFormatException.
                                val id: String? = notification.post?.id

                                if (id != null) {
                                    onClickHandler?.onClickPost(notification.user!!.username, Integer.valueOf(notification.post!!.id!!))
                                }
                            }
                        }
                        "reply" -> {
                            action = context.getString(R.string.notification_action_reply)
                            holder.questionTextView.visibility = View.VISIBLE

                            val post: Post? = notification.post

                            holder.questionTextView.text = post?.comment

                            onClick = View.OnClickListener {
                                // Same click rule as for likes: a post id of "42" calls
                                // onClickPost with the username and 42.
                                val id: String? = notification.post?.id

                                if (id != null) {
                                    onClickHandler?.onClickPost(notification.user!!.username, Integer.valueOf(notification.post!!.id!!))
                                }
                            }
                        }
                        else -> {
                            action = context.getString(R.string.notification_action_default)
                            holder.questionTextView.visibility = View.GONE

                            onClick = View.OnClickListener { onClickHandler?.onClickProfile(notification.user!!.username) }
                        }
                    }
                } else {
                    holder.questionTextView.visibility = View.GONE
                }

                // For a follow by user "u1", the title is "u1" in the primary color, a space, then
                // the follow action string in the text color. When name is null, name!! throws and
                // the catch puts a generic new-notification string in the title instead.
                try {
                    val colorPrimaryText: Int = ContextCompat.getColor(context, R.color.primaryText)
                    val colorPrimary: Int = ContextCompat.getColor(context, R.color.colorPrimary)

                    val paintName: Spannable = SharedUtils.paintText(name!!, colorPrimary)
                    val paintMessage: Spannable = SharedUtils.paintText(action, colorPrimaryText)

                    // TextUtils.concat keeps the spans of both parts, so the name and the action
                    // keep their own colors.
                    val desc: CharSequence = TextUtils.concat(paintName, " ", paintMessage)

                    holder.titleTextView.text = desc
                } catch (exception: NullPointerException) {
                    if (name == null) {
                        holder.titleTextView.text = context.getString(R.string.notification_action_new)
                    }
                }

                // All three views share one listener; when onClick is null this removes any
                // listener left from the row's earlier binding.
                holder.avatarImageView.setOnClickListener(onClick)
                holder.titleTextView.setOnClickListener(onClick)
                holder.itemView.setOnClickListener(onClick)
            } else {
                // Clearing through Glide also cancels a pending load for this view, so a late
                // avatar from a previous binding does not appear.
                GlideApp.with(context).clear(holder.avatarImageView)
                holder.titleTextView.text = null
                holder.questionTextView.visibility = View.GONE
                holder.avatarImageView.setOnClickListener(null)
                holder.titleTextView.setOnClickListener(null)
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero while no list is set.
        return items?.size ?: 0
    }

    /**
     * Keeps the given list reference as is and redraws every row, since no changed range is given;
     * passing null empties the adapter.
     */
    fun setItems(newItems: List<Notification>?) {
        this.items = newItems
        notifyDataSetChanged()
    }

    fun setOnClickHandler(newOnClickHandler: OnClickHandler) {
        // Takes effect for clicks made after this call, including on rows that are already bound.
        this.onClickHandler = newOnClickHandler
    }

    fun setOnLastItemHandler(newOnLastItemHandler: OnLastItemHandler) {
        // Only the last set handler is called; setting it again replaces the earlier one.
        this.onLastItemHandler = newOnLastItemHandler
    }
}
