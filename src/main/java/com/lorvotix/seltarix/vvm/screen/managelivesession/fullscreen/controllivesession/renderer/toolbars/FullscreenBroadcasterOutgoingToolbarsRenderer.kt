/*
 * Sets up the two toolbar groups of the fullscreen live-session screen. The top group gets
 * window-inset handling, a button to leave fullscreen and video buttons picked by the app's
 * current video display mode. In the bottom group, the shared language-picker and mic renderers
 * run first. Click listeners are then set on the same buttons, the input and output audio-level
 * LiveData are observed and the controls are styled. Each render call reassigns listeners and
 * observers, so it can run more than once on the same view.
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

import org.slf4j.LoggerFactory

/**
 * The view model takes the button actions and supplies the role and audio levels. The app state
 * chooses which top buttons get listeners, and the three sub-renderers handle the shared picker
 * and mic views.
 */
class FullscreenBroadcasterOutgoingToolbarsRenderer(
    private val viewModel: DefaultControlLiveSessionFullscreenViewModel,
    private val appState: AppState,
    private val inputLangPickerRenderer: InputLangPickerRenderer,
    private val outputLangPickerRenderer: OutputLangPickerRenderer,
    private val micRenderer: MicRenderer
) : Renderer<FullscreenToolbarsView> {

    /**
     * A click listener set here replaces any listener a sub-renderer may have put on the same
     * button earlier in this call, because a view keeps only its latest click listener.
     */
    override fun render(view: FullscreenToolbarsView) {
        /* Moves the top system window inset into the toolbar's top padding
         * and passes the insets on with the top inset set to zero. */
        val topControlsGroup = view.topControlsViewGroup()
        // Child 0 of the top group must exist, because this is the view that takes the inset
        // padding.
        topControlsGroup.getChildAt(0).setOnApplyWindowInsetsListener { actualToolbarView, insets ->
            log.debug("insets before: $insets")
            // For example, with a 63px top system inset, the toolbar's top padding becomes 63px.
            // The insets passed on then report a top of 0, so views below it do not pad again.
            actualToolbarView.setPadding(
                actualToolbarView.paddingLeft,
                insets.systemWindowInsetTop,
                actualToolbarView.paddingRight,
                actualToolbarView.paddingBottom
            )
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
        }
        log.debug("onApplyWindowInsetsListener is set")
        // The listener may be set after insets were already dispatched, so a new dispatch is
        // requested to apply the padding now.
        topControlsGroup.requestApplyInsets()
        log.debug("window insets application is requested")
        topControlsGroup.findViewById<ImageButton>(R.id.switchOffFullscreenButton).setOnClickListener {
            // The view model is switched out of fullscreen before the view is told to close.
            viewModel.toggleVideoFullscreen(false)
            view.onCloseFullscreenClick()
        }
        // The mode is read only once, at render time. INCOMING wires the unsubscribe button,
        // OUTGOING wires the disable-video and switch-camera buttons, and any other mode wires no
        // top video buttons.
        when (appState.videoDisplayMode) {
            VideoDisplayMode.INCOMING ->
                topControlsGroup.findViewById<ImageButton>(R.id.unsubscribeFromIncomingVideoButton)
                    .setOnClickListener { viewModel.onUnsubscribeFromIncomingVideoClick() }
            VideoDisplayMode.OUTGOING -> {
                topControlsGroup.findViewById<ImageButton>(R.id.disableOutputVideoButton)
                    .setOnClickListener { viewModel.onDisableOutgoingVideoClick() }
                topControlsGroup.findViewById<ImageButton>(R.id.switchCameraButton)
                    .setOnClickListener { viewModel.onSwitchCameraClick() }
            }
            else -> {
                // nothing to do
            }
        }
        val bottomControlsGroup = view.bottomControlsViewGroup()
        // These anonymous adapters look up the button on every call instead of holding a
        // reference.
        inputLangPickerRenderer.render(
            object : InputLangPickerView {
                override fun selectInputLangButton(): Button =
                    bottomControlsGroup.findViewById(R.id.changeInputLanguageButton)
            }
        )
        outputLangPickerRenderer.render(
            object : OutputLangPickerView {
                override fun selectOutputLangButton(): Button =
                    bottomControlsGroup.findViewById(R.id.changeOutputLanguageButton)
            }
        )
        bottomControlsGroup.findViewById<Button>(R.id.changeInputLanguageButton)
            .setOnClickListener {
                // Only an interpreter gets both current labels, for example ("English", "German").
                // Every other role gets two empty strings.
                if (viewModel.userRole == UserRole.INTERPRETER) {
                    view.onInputLanguageClick(
                        (it as TextView).text.toString(),
                        bottomControlsGroup.findViewById<Button>(R.id.changeOutputLanguageButton)
                            ?.text?.toString() ?: ""
                    )
                } else {
                    view.onInputLanguageClick("","")
                }
            }
        bottomControlsGroup.findViewById<Button>(R.id.changeOutputLanguageButton)
            .setOnClickListener {
                if (viewModel.userRole == UserRole.INTERPRETER) {
                    // The safe cast with a null fallback gives "" when the input button is
                    // missing, so the pair still has two values.
                    view.onOutputLanguageClick((bottomControlsGroup
                        .findViewById<Button>(R.id.changeInputLanguageButton)
                            as? TextView?)?.text?.toString() ?: "",
                        (it as TextView).text.toString()
                    )
                } else {
                    view.onOutputLanguageClick("","")
                }
            }
        // Each call to render replaces the previous render's observers, tied to the view's lifecycle
        // owner. The level view is looked up again on every update.
        viewModel.inputAudioLevelLiveData.removeObservers(view.lifecycleOwner())
        viewModel.outputAudioLevelLiveData.removeObservers(view.lifecycleOwner())
        // The lookup runs inside the observer, so each level update reaches whichever level view
        // the group holds at that moment.
        viewModel.inputAudioLevelLiveData.observe(view.lifecycleOwner()) {
            bottomControlsGroup.findViewById<DecibelLevelView>(R.id.inputLevelView)
                .setLevel(it)
        }
        viewModel.outputAudioLevelLiveData.observe(view.lifecycleOwner()) {
            bottomControlsGroup.findViewById<DecibelLevelView>(R.id.outputLevelView)
                .setLevel(it)
        }
        // The mic renderer runs before the click listener and styling below are applied to the
        // same button.
        micRenderer.render(
            object : MicView {
                override fun toggleMicButton(): View =
                    bottomControlsGroup.findViewById<ImageButton>(R.id.toggleMicButton)
            }
        )
        bottomControlsGroup.findViewById<ImageButton>(R.id.toggleMicButton).setOnClickListener {
            view.onMicrophoneClick(it)
        }
        // Styling runs last in render, after both sub-renderers have handled their buttons.
        stylizeControls(bottomControlsGroup, view.theme())
    }

    /**
     * The input meter uses a pair of white colors and the output meter uses a pair of accent
     * colors. In each pair, the inactive color is set before the active one.
     */
    private fun stylizeControls(bottomControlsGroup: ViewGroup, theme: DynamicTheme) =
        with(bottomControlsGroup) {
            findViewById<DecibelLevelView>(R.id.inputLevelView).setInactiveGrainColor(
                ContextCompat.getColor(context, R.color.white_a30)
            )
            findViewById<DecibelLevelView>(R.id.inputLevelView).setActiveGrainColor(
                ContextCompat.getColor(context, R.color.white)
            )

            findViewById<DecibelLevelView>(R.id.outputLevelView).setInactiveGrainColor(
                ContextCompat.getColor(context, R.color.accent_a50)
            )
            findViewById<DecibelLevelView>(R.id.outputLevelView).setActiveGrainColor(
                ContextCompat.getColor(context, R.color.accent)
            )

            // The mic button's background and icon come from the dynamic theme under the keys
            // given here, not from fixed resources.
            findViewById<ImageButton>(R.id.toggleMicButton).apply {
                theme.setProperty(
                    UiProperty.BACKGROUND_RESOURCE,
                    this,
                    "micButtonBg"
                )

                // The bottom group's context is passed so the theme can resolve the mic drawable.
                theme.setMicDrawableProperty(
                    UiProperty.IMAGE_DRAWABLE,
                    this,
                    "micButtonIcon",
                    bottomControlsGroup.context
                )
            }
        }

    companion object {
        /**
         * The logger is shared by all instances and records only the inset debug messages in
         * render.
         */
        private val log = LoggerFactory.getLogger(FullscreenBroadcasterOutgoingToolbarsRenderer::class.java)
    }
}
