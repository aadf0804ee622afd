/*
 * Looks up the single text view of a basic list item once, when the holder is created.
 */
package com.fennovio.curiousapp.shared.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovio.curiousapp.R

class BasicItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val itemTextView: TextView = itemView.findViewById(R.id.basic_text_view)
}
