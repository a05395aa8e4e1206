/*
 * Holds one language row's name and direction text views, found once per created row so that
 * binding reuses them.
 */
package com.lorvotix.seltarix.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.R

class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameTextView: TextView = itemView.findViewById(R.id.tv_name)
    val tvLangDirectionIndicator: TextView = itemView.findViewById(R.id.tv_direction_indicator)
}
