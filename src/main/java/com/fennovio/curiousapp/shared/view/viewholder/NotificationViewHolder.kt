/*
 * Caches the avatar, question and title views of a notification row so an adapter can fill them
 * without repeated lookups.
 */
package com.fennovio.curiousapp.shared.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R

class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each id is searched only inside this row's own view, not the whole screen.
     */
    val avatarImageView: ImageView = itemView.findViewById(R.id.sender_avatar_iv)
    val questionTextView: TextView = itemView.findViewById(R.id.notification_question_tv)
    val titleTextView: TextView = itemView.findViewById(R.id.notification_title_tv)
}
