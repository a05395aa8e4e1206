/*
 * Rebuilds the audience control panel at the bottom of the live-session screen on every render.
 * Each render clears the container, inflates a fresh panel, wires the input language button, moves
 * the input level observer to the new panel, then attaches the panel and applies theme colours.
 * Nothing from an earlier panel is reused, so render can be called repeatedly without stacking
 * panels or leaving old observers writing to detached views.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.widget.DecibelLevelView
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionContract
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

/**
 * Displays the currently selected input language with a button to change it
 * and the input audio level.
 */
class ListenerControlsRenderer(
        private val viewModel: ControlLiveSessionContract.ViewModel,
        private val inputLangPickerText: String
) : Renderer<ControlLiveSessionView> {

    override fun render(view: ControlLiveSessionView) {
        // Clearing the container first stops one panel from piling on top of another.
        view.bottomControlsViewGroup().removeAllViews()

        // Inflated with attachToRoot false, so the container's layout params apply but the view is
        // only added near the end of render.
        val contentView = LayoutInflater.from(view.context())
                .inflate(R.layout.partial_event_controls_audience, view.bottomControlsViewGroup(), false)

        contentView.findViewById<Button>(R.id.btn_language_in).text = inputLangPickerText
        contentView.findViewById<Button>(R.id.btn_language_in).setOnClickListener {
            // Interpreters pass the current input button text and the output button text, with an
            // empty string when the layout has no output text view; every other role passes two
            // empty strings.
            if (viewModel.userRole == UserRole.INTERPRETER) {
                view.onInputLanguageClick(
                    (it as TextView).text.toString(),
                        (contentView.findViewById<View>(R.id.btn_language_out) as? TextView)?.text?.toString() ?: ""
                )
            } else {
                view.onInputLanguageClick("", "")
            }
        }

        // The accessibility description embeds the same picker text that the button shows.
        contentView.findViewById<Button>(R.id.btn_language_in).contentDescription =
                contentView.context.getString(R.string.cd_btn_change_in_lang, inputLangPickerText)

        // Fixed grain colours are set first; setTheme runs at the end of render, so any grain
        // colours the theme applies are set after these.
        contentView.findViewById<DecibelLevelView>(R.id.input_level_view).setInactiveGrainColor(0x80FFFFFF.toInt())
        contentView.findViewById<DecibelLevelView>(R.id.input_level_view).setActiveGrainColor(0xFFFFFFFF.toInt())

        // The observer is bound to the view's lifecycle owner, so updates stop once that owner is
        // destroyed. Each render replaces the previous render's observer with one that writes to
        // the panel inflated in that render.
        viewModel.inputAudioLevelLiveData.removeObservers(view.lifecycleOwner())
        // The level view is looked up inside the callback, so each update goes to the panel
        // inflated in this render.
        viewModel.inputAudioLevelLiveData.observe(view.lifecycleOwner(), Observer {
            contentView.findViewById<DecibelLevelView>(R.id.input_level_view).level = it
        })

        view.bottomControlsViewGroup().addView(contentView)

        // The theme is applied after the panel is attached, to views that belong to the new panel.
        setTheme(contentView, view.theme())
    }

    /**
     * Maps theme keys to the hint text colour, the language button's text colour list, and the
     * level view's inactive and active grain colours.
     */
    private fun setTheme(view: View, theme: DynamicTheme) {
        theme.setProperty(
                UiProperty.TEXT_COLOR,
                view.findViewById<TextView>(R.id.langSelectionHintTextView),
                "accentColor"
        )

        theme.setColorStateListProperty(
                UiProperty.TEXT_COLOR_LIST,
                view.findViewById<Button>(R.id.btn_language_in),
                "langButtonTextColor",
                view.context
        )

        theme.setProperty(
            UiProperty.INACTIVE_GRAIN_COLOR,
            view.findViewById<DecibelLevelView>(R.id.input_level_view),
            "accentLightColor",
        )

        theme.setProperty(
            UiProperty.ACTIVE_GRAIN_COLOR,
            view.findViewById<DecibelLevelView>(R.id.input_level_view),
            "accentColor",
        )
    }
}
