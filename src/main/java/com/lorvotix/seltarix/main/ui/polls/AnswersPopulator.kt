package com.lorvotix.seltarix.main.ui.polls

import common.AppThemeColors
import common.PollOption
import common.ShadowedThemeColorSet
import common.tint
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import kotlin.math.roundToInt

/**
 * Populates poll results into a [LinearLayout], applying a theme-aware tint and
 * elevation/shadow to match the current [SeltarixThemeManager] palette.
 */
internal class AnswersPopulator(
	private val content: LinearLayout
) {

	/**
	 * Builds and styles a single [WidgetPollResultAnswer] row for the given [option].
	 * Registers an [ThemeAttachListener] on the view to re-tint live when the app theme changes.
	 */
	fun createAnswerItemView(option: PollOption): View {
		val view = (View.inflate(content.context, R.layout.widget_result_answer, null) as WidgetPollResultAnswer).apply {
			val colors = AppThemeColors.pollAnswer
			// One lambda serves both the initial tint and the live theme changes delivered through
			// ThemeAttachListener.
			val tint: (theme: SeltarixThemeManager.AppTheme) -> Unit = { theme ->
				val themeColorSet = when (theme) {
					SeltarixThemeManager.AppTheme.Light -> colors.light
					SeltarixThemeManager.AppTheme.Dark -> colors.dark
				}
				when (this) {
					is CheckBox -> this.tint(themeColorSet)
					is RadioButton -> this.tint(themeColorSet)
					is Button -> this.tint(themeColorSet)
					is TextView -> this.tint(themeColorSet)
					is ImageView -> this.tint(themeColorSet)
					else -> this.tint(themeColorSet)
				}
				val mediaControlButton = this.toString().contains("btnEnableIncomingVideo")
				if (mediaControlButton) {
					// With zero elevation, the shadow colouring below is skipped for this view.
					elevation = 0f
				}
				if (elevation > 0 && colors is ShadowedThemeColorSet) {
					// Outline shadow colours need API 28. Older releases keep the default shadow.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						val shadowColor = if (theme == SeltarixThemeManager.AppTheme.Light) {
							ResourcesCompat.getColor(resources, colors.lightShadow, this.context.theme)
						} else {
							ResourcesCompat.getColor(resources, colors.darkShadow, this.context.theme)
						}
						outlineSpotShadowColor = shadowColor
						outlineAmbientShadowColor = shadowColor
					}
				}
			}
			addOnAttachStateChangeListener(ThemeAttachListener(tint))
			// The view is not attached yet, so the attach listener has not fired. The current
			// theme is applied here directly.
			tint(SeltarixThemeManager.getTheme())
			bind(option.answer.text, option.votes.toString(), option.percent)
		}

		val layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		).apply {
			// Adds 34dp to each side margin, using the system display metrics. At density 2.0 that
			// is 68px per side.
			setMargins(
				view.marginStart +
						TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							34f,
							Resources.getSystem().displayMetrics
						).roundToInt(),
				view.marginTop,
				view.marginEnd +
						TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							34f,
							Resources.getSystem().displayMetrics
						).roundToInt(),
				view.marginBottom
			)
		}
		view.layoutParams = layoutParams
		return view
	}

	/**
	 * Replaces any existing result rows (all children after the first two) with freshly built views
	 * for each option in [results]. If [results] is empty, the old rows are removed and none are added.
	 */
	fun setResults(results: List<PollOption>) {
		// The first two children are fixed and kept. Result rows always start at index 2.
		if (content.childCount > 2) {
			content.removeViews(2, content.childCount - 2)
		}
		if (results.isEmpty()) {
			return
		}
		results.forEach { option ->
			content.addView(createAnswerItemView(option))
		}
	}
}
