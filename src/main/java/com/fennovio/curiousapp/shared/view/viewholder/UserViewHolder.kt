/*
 * Holds the avatar image and username text of a user row, looked up once so an adapter can rebind
 * them cheaply.
 */
package com.fennovio.curiousapp.shared.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R

class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_iv)
    val usernameTextView: TextView = itemView.findViewById(R.id.username_tv)
}
