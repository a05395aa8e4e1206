/*
 * Shows a vertical panel that switches between a loading spinner, a poll with selectable choices,
 * and a message for the no-polls or already-voted cases. setState sets each child's visibility
 * from one State value, and setPoll, showNoPolls, showVoted and showLoading call it before filling
 * in content. A lazily built PollsPopulator binds the poll into the title and content holder and
 * reports how many choices are selected, which drives the accept button. Button clicks go to
 * nullable callback properties. The message view's colors follow the app theme through a listener
 * that is registered only while the view is attached.
 */
package com.lorvotix.seltarix.main.ui.polls

import app.core.BaseOption as CompoundButtonTinter
import app.core.ElevationCapable as ShadowedThemeColorSet
import app.core.ImageViewStyler as ImageViewTinter
import app.core.StyleKeys
import app.core.TextViewStyler as TextViewTinter
import app.core.ThemeColorPair as ThemeColors
import com.airbnb.paris.extensions.style
import com.lorvotix.seltarix.voting.models.Poll
import com.lorvotix.seltarix.voting.models.PollChoice as PollOption
import com.seltarix.seltarix.databinding.WidgetPollsListBinding

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

import kotlin.LazyThreadSafetyMode

class WidgetPollsList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each value selects which children setState shows.
     */
    enum class State {
        LOADING, POLL, NO_POLLS, VOTED
    }

    /**
     * Inflating with this view as the root attaches the layout's children to it, so binding
     * against this finds them.
     */
    private val binding: WidgetPollsListBinding = run {
        View.inflate(getContext(), R.layout.widget_polls_list, this)
        WidgetPollsListBinding.bind(this)
    }

    /**
     * Built on first use, either by setPoll or by an accept click. Its callback receives the
     * selected-choice count, and accept is enabled only above zero, so a count of 0 disables it
     * and 2 enables it.
     */
    private val populator: PollsPopulator by lazy(LazyThreadSafetyMode.NONE) {
        PollsPopulator(
            binding.tvPollTitle,
            binding.votingContentHolder
        ) { anySelected: Int ->
            binding.btnVoteAccept.isEnabled = anySelected > 0
        }
    }

    init {
        binding.btnVoteCancel.setOnClickListener {
            onCancelClicked?.invoke()
        }
        binding.btnVoteAccept.setOnClickListener {
            onAcceptClicked?.invoke(populator.polls)
        }
        binding.btnVoteResults.setOnClickListener {
            onResultsClicked?.invoke()
        }

        // Keeps the message colors in sync with the app theme while the view is attached
        val message: View = binding.tvMessage
        val colors: ThemeColors = StyleKeys.TextSecondary
        // Picks the light or dark color from the pair, then tints by view type. CheckBox and
        // RadioButton are tested before Button and TextView because they are subclasses of both
        // and would otherwise match those branches.
        val applyTheme: (SeltarixThemeManager.AppTheme) -> Unit = { theme ->
            val color = when (theme) {
                SeltarixThemeManager.AppTheme.Light -> colors.lightColor
                SeltarixThemeManager.AppTheme.Dark -> colors.darkColor
            }
            when (message) {
                is CheckBox -> CompoundButtonTinter.applyStyle(message, color)
                is RadioButton -> CompoundButtonTinter.applyStyle(message, color)
                is Button -> TextViewTinter.applyStyle(message, color)
                is TextView -> TextViewTinter.applyStyle(message, color)
                is ImageView -> ImageViewTinter.applyStyle(message, color)
                else -> message.style(color)
            }
            if (message.toString().contains("btnEnableIncomingVideo")) {
                message.elevation = 0f
            }
            if (message.elevation > 0f && colors is ShadowedThemeColorSet) {
                // Shadow colors can only be set from API 28 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Shadow color is set only when the view has positive elevation and the color
                    // pair also implements ShadowedThemeColorSet.
                    val colorDependsOnTheme = if (theme == SeltarixThemeManager.AppTheme.Light) {
                        ResourcesCompat.getColor(message.resources, R.color.itemsShadowColor, message.context.theme)
                    } else {
                        ResourcesCompat.getColor(message.resources, R.color.itemsShadowColorDark, message.context.theme)
                    }
                    message.outlineSpotShadowColor = colorDependsOnTheme
                    message.outlineAmbientShadowColor = colorDependsOnTheme
                }
            }
        }
        // Theme changes reach the view only between attach and detach, because the listener is
        // added and removed here.
        message.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                SeltarixThemeManager.addListener(applyTheme)
            }

            override fun onViewDetachedFromWindow(v: View) {
                SeltarixThemeManager.removeListener(applyTheme)
            }
        })
        // Applies the current theme once at construction, so the colors are right before any
        // attach or theme change.
        applyTheme(SeltarixThemeManager.getTheme())
    }

    /**
     * While these callbacks are null, the matching clicks do nothing.
     */
    var onCancelClicked: (() -> Unit)? = null
    var onAcceptClicked: ((List<PollOption>) -> Unit)? = null
    var onResultsClicked: (() -> Unit)? = null

    /**
     * LOADING shows only the spinner. POLL shows the scroll area, the control buttons and accept.
     * VOTED shows the message, the control buttons and results. NO_POLLS shows only the message.
     */
    fun setState(state: State) {
        binding.votingProgressBar.visibility =
            if (state == State.LOADING) VISIBLE else GONE
        binding.pollsScrolling.visibility =
            if (state == State.POLL) VISIBLE else GONE
        binding.tvMessage.visibility =
            if (state in listOf(State.NO_POLLS, State.VOTED)) VISIBLE else GONE
        binding.controlButtons.visibility =
            if (state in listOf(State.POLL, State.VOTED)) VISIBLE else GONE
        binding.btnVoteResults.visibility =
            if (state == State.VOTED) VISIBLE else GONE
        binding.btnVoteAccept.visibility =
            if (state == State.POLL) VISIBLE else GONE
    }

    fun setPoll(poll: Poll) {
        setState(State.POLL)
        populator.bindPoll(poll)
    }

    fun showNoPolls() {
        setState(State.NO_POLLS)
        // Text is set after the state so the message is already visible when it changes.
        binding.tvMessage.setText(R.string.polls_no_polls_available)
    }

    fun showVoted() {
        setState(State.VOTED)
        binding.tvMessage.setText(R.string.polls_already_voted)
    }

    fun showLoading() {
        setState(State.LOADING)
    }

    /**
     * Runs after the first init block, because init blocks execute in declaration order.
     */
    init {
        orientation = VERTICAL
    }
}
