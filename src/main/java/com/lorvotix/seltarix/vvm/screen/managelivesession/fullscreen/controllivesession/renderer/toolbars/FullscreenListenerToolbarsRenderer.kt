/*
 * Builds the listener's portrait fullscreen toolbar. It empties and hides the top group, inflates
 * the listener controls into the bottom group, and wires those controls to the view model and to
 * the view's callbacks. The input-language button is handed to the shared picker renderer. The
 * input level meter follows the view model's audio level stream.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.toolbars

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.widget.DecibelLevelView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer.InputLangPickerRenderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.InputLangPickerView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenToolbarsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.DefaultControlLiveSessionFullscreenViewModel

/**
 * Takes two collaborators: the view model, whose actions and role drive the buttons, and the
 * picker renderer, which is given the input-language button.
 */
class FullscreenListenerToolbarsRenderer(
    private val viewModel: DefaultControlLiveSessionFullscreenViewModel,
    private val inputLangPickerRenderer: InputLangPickerRenderer
) : Renderer<FullscreenToolbarsView> {

    override fun render(view: FullscreenToolbarsView) {
        // Hide top controls in fullscreen
        view.topControlsViewGroup().removeAllViews()
        // GONE rather than INVISIBLE, so the empty top group takes no layout space.
        view.topControlsViewGroup().visibility = View.GONE
        // Render listener portrait fullscreen controls
        val bottomControlsViewGroup = view.bottomControlsViewGroup()
        // Clearing first matters because inflate with attachToRoot set to true appends to the
        // group. On a repeat render without this step, a second set of controls would stack below
        // the first, and findViewById would keep finding the old ones.
        bottomControlsViewGroup.removeAllViews()
        LayoutInflater
            .from(view.bottomControlsViewGroup().context)
            .inflate(
                R.layout.partial_controls_listener_fullscreen_portrait,
                bottomControlsViewGroup,
                true
            )

        // Switch off fullscreen button
        bottomControlsViewGroup
            .findViewById<ImageButton>(R.id.switchOffFullscreenButton)
            .setOnClickListener {
                // The view model is told to leave fullscreen before the view is asked to close, so
                // the state change is issued before the screen reacts.
                viewModel.toggleVideoFullscreen(isFullscreen = false)
                view.onCloseFullscreenClick()
            }

        // Stop receiving video button
        bottomControlsViewGroup
            .findViewById<ImageButton>(R.id.unsubscribeFromIncomingVideoButton)
            .setOnClickListener {
                // A single call to the view model; this renderer keeps no state of its own about
                // the subscription.
                viewModel.onUnsubscribeFromIncomingVideoClick()
            }

        // Change input language button
        inputLangPickerRenderer.render(object : InputLangPickerView {
            // The adapter resolves the button from this render's freshly inflated group each time
            // the picker asks for it.
            override fun selectInputLangButton(): Button = bottomControlsViewGroup
                .findViewById(R.id.changeInputLanguageButton)
        })
        // This listener is set after the picker renderer runs, so it replaces any click listener
        // that renderer may have put on the same button.
        bottomControlsViewGroup.findViewById<Button>(R.id.changeInputLanguageButton)
            .setOnClickListener {
                // Only interpreters pass language labels. The input text is the clicked button's
                // label. The output text is the output button's label, or an empty string when
                // that button is absent from this layout. Any other role gets two empty strings.
                if (viewModel.userRole == UserRole.INTERPRETER) {
                    view.onInputLanguageClick(
                        inLangText = (it as TextView).text.toString(),
                        outLangText = bottomControlsViewGroup.findViewById<Button?>(R.id.changeOutputLanguageButton)?.text?.toString()
                            .orEmpty()
                    )
                } else {
                    view.onInputLanguageClick(
                        inLangText = "",
                        outLangText = ""
                    )
                }
            }

        // Input audio level indicator. The renderer is rebuilt on every state, so the previous
        // render's observer is removed before a new one is added.
        viewModel.inputAudioLevelLiveData.removeObservers(view.lifecycleOwner())
        viewModel.inputAudioLevelLiveData.observe(view.lifecycleOwner()) {
            // The meter is looked up inside this render's group on each emission, and the level
            // value is passed straight to it.
            bottomControlsViewGroup.findViewById<DecibelLevelView>(R.id.inputLevelView)
                .setLevel(it)
        }

        // Styling
        stylizeControls(view = bottomControlsViewGroup)
    }

    /**
     * Applies the meter colors: inactive grains use white_a30 and active grains use white, both
     * resolved through the view's context.
     */
    private fun stylizeControls(view: View) {
        view.findViewById<DecibelLevelView>(R.id.inputLevelView).apply {
            setInactiveGrainColor(ContextCompat.getColor(view.context, R.color.white_a30))
            setActiveGrainColor(ContextCompat.getColor(view.context, R.color.white))
        }
    }
}
