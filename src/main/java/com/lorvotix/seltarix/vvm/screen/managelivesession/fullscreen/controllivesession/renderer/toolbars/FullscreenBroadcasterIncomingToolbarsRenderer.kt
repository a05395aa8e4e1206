/*
 * Renders the fullscreen toolbars for the broadcaster's incoming video screen. It binds the top
 * and bottom control groups of a FullscreenToolbarsView to the view model, app state and shared
 * picker and mic renderers. The top group's buttons depend on the video display mode. The bottom
 * group's language pickers, level meters and mic button forward clicks to the view or view model.
 * Styling is applied last.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.toolbars

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.widget.DecibelLevelView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.InputLangPickerRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.MicRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.OutputLangPickerRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.InputLangPickerView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.MicView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.OutputLangPickerView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenToolbarsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.DefaultControlLiveSessionFullscreenViewModel
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds no state of its own besides its collaborators, so render can be called again on the same
 * view. Observers from an earlier call are removed before new ones are added.
 */
class FullscreenBroadcasterIncomingToolbarsRenderer(
    private val viewModel: DefaultControlLiveSessionFullscreenViewModel,
    private val appState: AppState,
    private val inputLangPickerRenderer: InputLangPickerRenderer,
    private val outputLangPickerRenderer: OutputLangPickerRenderer,
    private val micRenderer: MicRenderer
) : Renderer<FullscreenToolbarsView> {

    companion object {
        private val log: Logger = LoggerFactory.getLogger(FullscreenBroadcasterIncomingToolbarsRenderer::class.java)
    }

    /**
     * Works top group first, then bottom group, then styling, each found by its own lookups. A
     * view id missing from its group makes the matching findViewById call fail, since results are
     * used without null checks.
     */
    override fun render(view: FullscreenToolbarsView) {
        // setup top controls
        val topControlsViewGroup: ViewGroup = view.topControlsViewGroup()
        // moves the top system inset into the toolbar's top padding and consumes it
        topControlsViewGroup.getChildAt(0).setOnApplyWindowInsetsListener { insetsView, insets ->
            log.debug("insets before: $insets")
            // Only the top padding changes. Left, right and bottom keep their current values, so a
            // system top inset of 24 px gives a top padding of 24 px.
            insetsView.setPadding(
                insetsView.paddingLeft,
                insets.systemWindowInsetTop,
                insetsView.paddingRight,
                insetsView.paddingBottom
            )
            // The returned copy has top 0 and the other three sides unchanged, so views that
            // receive these insets next do not pad for the status bar a second time.
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
        }
        log.debug("onApplyWindowInsetsListener is set")
        // Requests a fresh dispatch so the listener set above runs even if insets were already
        // dispatched before it existed.
        topControlsViewGroup.requestApplyInsets()
        log.debug("window insets application is requested")
        with(topControlsViewGroup) {
            // The view model is told to leave fullscreen before the view's close callback runs.
            findViewById<ImageButton>(R.id.switchOffFullscreenButton).setOnClickListener {
                viewModel.toggleVideoFullscreen(false)
                view.onCloseFullscreenClick()
            }
            // In INCOMING mode only the unsubscribe button gets a listener. In OUTGOING mode the
            // disable-video and switch-camera buttons do. Any other mode leaves all three without
            // a listener from this code.
            when (appState.videoDisplayMode) {
                VideoDisplayMode.INCOMING -> findViewById<ImageButton>(R.id.unsubscribeFromIncomingVideoButton)
                    .setOnClickListener { viewModel.onUnsubscribeFromIncomingVideoClick() }
                VideoDisplayMode.OUTGOING -> {
                    findViewById<ImageButton>(R.id.disableOutputVideoButton)
                        .setOnClickListener { viewModel.onDisableOutgoingVideoClick() }
                    findViewById<ImageButton>(R.id.switchCameraButton)
                        .setOnClickListener { viewModel.onSwitchCameraClick() }
                }
                else -> {}
            }
        }

        // setup bottom controls
        val bottomControlsViewGroup: ViewGroup = view.bottomControlsViewGroup()
        // The picker views are anonymous adapters that look up the button in the bottom group each
        // time they are asked.
        inputLangPickerRenderer.render(object : InputLangPickerView {
            override fun selectInputLangButton(): Button = with(bottomControlsViewGroup) {
                findViewById(R.id.changeInputLanguageButton)
            }
        })
        outputLangPickerRenderer.render(object : OutputLangPickerView {
            override fun selectOutputLangButton(): Button = with(bottomControlsViewGroup) {
                findViewById(R.id.changeOutputLanguageButton)
            }
        })
        with(bottomControlsViewGroup) {
            // Interpreters get both current button labels, for example the input button's text and
            // the output button's text. Every other role gets two empty strings.
            findViewById<Button>(R.id.changeInputLanguageButton).setOnClickListener { v ->
                if (viewModel.getUserRole() == UserRole.INTERPRETER) {
                    view.onInputLanguageClick(
                        (v as TextView).text.toString(),
                        (findViewById<Button>(R.id.changeOutputLanguageButton) as? TextView)?.text?.toString() ?: ""
                    )
                } else {
                    view.onInputLanguageClick("", "")
                }
            }
            findViewById<Button>(R.id.changeOutputLanguageButton).setOnClickListener { v ->
                if (viewModel.getUserRole() == UserRole.INTERPRETER) {
                    view.onOutputLanguageClick(
                        (findViewById<Button>(R.id.changeInputLanguageButton) as? TextView)?.text?.toString() ?: "",
                        (v as TextView).text.toString(),
                    )
                } else {
                    view.onOutputLanguageClick("", "")
                }
            }
            // LiveData delivers levels only while view.lifecycleOwner() is at least started and
            // drops the observer once it is destroyed. The previous render's observers are removed first.
            viewModel.getInputAudioLevelLiveData().removeObservers(view.lifecycleOwner())
            viewModel.getOutputAudioLevelLiveData().removeObservers(view.lifecycleOwner())
            // Each emitted level looks the meter up again and passes the value straight to
            // setLevel.
            viewModel.getInputAudioLevelLiveData().observe(view.lifecycleOwner()) {
                findViewById<DecibelLevelView>(R.id.inputLevelView).setLevel(it)
            }
            viewModel.getOutputAudioLevelLiveData().observe(view.lifecycleOwner()) {
                findViewById<DecibelLevelView>(R.id.outputLevelView).setLevel(it)
            }
        }
        // A view keeps only one click listener. If the mic renderer sets one on this button, the
        // listener added just below replaces it.
        micRenderer.render(object : MicView {
            override fun toggleMicButton(): View = with(bottomControlsViewGroup) {
                findViewById(R.id.toggleMicButton)
            }
        })
        with(bottomControlsViewGroup) {
            findViewById<ImageButton>(R.id.toggleMicButton).setOnClickListener { v -> view.onMicrophoneClick(v) }
        }

        // Only the bottom group is styled. The top controls keep their layout appearance.
        stylizeControls(bottomControlsViewGroup, view.theme())
    }

    /**
     * The input meter uses white grains, 30% alpha when inactive. The output meter uses the accent
     * color, 50% alpha when inactive, so the two meters differ by color.
     */
    private fun stylizeControls(view: View, theme: DynamicTheme) {
        view.findViewById<DecibelLevelView>(R.id.inputLevelView).setInactiveGrainColor(ContextCompat.getColor(view.context, R.color.white_a30))
        view.findViewById<DecibelLevelView>(R.id.inputLevelView).setActiveGrainColor(ContextCompat.getColor(view.context, R.color.white))

        view.findViewById<DecibelLevelView>(R.id.outputLevelView).setInactiveGrainColor(ContextCompat.getColor(view.context, R.color.accent_a50))
        view.findViewById<DecibelLevelView>(R.id.outputLevelView).setActiveGrainColor(ContextCompat.getColor(view.context, R.color.accent))

        // mic button background and icon
        theme.setProperty(
            key = UiProperty.BACKGROUND_RESOURCE,
            target = view.findViewById<ImageButton>(R.id.toggleMicButton),
            tag = "micButtonBg"
        )
        // The icon goes through a theme call that also takes the context, after the background has
        // been set from the theme under its own tag.
        theme.setMicDrawableProperty(
            key = UiProperty.IMAGE_DRAWABLE,
            target = view.findViewById<ImageButton>(R.id.toggleMicButton),
            tag = "micButtonIcon",
            ctx = view.context
        )
    }
}
