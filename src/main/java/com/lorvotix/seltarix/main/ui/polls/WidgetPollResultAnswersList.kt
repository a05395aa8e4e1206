/*
 * Shows a poll's results as a themed panel. On construction it inflates its layout, finds six
 * child views and styles the back button, the texts and the header from ThemeManager.currentTheme,
 * registering an attach listener on each. setResults is the only way data comes in: it creates the
 * PollAnswersController over the answers container on its first call, writes the poll title and
 * the participant text, then calls populateAnswers. populateAnswers keeps the container's first
 * two children, removes all later rows and inflates one WidgetPollResultAnswer per item, filling
 * in its title, percent, progress and 34dp side margins. The back button only forwards clicks to
 * onBackButtonClicked.
 */
package com.lorvotix.seltarix.main.ui.polls

import app.core.AttachStateListener2 as AttachStateListener
import app.core.AttachStateListener2 as ViewAttachStateListener
import app.core.BaseOption as CompoundButtonStyles
import app.core.ElevationCapable
import app.core.StyleKeys
import app.core.TextViewStyler
import app.core.ThemeManager
import app.core.ThemeStyleApplier as TextThemeCallback
import app.core.ThemeStyleApplier as ButtonThemeCallback
import androidx.viewbinding.ViewBindings
import com.airbnb.paris.extensions.style
import com.lorvotix.seltarix.voting.models.PollAnswerItem
import com.lorvotix.seltarix.voting.models.PollResult as SearchResults
import com.seltarix.seltarix.databinding.WidgetPollAnswersListBinding as VoteAnswersBinding

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme
import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.NoWhenBranchMatchedException
import kotlin.math.roundToInt

/**
 * It takes only a Context and an AttributeSet, so it can be inflated from XML, and it passes 0 as
 * the default style attribute to LinearLayout.
 */
@Instrumented
class WidgetPollResultAnswersList(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    /**
     * Assigned once in init, after all six views are found; setResults and populateAnswers read
     * the views through it.
     */
    private val binding: VoteAnswersBinding

    /**
     * Stays null until the first setResults call; populateAnswers dereferences it with !!, so it
     * may only run after setResults has assigned it.
     */
    private var answersController: PollAnswersController? = null
    /**
     * Read when the click happens, so the host can assign or replace it after construction; while
     * it is null, a click does nothing.
     */
    var onBackButtonClicked: (() -> Unit)? = null

    init {
        // Inflates with this as the parent, so the layout's views end up inside this widget, where
        // the lookups below search for them.
        View.inflate(this.context, R.layout.widget_poll_answers_list, this)

        // A missing view yields null, and the elvis branch throws NullPointerException naming the
        // resource. A view of a different type makes the cast itself throw ClassCastException.
        val button = ViewBindings.findChildViewById<View>(this, R.id.btn_back_to_the_list) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.btn_back_to_the_list)
            )
        val answersContainer = ViewBindings.findChildViewById<View>(this, R.id.poll_answers_container) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.poll_answers_container)
            )
        val titleAnswers = ViewBindings.findChildViewById<View>(this, R.id.title_answers) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.title_answers)
            )
        val answersTitle = ViewBindings.findChildViewById<View>(this, R.id.tv_answers_title) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_answers_title)
            )
        val participantsCount = ViewBindings.findChildViewById<View>(this, R.id.tv_participants_count) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_participants_count)
            )
        val pollName = ViewBindings.findChildViewById<View>(this, R.id.tv_poll_name) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_poll_name)
            )

        // The argument order must match the binding's constructor: button, container, header,
        // answers title, participants count, poll name.
        binding = VoteAnswersBinding(
            button, answersContainer, titleAnswers, answersTitle, participantsCount, pollName
        )

        button.setOnClickListener {
            onBackButtonClicked?.invoke()
        }

        // Back button: secondary text style
        val textSecondaryKey = StyleKeys.TEXT_SECONDARY
        // The listener is built around the button; the style for the current theme is applied
        // directly below, without waiting for an attach event.
        button.addOnAttachStateChangeListener(AttachStateListener(28, ButtonThemeCallback(button, 8)))
        val buttonTheme = ThemeManager.currentTheme
        // The theme is mapped by ordinal: 0 picks the Light style, 1 the Dark style, and any other
        // ordinal throws NoWhenBranchMatchedException. A third AppTheme would therefore need a
        // branch here and in every similar block below.
        val buttonStyle = when (buttonTheme.ordinal) {
            0 -> R.style.TextSecondary_Light
            1 -> R.style.TextSecondary_Dark
            else -> throw NoWhenBranchMatchedException()
        }
        TextViewStyler.applyStyle(button, buttonStyle)
        // The match is case-sensitive because ignoreCase is false, so elevation is cleared only
        // when the view's toString text holds that exact string.
        if (button.toString().contains("btnEnableIncomingVideo", false)) {
            button.elevation = 0.0f
        }
        // Shadow colors change only when the view already has positive elevation and the key
        // object implements ElevationCapable. Light uses itemsShadowColor, and every other theme
        // uses itemsShadowColorDark.
        if (button.elevation > 0.0f && (textSecondaryKey as Any) is ElevationCapable) {
            val color = if (buttonTheme == AppTheme.Light) {
                button.resources.getColor(R.color.itemsShadowColor, button.context.theme)
            } else {
                button.resources.getColor(R.color.itemsShadowColorDark, button.context.theme)
            }
            button.outlineSpotShadowColor = color
            button.outlineAmbientShadowColor = color
        }

        // Poll name: primary text style
        val textKey = StyleKeys.TEXT
        pollName.addOnAttachStateChangeListener(AttachStateListener(29, TextThemeCallback(pollName, 15)))
        val pollNameTheme = ThemeManager.currentTheme
        val pollNameStyle = when (pollNameTheme.ordinal) {
            0 -> R.style.Text_Light
            1 -> R.style.Text_Dark
            else -> throw NoWhenBranchMatchedException()
        }
        // The styler is chosen by runtime type. A plain TextView that is not a CheckBox,
        // RadioButton or Button falls to the else branch, which makes the same TextViewStyler call
        // as Button.
        when (pollName) {
            is CheckBox -> CompoundButtonStyles.applyStyle(pollName, pollNameStyle)
            is RadioButton -> CompoundButtonStyles.applyStyle(pollName, pollNameStyle)
            is Button -> TextViewStyler.applyStyle(pollName, pollNameStyle)
            else -> TextViewStyler.applyStyle(pollName, pollNameStyle)
        }
        if (pollName.toString().contains("btnEnableIncomingVideo", false)) {
            pollName.elevation = 0.0f
        }
        if (pollName.elevation > 0.0f && (textKey as Any) is ElevationCapable) {
            val color = if (pollNameTheme == AppTheme.Light) {
                pollName.resources.getColor(R.color.itemsShadowColor, pollName.context.theme)
            } else {
                pollName.resources.getColor(R.color.itemsShadowColorDark, pollName.context.theme)
            }
            pollName.outlineSpotShadowColor = color
            pollName.outlineAmbientShadowColor = color
        }

        // Participants count: secondary text style
        participantsCount.addOnAttachStateChangeListener(
            ViewAttachStateListener(27, TextThemeCallback(participantsCount, 16))
        )
        val participantsTheme = ThemeManager.currentTheme
        val participantsStyle = when (participantsTheme.ordinal) {
            0 -> R.style.TextSecondary_Light
            1 -> R.style.TextSecondary_Dark
            else -> throw NoWhenBranchMatchedException()
        }
        when (participantsCount) {
            is CheckBox -> CompoundButtonStyles.applyStyle(participantsCount, participantsStyle)
            is RadioButton -> CompoundButtonStyles.applyStyle(participantsCount, participantsStyle)
            is Button -> TextViewStyler.applyStyle(participantsCount, participantsStyle)
            else -> TextViewStyler.applyStyle(participantsCount, participantsStyle)
        }
        if (participantsCount.toString().contains("btnEnableIncomingVideo", false)) {
            participantsCount.elevation = 0.0f
        }
        if (participantsCount.elevation > 0.0f && (textSecondaryKey as Any) is ElevationCapable) {
            val color = if (participantsTheme == AppTheme.Light) {
                participantsCount.resources.getColor(R.color.itemsShadowColor, participantsCount.context.theme)
            } else {
                participantsCount.resources.getColor(R.color.itemsShadowColorDark, participantsCount.context.theme)
            }
            participantsCount.outlineSpotShadowColor = color
            participantsCount.outlineAmbientShadowColor = color
        }

        // Answers header: secondary surface style
        val surfaceSecondaryKey = StyleKeys.SURFACE_SECONDARY
        // Unlike the text views, the header gets a lambda listener that receives a theme and
        // applies the style through Paris. Any theme other than Light gets the Dark surface style.
        titleAnswers.addOnAttachStateChangeListener(
            ThemeAttachListener { titleAnswers.style(if (it == AppTheme.Light) R.style.SurfaceSecondary_Light else R.style.SurfaceSecondary_Dark) }
        )
        val titleAnswersTheme = ThemeManager.currentTheme
        val titleAnswersStyle = when (titleAnswersTheme.ordinal) {
            0 -> R.style.SurfaceSecondary_Light
            1 -> R.style.SurfaceSecondary_Dark
            else -> throw NoWhenBranchMatchedException()
        }
        // Paris's style extension applies the current theme's surface style right away, alongside
        // the listener registered above.
        titleAnswers.style(titleAnswersStyle)
        if (titleAnswers.toString().contains("btnEnableIncomingVideo", false)) {
            titleAnswers.elevation = 0.0f
        }
        if (titleAnswers.elevation > 0.0f && (surfaceSecondaryKey as Any) is ElevationCapable) {
            val color = if (titleAnswersTheme == AppTheme.Light) {
                titleAnswers.resources.getColor(R.color.itemsShadowColor, titleAnswers.context.theme)
            } else {
                titleAnswers.resources.getColor(R.color.itemsShadowColorDark, titleAnswers.context.theme)
            }
            titleAnswers.outlineSpotShadowColor = color
            titleAnswers.outlineAmbientShadowColor = color
        }

        // Answers title: secondary text style
        answersTitle.addOnAttachStateChangeListener(AttachStateListener(27, TextThemeCallback(answersTitle, 17)))
        val answersTitleTheme = ThemeManager.currentTheme
        val answersTitleStyle = when (answersTitleTheme.ordinal) {
            0 -> R.style.TextSecondary_Light
            1 -> R.style.TextSecondary_Dark
            else -> throw NoWhenBranchMatchedException()
        }
        when (answersTitle) {
            is CheckBox -> CompoundButtonStyles.applyStyle(answersTitle, answersTitleStyle)
            is RadioButton -> CompoundButtonStyles.applyStyle(answersTitle, answersTitleStyle)
            is Button -> TextViewStyler.applyStyle(answersTitle, answersTitleStyle)
            else -> TextViewStyler.applyStyle(answersTitle, answersTitleStyle)
        }
        if (answersTitle.toString().contains("btnEnableIncomingVideo", false)) {
            answersTitle.elevation = 0.0f
        }
        if (answersTitle.elevation > 0.0f && (textSecondaryKey as Any) is ElevationCapable) {
            val color = if (answersTitleTheme == AppTheme.Light) {
                answersTitle.resources.getColor(R.color.itemsShadowColor, answersTitle.context.theme)
            } else {
                answersTitle.resources.getColor(R.color.itemsShadowColorDark, answersTitle.context.theme)
            }
            answersTitle.outlineSpotShadowColor = color
            answersTitle.outlineAmbientShadowColor = color
        }
    }

    /**
     * Can be called repeatedly: the controller is created only once, and each call replaces the
     * title, the participant text and every answer row.
     */
    fun setResults(results: SearchResults) {
        val controller = answersController
        val binding = binding
        // Tests the local copy taken above; the new controller goes into the field, which is what
        // populateAnswers reads.
        if (null == controller) {
            answersController = PollAnswersController(binding.answersContainer as LinearLayout)
        }
        (binding.pollName as TextView).text = results.poll.title
        (binding.participantsCount as TextView).text =
            PollFormatter.formatParticipants(context, results.answered, results.total)
        // Runs last, after answersController has been set, because populateAnswers dereferences it
        // with !!.
        populateAnswers(results.answers)
    }

    /**
     * Runs with the controller as receiver, so answerContainer is resolved against it before this
     * class.
     */
    private fun populateAnswers(items: List<PollAnswerItem>) = with(answersController!!) {
        val container = answerContainer as LinearLayout
        // The first two children are fixed; everything after them is a previous answer row
        if (container.childCount > 2) {
            // For example, with 5 children, removeViews(2, 3) leaves the 2 fixed ones; with 2 or
            // fewer children, nothing is removed.
            container.removeViews(2, container.childCount - 2)
        }

        // An empty list adds no rows, so only the fixed children remain after the removal above.
        if (items.isNotEmpty()) items.forEach {
            // Inflated without a parent; it receives its layout params further down, before
            // addView.
            val answer =
                View.inflate(container.context, R.layout.widget_result_answer, null) as WidgetPollResultAnswer

            val voteAnswerSurfaceKey = StyleKeys.VOTE_ANSWER_SURFACE
            // Uses the same theme pattern as the header: a lambda listener for later attach
            // events, then the current theme's VoteAnswerSurface style applied directly.
            answer.addOnAttachStateChangeListener(ThemeAttachListener { answer.style(if (it == AppTheme.Light) R.style.VoteAnswerSurface_Light else R.style.VoteAnswerSurface_Dark) })
            val answerTheme = ThemeManager.currentTheme
            // As above, ordinal 0 is Light, 1 is Dark, and any other value throws, which aborts
            // the loop partway through the list.
            val answerStyle = when (answerTheme.ordinal) {
                0 -> R.style.VoteAnswerSurface_Light
                1 -> R.style.VoteAnswerSurface_Dark
                else -> throw NoWhenBranchMatchedException()
            }
            answer.style(answerStyle)
            if (answer.toString().contains("btnEnableIncomingVideo", false)) {
                answer.elevation = 0.0f
            }
            if (answer.elevation > 0.0f && (voteAnswerSurfaceKey as Any) is ElevationCapable) {
                val color = if (answerTheme == AppTheme.Light) {
                    answer.resources.getColor(R.color.itemsShadowColor, answer.context.theme)
                } else {
                    answer.resources.getColor(R.color.itemsShadowColorDark, answer.context.theme)
                }
                answer.outlineSpotShadowColor = color
                answer.outlineAmbientShadowColor = color
            }

            val title = it.option.text
            // The percent is shown in its plain toString form; no formatting or percent sign is
            // added here.
            val percent = it.percent.toString()
            val progress = it.progress

            // The item's progress is handed to the answer view unchanged.
            answer.progress = progress
            val answerBinding = answer.binding
            val titleView = answerBinding.answerTitle as TextView
            (answerBinding.answerPercent as TextView).text = percent
            titleView.text = title

            // New params: full width, with the height wrapping the content.
            val marginLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Start and end each add 34dp, converted with the system display metrics, to any
            // existing MarginLayoutParams values; top and bottom keep the existing values. If the
            // answer has no MarginLayoutParams, every base is 0, so at density 2.0 the margins
            // become 68px, 0, 68px, 0.
            marginLp.setMargins(
                ((answer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
                    ).roundToInt(),
                (answer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                ((answer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) +
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
                    ).roundToInt(),
                (answer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )

            // Set before addView, so the container lays the row out with these margins.
            answer.layoutParams = marginLp

            // Each row is appended after the fixed children, so the rows appear in the same order
            // as the items.
            container.addView(answer)
        }
    }
}
