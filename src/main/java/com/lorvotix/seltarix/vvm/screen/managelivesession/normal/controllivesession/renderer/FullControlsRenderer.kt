/*
 * Builds the bottom control bar of the live-session screen in full mode, from a fresh inflated
 * layout filled in from AppState. render() drives everything: it sets the language buttons' text,
 * enabled state and visibility, wires their clicks and the mic click back to the view, and binds
 * the view model's input and output level LiveData to the two level meters. It also derives the
 * mic button's enabled/selected pair from the user role and channel state, and applies the dynamic
 * theme last. The helper methods only touch views found inside the inflated layout passed to them.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.ChannelConnection
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.widget.DecibelLevelView
import com.lorvotix.seltarix.ui.widget.WidgetMicrophoneStatus.State
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionContract
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

/**
 * Holds no state between calls; each render works from the AppState and view model as they are at
 * that moment.
 */
class FullControlsRenderer(
    private val viewModel: ControlLiveSessionContract.ViewModel,
    private val appState: AppState
) : Renderer<ControlLiveSessionView> {
    
    override fun render(view: ControlLiveSessionView) {
        // Outside full mode nothing is touched, so whatever controls the group already holds stay
        // in place.
        if (view.fullMode()) {
            view.bottomControlsViewGroup().removeAllViews()
            // Inflated with attachToRoot false so every child can be configured before the single
            // addView near the end; the parent is still passed so the layout params are generated
            // against it.
            val fullControls: View = LayoutInflater.from(view.context())
                .inflate(
                    R.layout.partial_event_controls_full, view.bottomControlsViewGroup(),
                    false
                )

            val userRole = appState.userRole
            val langCount = appState.langCount
            val firstChannelSession = appState.firstChannelSession
            val secondChannelSession = appState.secondChannelSession
            // Must run before the click listeners are set, because the listeners read back the
            // button texts written here.
            defineLanguageSwitchersState(
                fullControls,
                userRole,
                langCount,
                firstChannelSession,
                secondChannelSession
            )
            fullControls.findViewById<Button>(R.id.btn_language_in)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The role is read from the view model at click time, not from the
                        // AppState role used to lay out the buttons. An interpreter gets the
                        // tapped input text plus the current output text, for example "EN" and
                        // "DE". Every other role gets two empty strings.
                        if (viewModel.userRole === UserRole.INTERPRETER) {
                            view.onInputLanguageClick(
                                (v as TextView).text.toString(),
                                (fullControls.findViewById<View>(R.id.btn_language_out) as? TextView)?.text?.toString() ?: ""
                            )
                        } else {
                            view.onInputLanguageClick(
                                "",
                                ""
                            )
                        }
                    }
                })
            fullControls.findViewById<Button>(R.id.btn_language_out)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (viewModel.userRole === UserRole.INTERPRETER) {
                            // Mirrors the input button with the arguments swapped: the input
                            // button's current text comes first, the tapped output text second.
                            view.onOutputLanguageClick(
                                (fullControls.findViewById<View>(R.id.btn_language_in) as? TextView)?.text?.toString() ?: "",
                                (v as TextView).text.toString()
                            )
                        } else {
                            view.onOutputLanguageClick(
                                "",
                                ""
                            )
                        }
                    }
                })
            // The Long constant turns into an Int with the same 32 bits, which gives the ARGB
            // value the existing comment describes.
            fullControls.findViewById<DecibelLevelView>(R.id.input_level_view)
                .setInactiveGrainColor(ITEM_COLOR_STYLE_0.toInt())
            fullControls.findViewById<DecibelLevelView>(R.id.input_level_view)
                .setActiveGrainColor(ITEM_COLOR_STYLE_7.toInt())
            // The renderer is rebuilt on every state, so the previous render's observers are
            // removed before new ones are registered. Each looks up the level view inside this
            // render's fullControls each time.
            viewModel.inputAudioLevelLiveData.removeObservers(view.lifecycleOwner())
            viewModel.outputAudioLevelLiveData.removeObservers(view.lifecycleOwner())
            // If the owner is already started, LiveData hands the latest stored level to the new
            // observer straight away, so the meter does not wait for the next update.
            viewModel.inputAudioLevelLiveData.observe(
                view.lifecycleOwner(),
                object : Observer<Float> {
                    override fun onChanged(level: Float) {
                        fullControls.findViewById<DecibelLevelView>(R.id.input_level_view).setLevel(level)
                    }
                })
            // Unlike the input meter, the output meter takes its grain colors from app resources
            // and not from the constants; setTheme sets only the input meter's grains.
            fullControls.findViewById<DecibelLevelView>(R.id.output_level_view)
                .setInactiveGrainColor(ContextCompat.getColor(view.context(), R.color.accent_a50))
            fullControls.findViewById<DecibelLevelView>(R.id.output_level_view)
                .setActiveGrainColor(ContextCompat.getColor(view.context(), R.color.accent))
            viewModel.outputAudioLevelLiveData.observe(
                view.lifecycleOwner(),
                object : Observer<Float> {
                    override fun onChanged(level: Float) {
                        fullControls.findViewById<DecibelLevelView>(R.id.output_level_view)
                            .setLevel(level)
                    }
                })
            // Reads the per-channel audio connections and the outgoing-audio flag. These differ
            // from the channel sessions used for the language buttons.
            defineMicState(
                fullControls,
                appState.userRole,
                appState.langCount,
                appState.firstChannelAudioConnection,
                appState.secondChannelAudioConnection,
                appState.hasOutgoingAudio
            )
            
            fullControls.findViewById<ImageButton>(R.id.mic_view)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        view.onMicrophoneClick(v)
                    }
                })
            // When not connected, the mic button is hidden from accessibility services, though it
            // stays clickable and keeps the enabled state set above.
            if (appState.isConnected) {
                fullControls.findViewById<ImageButton>(R.id.mic_view)
                    .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            } else {
                fullControls.findViewById<ImageButton>(R.id.mic_view)
                    .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            }
            // Added only after it is fully configured, so the group never holds a half-set-up
            // control bar.
            view.bottomControlsViewGroup().addView(fullControls)
            // Runs after the meter colors above, so the theme's grain-color settings on the input
            // meter are applied last.
            setTheme(fullControls, view.theme())
        }
    }

    /**
     * Maps role and channel state to one mic state. A participant always gets disabled. A speaker
     * is active if either channel is DUPLEX, else enabled but inactive. An interpreter with one
     * language is disabled; otherwise hasOutgoingAudio picks active or inactive. Any other role
     * throws.
     */
    private fun defineMicState(
        view: View,
        userRole: UserRole,
        eventLanguageCount: Int,
        firstChannelAudioConnection: ChannelConnection?,
        secondChannelAudioConnection: ChannelConnection?,
        hasOutgoingAudio: Boolean
    ) {
        val state: State = when (userRole) {
            UserRole.PARTICIPANT_AUDIO_ONLY, UserRole.PARTICIPANT_HAS_VIDEO -> State.CONNECTED_DISABLED
            // Either channel is enough: first channel SEND with second channel DUPLEX still counts
            // as active.
            UserRole.SPEAKER -> if (firstChannelAudioConnection === ChannelConnection.DUPLEX
                    || secondChannelAudioConnection === ChannelConnection.DUPLEX
            ) State.CONNECTED_ENABLED_ACTIVE else State.CONNECTED_ENABLED_INACTIVE

            // For example, an interpreter with 3 languages and no outgoing audio gets
            // CONNECTED_ENABLED_INACTIVE.
            UserRole.INTERPRETER -> if (eventLanguageCount == 1) State.CONNECTED_DISABLED
            else if (hasOutgoingAudio) State.CONNECTED_ENABLED_ACTIVE else State.CONNECTED_ENABLED_INACTIVE

            else -> throw RuntimeException("Unknown user role: $userRole")
        }
        setState(view, state)
    }

    /**
     * Each state sets both isEnabled and isSelected. A null state or any other state leaves the
     * button exactly as inflated.
     */
    private fun setState(view: View, state: State?) {
        when (state) {
            State.CONNECTED_DISABLED -> {
                view.findViewById<ImageButton>(R.id.mic_view).isEnabled = false
                view.findViewById<ImageButton>(R.id.mic_view).isSelected = false
            }
            State.CONNECTED_ENABLED_INACTIVE -> {
                view.findViewById<ImageButton>(R.id.mic_view).isEnabled = true
                view.findViewById<ImageButton>(R.id.mic_view).isSelected = false
            }
            State.CONNECTED_ENABLED_ACTIVE -> {
                view.findViewById<ImageButton>(R.id.mic_view).isEnabled = true
                view.findViewById<ImageButton>(R.id.mic_view).isSelected = true
            }
            else -> {}
        }
    }

    /**
     * firstChannelSession must be non-null for every role, or the !! throws. secondChannelSession
     * is dereferenced only for an interpreter whose language count is not 1.
     */
    private fun defineLanguageSwitchersState(
        view: View,
        userRole: UserRole,
        eventLangCount: Int,
        firstChannelSession: SeltarixSession?,
        secondChannelSession: SeltarixSession?
    ) {
        val inLang = firstChannelSession!!.language
        var outLang: String? = null
        var inEnabled: Boolean
        var outEnabled: Boolean
        // Only the participant branch hides the input button; every other branch keeps this
        // default.
        var inVisibility = View.VISIBLE
        var outVisibility: Int
        when (userRole) {
            UserRole.PARTICIPANT_AUDIO_ONLY, UserRole.PARTICIPANT_HAS_VIDEO -> {
                // Participants still get inEnabled computed, though both buttons end up GONE.
                inEnabled = eventLangCount != 1
                outEnabled = false
                outLang = null
                inVisibility = View.GONE
                outVisibility = View.GONE
            }
            UserRole.SPEAKER -> {
                inEnabled = eventLangCount != 1
                outEnabled = false
                // A speaker always sees a fixed, disabled output label in place of a target
                // language.
                outLang = "Source"
                outVisibility = View.VISIBLE
            }
            UserRole.INTERPRETER -> {
                // Interpreter cases: 1 language disables both buttons and labels the output
                // "NONE". 2 languages enable only input and show the second channel's language.
                // Any other count, 0 and negatives included, enables both.
                when (eventLangCount) {
                    1 -> {
                        inEnabled = false
                        outEnabled = false
                        outLang = "NONE"
                        outVisibility = View.VISIBLE
                    }
                    2 -> {
                        inEnabled = true
                        outEnabled = false
                        outLang = secondChannelSession!!.language
                        outVisibility = View.VISIBLE
                    }
                    else -> {
                        inEnabled = true
                        outEnabled = true
                        outLang = secondChannelSession!!.language
                        outVisibility = View.VISIBLE
                    }
                }
            }
            else -> throw RuntimeException("Unknown user role: $userRole")
        }
        view.findViewById<Button>(R.id.btn_language_in).isEnabled = inEnabled
        (view.findViewById(R.id.btn_language_out) as Button).isEnabled = outEnabled
        view.findViewById<Button>(R.id.btn_language_in).visibility = inVisibility
        (view.findViewById(R.id.btn_language_out) as Button).visibility = outVisibility
        // The text set here is what the click listeners in render() later pass to
        // onInputLanguageClick and onOutputLanguageClick.
        view.findViewById<Button>(R.id.btn_language_in).text = inLang
        (view.findViewById(R.id.btn_language_out) as Button).text = outLang
        // Content descriptions embed the same language strings, so screen readers announce the
        // current language.
        view.findViewById<Button>(R.id.btn_language_in).contentDescription =
            view.context.getString(R.string.cd_btn_change_in_lang, inLang)
        (view.findViewById(R.id.btn_language_out) as Button).contentDescription =
            view.context.getString(R.string.cd_btn_change_out_lang, outLang)
    }

    /**
     * Looks up each target view by id in the inflated layout. Color and drawable choices are named
     * by the string keys passed to the theme, not fixed here.
     */
    private fun setTheme(view: View, theme: DynamicTheme) {
        theme.setColorStateListProperty(
            UiProperty.TINT_LIST, view.findViewById<ImageView>(R.id.inputIconImageView), "accentColor"
        )
        theme.setColorStateListProperty(
            UiProperty.TINT_LIST,
            view.findViewById<ImageView>(R.id.outputIconImageView),
            "accentColor"
        )
        theme.setColorStateListProperty(
            UiProperty.TEXT_COLOR_LIST,
            view.findViewById<View>(R.id.btn_language_in),
            "langButtonTextColor",
            view.context
        )
        theme.setColorStateListProperty(
            UiProperty.TEXT_COLOR_LIST,
            (view.findViewById(R.id.btn_language_out) as View),
            "langButtonTextColor",
            view.context
        )
        theme.setProperty(
            UiProperty.INACTIVE_GRAIN_COLOR,
            view.findViewById<DecibelLevelView>(R.id.input_level_view), "accentLightColor"
        )
        theme.setProperty(
            UiProperty.ACTIVE_GRAIN_COLOR,
            view.findViewById<DecibelLevelView>(R.id.input_level_view),
            "accentColor"
        )
        theme.setProperty(
            UiProperty.BACKGROUND_RESOURCE,
            view.findViewById<ImageButton>(R.id.mic_view),
            "micButtonBg"
        )
        // Called on the mic button after setState has set isEnabled and isSelected in render().
        theme.setMicDrawableProperty(
            UiProperty.IMAGE_DRAWABLE,
            view.findViewById<ImageButton>(R.id.mic_view),
            "micButtonIcon",
            view.context
        )
    }

    companion object {
        // Semi-transparent white for inactive input level grains
        private const val ITEM_COLOR_STYLE_0 = 0x80FFFFFFL
        /**
         * Already an Int, so the further toInt() at its use changes nothing.
         */
        private const val ITEM_COLOR_STYLE_7 = 0xFFffffff.toInt()
    }
}
