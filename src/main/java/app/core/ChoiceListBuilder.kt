/*
 * Builds a list of checkable buttons, one per choice, and keeps track of which choices are
 * checked. Each addOption call inflates one button and gives it full width. It picks a color from
 * the pair by the current theme's ordinal and may color its shadow. Then it appends the button to
 * the given layout. A listener on every button keeps checkedItems matching the screen, so callers
 * read checkedItems after the user has chosen.
 */
package app.core

import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class ChoiceListBuilder(
    val title: TextView,
    val container: LinearLayout,
    val themeProvider: SwitchingFunction1
) {

    /**
     * Items are kept in the order they were checked, not layout order. An item unchecked and
     * checked again moves to the end, and equal items count once.
     */
    val checkedItems: LinkedHashSet<ChoiceItem> =
        LinkedHashSet()

    fun addOption(layout: LinearLayout, item: ChoiceItem, layoutId: Int, colors: ThemeColorPair) {
        // The button is inflated without a parent, so its XML layout params are dropped and must
        // be set below. The cast fails if the layout's root is not a CompoundButton.
        val cb = View.inflate(container.context, layoutId, null) as CompoundButton

        cb.layoutParams =
            RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )

        cb.text = item.label

        // Re-applies the color of the active theme when the button gets attached
        val applyThemeColor = {
            val attachedColor =
                if (ThemeManager.currentTheme.ordinal == 0) colors.primaryColor else colors.secondaryColor
            cb.backgroundTintList = ColorStateList.valueOf(attachedColor)
        }

        // This runs on every attach, so the background tint follows the theme that is current when
        // the button enters a window. Here any ordinal other than 0 picks secondaryColor.
        cb.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                applyThemeColor()
            }

            override fun onViewDetachedFromWindow(view: View) {}
        })

        // Ordinal 0 maps to primaryColor and 1 to secondaryColor. Any other ordinal throws, so a
        // third theme makes addOption fail.
        val appTheme = ThemeManager.currentTheme
        // Each theme has its own color in the pair
        val themeColor = when (appTheme.ordinal) {
            0 -> colors.primaryColor
            1 -> colors.secondaryColor
            else -> throw NoWhenBranchMatchedException()
        }

        if (cb is CheckBox)
            BaseOption.applyButtonTint(cb, themeColor)
        else if (cb is RadioButton)
            BaseOption.applyButtonTint(cb, themeColor)
        else
            ViewUtils.applyBackgroundTint(cb, themeColor)

        // View.toString includes the id's resource name when one is set. A button with that id
        // therefore loses its elevation and so skips the shadow step.
        if (cb.toString().contains("btnEnableIncomingVideo"))
            cb.elevation = 0f

        if (cb.elevation > 0 && colors is ElevationCapable) {
            val color =
                if (appTheme == SeltarixThemeManager.AppTheme.Light) cb.resources.getColor(
                    R.color.itemsShadowColor,
                    cb.context.theme
                ) else cb.resources.getColor(R.color.itemsShadowColorDark, cb.context.theme)

            cb.outlineSpotShadowColor = color
            cb.outlineAmbientShadowColor = color
        }

        // The listener is set after inflation, so a button already checked by its XML is not in
        // checkedItems until it is toggled.
        cb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checkedItems.add(item)
            else checkedItems.remove(item)
        }

        layout.addView(cb)
    }

}
