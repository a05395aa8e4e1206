/*
 * Builds a poll form inside a container. bindPoll sets the title, clears old choice views and
 * selections, then adds one compound button per choice, grouped in a RadioGroup for single-choice
 * polls or placed directly in the container for multiple-choice polls. Every button reports its
 * check changes into one shared set of selected choices, and each change passes the set's new size
 * to the caller's callback. Each button is styled for the current light or dark theme when it is
 * created, and is styled again by a theme listener that stays registered only while the button is
 * attached to a window.
 */
package com.lorvotix.seltarix.main.ui.polls

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.airbnb.paris.extensions.style
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import app.core.ElevationCapable as ShadowThemeStyle
import app.core.StyleKeys
import app.core.ThemeColorPair as ThemeStyle
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.voting.models.PollChoice as Choice
import com.lorvotix.seltarix.voting.models.Poll
import com.lorvotix.seltarix.voting.models.PollType

class PollsPopulator(
    private val title: TextView,
    private val content: LinearLayout,
    private val onSelectionChanged: (count: Int) -> Unit
) {
    /**
     * Shared by all buttons of the current poll; because it is a set, a repeated add or remove of
     * the same choice leaves the count unchanged.
     */
    private val selectedChoices: MutableSet<Choice> = mutableSetOf()

    /**
     * Every choice button calls this from its check listener, so the callback always gets the size
     * after the change.
     */
    private fun onChoiceChecked(choice: Choice, view: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            selectedChoices.add(choice)
        } else {
            selectedChoices.remove(choice)
        }
        onSelectionChanged(selectedChoices.size)
    }

    private fun addChoiceView(
        parent: LinearLayout,
        choice: Choice,
        @LayoutRes layoutId: Int,
        style: ThemeStyle
    ) {
        // Inflating with a null root drops the layout's own root parameters, so matching-width,
        // wrap-height parameters are set just below.
        val targetView = View.inflate(content.context, layoutId, null) as CompoundButton
        targetView.layoutParams = RadioGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        targetView.text = choice.text

        // The bound applyTheme is registered with the theme manager only while the button is
        // attached; the styling just below covers the theme in effect at creation.
        ThemeUpdater(targetView, style).apply {
            targetView.addOnAttachStateChangeListener(
                ThemeAttachListener(
                    listener = this::applyTheme
                )
            )
        }

        val appliedThemeType = SeltarixThemeManager.getTheme()

        val appliedStyle = when (appliedThemeType) {
            SeltarixThemeManager.AppTheme.Light -> style.lightColor
            SeltarixThemeManager.AppTheme.Dark -> style.darkColor
        }
        when (targetView) {
            is CheckBox -> targetView.style(appliedStyle)
            is RadioButton -> targetView.style(appliedStyle)
            else -> targetView.style(appliedStyle)
        }
        // The incoming video toggle is drawn flat
        if (targetView.toString().contains("btnEnableIncomingVideo")) {
            targetView.elevation = 0f
        }

        // Shadow colours are set only when the view still has elevation and the style supports
        // elevation, after the flat-toggle check has had its chance to zero it.
        if(targetView.elevation > 0f && style is ShadowThemeStyle) {
            val appliedShadowColor = if (appliedThemeType == SeltarixThemeManager.AppTheme.Light) {
                ResourcesCompat.getColor(targetView.resources, R.color.itemsShadowColor, targetView.context.theme)
            } else {
                ResourcesCompat.getColor(targetView.resources, R.color.itemsShadowColorDark, targetView.context.theme)
            }
            targetView.outlineSpotShadowColor = appliedShadowColor
            targetView.outlineAmbientShadowColor = appliedShadowColor
        }
        // The listener is attached before the view is added, so the default check made in
        // populateSingleChoice is already counted.
        targetView.setOnCheckedChangeListener { view, isChecked ->
            onChoiceChecked(choice, view, isChecked)
        }
        parent.addView(targetView)
    }

    /**
     * Returns a copy of the current selections, so later check changes do not alter a list the
     * caller already holds.
     */
    val polls: List<Choice>
        get() = selectedChoices.toList()

    fun bindPoll(poll: Poll) {
        title.text = poll.title
        // Keeps the container's first child and removes every view after it; for example, with 3
        // children the views at indices 1 and 2 are removed.
        if (content.childCount > 1) {
            content.removeViews(1, content.childCount - 1)
        }
        // The cleared count is reported, so a multiple-choice poll starts at zero for the
        // caller too.
        selectedChoices.clear()
        onSelectionChanged(selectedChoices.size)

        when (poll.type) {
            PollType.SINGLE -> populateSingleChoice(poll)
            PollType.MULTIPLE -> populateMultipleChoice(poll)
            // This throws only after the title is set and the selections have been cleared and
            // reported.
            PollType.UNKNOWN -> throw IllegalStateException("Unknown Poll Type: Not-Single, Not-Multiple")
        }
    }

    private fun populateSingleChoice(poll: Poll) {
        val form = RadioGroup(this.content.context)
        form.orientation = LinearLayout.VERTICAL
        form.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        for (choice in poll.choices) {
            addChoiceView(
                form,
                choice,
                layoutId = R.layout.widget_poll_choice_single,
                style = StyleKeys.RADIO_BUTTON
            )
        }

        // Checks the first button once all buttons exist, and its listener adds that choice. For a
        // poll with 3 choices the callback therefore receives 0 and then 1.
        form.children
            .mapNotNull { it as? CompoundButton }
            .firstOrNull()?.isChecked = true

        content.addView(form)
    }

    /**
     * The buttons go straight into the container and none starts checked, so the count stays at
     * the 0 reported by bindPoll until the user checks one.
     */
    private fun populateMultipleChoice(poll: Poll) {
        for (choice in poll.choices) {
            addChoiceView(
                content,
                choice,
                layoutId = R.layout.widget_poll_choice_multiple,
                style = StyleKeys.RADIO_BUTTON
            )
        }
    }

    private class ThemeUpdater(
        private val view: View,
        private val style: ThemeStyle
    ) {
        /**
         * Repeats the styling steps of addChoiceView for the theme it is given, so a theme change
         * restyles a button the same way its creation did.
         */
        fun applyTheme(theme: SeltarixThemeManager.AppTheme) {
            val appliedStyle = when (theme) {
                SeltarixThemeManager.AppTheme.Light -> style.lightColor
                SeltarixThemeManager.AppTheme.Dark -> style.darkColor
            }
            when (view) {
                is CheckBox -> view.style(appliedStyle)
                is RadioButton -> view.style(appliedStyle)
                is Button -> view.style(appliedStyle)
                is TextView -> view.style(appliedStyle)
                is ImageView -> view.style(appliedStyle)
                else -> view.style(appliedStyle)
            }
            // The incoming video toggle is drawn flat
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }

            if(view.elevation > 0f && style is ShadowThemeStyle) {
                val appliedShadowColor = if (theme == SeltarixThemeManager.AppTheme.Light) {
                    ResourcesCompat.getColor(view.resources, R.color.itemsShadowColor, view.context.theme)
                } else {
                    ResourcesCompat.getColor(view.resources, R.color.itemsShadowColorDark, view.context.theme)
                }
                view.outlineSpotShadowColor = appliedShadowColor
                view.outlineAmbientShadowColor = appliedShadowColor
            }
        }
    }


    /**
     * Holds one listener reference, so the same function object is passed to both addListener and
     * removeListener. The listener is registered only between attach and detach.
     */
    private class ThemeAttachListener(private val listener: (SeltarixThemeManager.AppTheme) -> Unit) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            SeltarixThemeManager.addListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(listener)
        }
    }
}
