/*
 * Fills a LinearLayout with poll results, split by timeFormatter.isNew into a new section and an
 * old section, each headed by a title view. The two title views are built once and reused, while
 * every row is inflated fresh on each showResults call. Each row shows the poll title and
 * participant counts, and old rows also show how many days ago the poll was. Every row sends its
 * result to onResultClicked when tapped. Each text view is coloured at once for the current theme
 * and carries an attach-state listener, so it recolours on theme changes only while it is
 * attached.
 */
package com.lorvotix.seltarix.main.ui.polls

import app.core.BaseOption as CompoundButtonTinter
import app.core.ElevationCapable as ShadowedThemeColorSet
import app.core.ImageViewStyler as ImageViewTinter
import app.core.StyleKeys
import app.core.TextViewStyler as TextViewTinter
import app.core.ThemeColorPair as ThemeColors
import com.airbnb.paris.extensions.style
import com.lorvotix.seltarix.voting.models.PollResult

import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.get

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

import kotlin.math.roundToInt

internal class ResultsPopulator(
    private val timeFormatter: TimeFormatter,
    private val content: LinearLayout,
    private val onResultClicked: (PollResult) -> Unit
) {

    private val context = content.context

    /**
     * The lazy init has no locking, so it must only be touched from one thread. It is built once,
     * so it gets only one theme listener however often showResults runs.
     */
    private val newTitleView by lazy(LazyThreadSafetyMode.NONE) { createTitleView(R.layout.widget_poll_result_title_new) }

    private val oldTitleView by lazy(LazyThreadSafetyMode.NONE) { createTitleView(R.layout.widget_poll_result_title_old) }

    /**
     * The layout's child 0 must be the name and child 1 the count; the casts throw if the layout
     * changes.
     */
    private fun createNewResultItemView(result: PollResult): View {
        return (View.inflate(context, R.layout.widget_poll_result_collapsed_new, null) as LinearLayout).also {
            val tvName = (it[0] as TextView).apply {
                text = result.poll.title
            }
            val tvParticipantsCount = (it[1] as TextView).apply {
                text = PollFormatter.formatParticipants(this@ResultsPopulator.context, result.answered, result.total)
            }
            tvName.themable(StyleKeys.Text, ::NewItemNameThemeListener)
            tvParticipantsCount.themable(StyleKeys.TextSecondary, ::NewItemStatusThemeListener)

            it.setOnClickListener { onResultClicked(result) }
            // View.inflate with a null root drops the root's XML layout params, so they are set
            // here.
            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    private fun createOldResultItemView(result: PollResult): View {
        return (View.inflate(context, R.layout.widget_poll_result_collapsed_old, null) as LinearLayout).also {
            val tvName = (it[0] as TextView).apply {
                text = result.poll.title
            }
            // The `!!` calls throw if the old-row layout lacks either id.
            val tvParticipantsCount = it.findViewById<TextView>(R.id.tv_participants_count)!!.apply {
                text = PollFormatter.formatParticipants(this@ResultsPopulator.context, result.answered, result.total)
            }
            val tvCompletedTime = it.findViewById<TextView>(R.id.tv_time_ago)!!.apply {
                text = content.resources.getString(
                    R.string.template_poll_answer_date, timeFormatter.daysAgo(result.poll.timestamp)
                )
            }
            tvName.themable(StyleKeys.Text, ::OldItemNameThemeListener)
            tvParticipantsCount.themable(StyleKeys.TextSecondary, ::OldItemCountThemeListener)
            tvCompletedTime.themable(StyleKeys.TextSecondary, ::OldItemDaysThemeListener)

            it.setOnClickListener { onResultClicked(result) }
            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    }

    /**
     * The layout root must be a TextView. The theme listener is attached here, once per title.
     */
    private fun createTitleView(@LayoutRes layoutId: Int) =
        (View.inflate(context, layoutId, null) as TextView).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            themable(StyleKeys.TextSecondary, ::TitleThemeListener)
        }

    fun showResults(completedPolls: List<PollResult>) {
        // partition keeps input order; first holds the polls isNew accepts.
        val newAndOldPolls = completedPolls.partition { timeFormatter.isNew(it.poll.timestamp) }
        val newPolls = newAndOldPolls.first
        val oldPolls = newAndOldPolls.second

        // The reused title views must be detached here first, since addView throws for a view that
        // still has a parent.
        content.removeAllViews()

        // When new polls exist, the old title gets a 70dp gap above it; otherwise it is first and
        // gets none.
        setTitleTopMargin(newPolls.isEmpty().not())
        if (newPolls.isNotEmpty()) {
            content.addView(newTitleView)
        }
        newPolls.forEach { result ->
            content.addView(createNewResultItemView(result))
        }
        if (oldPolls.isNotEmpty()) {
            content.addView(oldTitleView)
        }
        oldPolls.forEach { result ->
            content.addView(createOldResultItemView(result))
        }
    }

    /**
     * Touching oldTitleView creates it even when no old polls exist. The dp value uses the system
     * display metrics, so at density 2.0, 70dp becomes 140px.
     */
    private fun setTitleTopMargin(withMargin: Boolean) {
        oldTitleView.apply {
            val params = layoutParams as LinearLayout.LayoutParams
            params.topMargin = if (withMargin) {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    70f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            } else {
                0
            }
            layoutParams = params
        }
    }

    // Colours the view for the current theme and follows theme changes while it is attached
    private fun View.themable(
        colors: ThemeColors,
        createListener: ((SeltarixThemeManager.AppTheme) -> Unit) -> View.OnAttachStateChangeListener,
    ) {
        // The callback captures this view and colors. It is registered only when the view
        // attaches, which is why the current theme is applied straight away below.
        addOnAttachStateChangeListener(createListener { theme -> applyThemeColors(this, colors, theme) })
        applyThemeColors(this, colors, SeltarixThemeManager.getTheme())
    }

    private fun applyThemeColors(view: View, colors: ThemeColors, theme: SeltarixThemeManager.AppTheme) {
        val color = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor
        }
        // CheckBox and RadioButton subclass Button, which subclasses TextView, so the more
        // specific checks must come first.
        when (view) {
            is CheckBox -> CompoundButtonTinter.applyStyle(view, color)
            is RadioButton -> CompoundButtonTinter.applyStyle(view, color)
            is Button -> TextViewTinter.applyStyle(view, color)
            is TextView -> TextViewTinter.applyStyle(view, color)
            is ImageView -> ImageViewTinter.applyStyle(view, color)
            else -> view.style(color)
        }
        // the incoming video button is kept flat
        if (view.toString().contains("btnEnableIncomingVideo")) {
            view.elevation = 0f
        }
        // Shadow colours apply only to raised views whose colour set is ShadowedThemeColorSet, so
        // a view flattened above is skipped.
        if (view.elevation > 0f && colors is ShadowedThemeColorSet) {
            // outlineSpotShadowColor and outlineAmbientShadowColor exist only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Light uses itemsShadowColor; Dark uses itemsShadowColorDark.
                val shadowColor = if (theme == SeltarixThemeManager.AppTheme.Light) {
                    ResourcesCompat.getColor(view.resources, R.color.itemsShadowColor, view.context.theme)
                } else {
                    ResourcesCompat.getColor(view.resources, R.color.itemsShadowColorDark, view.context.theme)
                }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        }
    }
}
