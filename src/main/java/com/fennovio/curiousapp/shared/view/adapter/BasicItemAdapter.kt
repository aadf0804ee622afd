/*
 * Keeps a replaceable list of strings and binds each one to a row inflated from basic_list_item.
 * setItems swaps the list and redraws every row, and a null list shows no rows.
 */
package com.fennovio.curiousapp.shared.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.shared.view.viewholder.BasicItemViewHolder

/**
 * Shows one row of text per string: blacklisted words, blocked posts, blocked users and sessions.
 */
class BasicItemAdapter : RecyclerView.Adapter<BasicItemViewHolder>() {
    /**
     * Null until setItems is called. getItemCount then answers 0, so onBindViewHolder is never
     * asked for a position.
     */
    private var items: List<String>? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BasicItemViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.basic_list_item, viewGroup, false)

        return BasicItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BasicItemViewHolder, position: Int) {
        holder.itemTextView.text = items?.get(position)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun setItems(newItems: List<String>?) {
        this.items = newItems
        notifyDataSetChanged()
    }
}
