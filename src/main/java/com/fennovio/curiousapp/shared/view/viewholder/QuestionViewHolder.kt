/*
 * Caches the views of a question row, including its sender, comment, time, reply control and
 * daily-question label, for an adapter to fill on each bind.
 */
package com.fennovio.curiousapp.shared.view.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R

class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val senderAvatarImageView: ImageView = itemView.findViewById(R.id.sender_avatar_iv)
    val senderUsernameTextView: TextView = itemView.findViewById(R.id.sender_username_tv)
    val commentTextView: TextView = itemView.findViewById(R.id.comment_tv)
    /**
     * reply_bt is a plain Button here, while the post row reads the same id as an ImageButton, so
     * each holder needs its own layout.
     */
    val replyButton: Button = itemView.findViewById(R.id.reply_bt)
    val timeTextView: TextView = itemView.findViewById(R.id.time_tv)
    val moreImageButton: ImageButton = itemView.findViewById(R.id.more_bt)
    val inResponseToTextView: TextView = itemView.findViewById(R.id.in_response_to_tv)
    val dailyQuestionTextView: TextView = itemView.findViewById(R.id.daily_question_tv)
}
