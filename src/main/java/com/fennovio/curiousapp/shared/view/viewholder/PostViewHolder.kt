/*
 * Caches every view of a post row once, when the holder is built, so that binding a recycled row
 * only sets text, images and listeners on these fields. The layout must contain all sixteen ids,
 * each resolving to the widget type declared here.
 */
package com.fennovio.curiousapp.shared.view.viewholder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R

class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The sender and addressee avatars and usernames are separate fields, so a post shows both
     * people.
     */
    val senderAvatarImageView: ImageView = itemView.findViewById(R.id.sender_avatar_iv)
    val addresseeAvatarImageView: ImageView = itemView.findViewById(R.id.addressee_avatar_iv)
    val senderUsernameTextView: TextView = itemView.findViewById(R.id.sender_username_tv)
    val addresseeUsernameTextView: TextView = itemView.findViewById(R.id.addressee_username_tv)
    val commentTextView: TextView = itemView.findViewById(R.id.comment_tv)
    val replyTextView: TextView = itemView.findViewById(R.id.reply_tv)
    val timeTextView: TextView = itemView.findViewById(R.id.time_tv)
    val moreImageButton: ImageButton = itemView.findViewById(R.id.more_bt)
    val inResponseToTextView: TextView = itemView.findViewById(R.id.in_response_to_tv)
    val sharedByTextView: TextView = itemView.findViewById(R.id.shared_by_tv)
    /**
     * The reply control is held both as a button and as an image under two ids; the layout needs
     * both.
     */
    val replyImageButton: ImageButton = itemView.findViewById(R.id.reply_bt)
    val replyImageView: ImageView = itemView.findViewById(R.id.reply_iv)
    /**
     * The like control is typed as a LinearLayout, so clicks go to a layout container rather than
     * a button widget.
     */
    val likeButton: LinearLayout = itemView.findViewById(R.id.like_bt)
    val shareButton: ImageButton = itemView.findViewById(R.id.share_bt)
    val likeImageView: ImageView = itemView.findViewById(R.id.like_iv)
    val likeTextView: TextView = itemView.findViewById(R.id.like_tv)
}
