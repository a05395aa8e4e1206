/*
 * A SwitchPreference whose title text colour can be set at runtime. setTextColor stores the colour
 * and triggers a rebind through notifyChanged. onBindViewHolder then paints the title TextView,
 * and the theme's colour stays until a colour is first set.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

class ThemableSwitchPreference : SwitchPreference {

    private var textColor: Int? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setTextColor(color: Int) {
        if (textColor == null || color != textColor) {
            textColor = color
            notifyChanged()
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // If the bound layout has no TextView with android.R.id.title, the as? cast yields null
        // and the colour is not applied.
        textColor?.let {
            (holder.findViewById(android.R.id.title) as? TextView)?.setTextColor(it)
        }
    }
}
