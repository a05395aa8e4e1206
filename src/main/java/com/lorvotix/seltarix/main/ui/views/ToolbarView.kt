package com.lorvotix.seltarix.main.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * The session shell's toolbar, which the role screens fill (FragmentSpeaker: the event's name).
 * Written from its callers.
 */
class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Toolbar(context, attrs) {
    private val nameView = TextView(context).also { addView(it) }

    fun setName(name: String?) {
        nameView.text = name
    }

    val name: CharSequence get() = nameView.text
}
