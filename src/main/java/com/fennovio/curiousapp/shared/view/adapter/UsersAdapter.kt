/*
 * Shows a list of users, each row with a username and an avatar, and forwards a tap on any part of
 * a row to OnClickHandler.onClickProfile with that row's username. setItems replaces the whole
 * list and redraws it. The click handler is read at click time, so it may be set before or after
 * the rows are bound.
 */
package com.fennovio.curiousapp.shared.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.model.UserData
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.shared.handler.OnClickHandler
import com.fennovio.curiousapp.shared.view.viewholder.UserViewHolder

class UsersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setItems is called; getItemCount then reports zero.
     */
    private var items: List<UserData>? = null
    private var onClickHandler: OnClickHandler? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.user_list_item, viewGroup, false)

        return UserViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder) {
            val user: UserData? = items?.get(position)

            if (user != null) {
                holder.usernameTextView.text = user.username

                GlideApp
                    .with(holder.itemView.context)
                    .load(user.avatar)
                    .into(holder.avatarImageView)

                // The listener captures this user, so a tap reports the username bound to the row
                // at this time.
                val onClickProfile: View.OnClickListener = View.OnClickListener { onClickHandler?.onClickProfile(user.username) }

                // The same listener goes on the username, the avatar and the whole row, so each of
                // them opens the same profile.
                holder.usernameTextView.setOnClickListener(onClickProfile)
                holder.avatarImageView.setOnClickListener(onClickProfile)
                holder.itemView.setOnClickListener(onClickProfile)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun setItems(newItems: List<UserData>?) {
        this.items = newItems
        // No changed range is given, so every visible row is bound again.
        notifyDataSetChanged()
    }

    fun setOnClickHandler(newOnClickHandler: OnClickHandler) {
        this.onClickHandler = newOnClickHandler
    }
}
