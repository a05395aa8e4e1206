/*
 * Hosts a Compose screen for choosing a translator mode and turns the view model's navigation
 * events into moves between destinations. onCreateView builds the screen, showing the latest value
 * of viewModel.modeFlow as the selected mode and passing mode choice and logout to the view model
 * through the two reference classes. onViewCreated then collects viewModel.eventFlow, and
 * handleViewEffect sends ToMain to the main-screen action with the event's room and ToLogin to the
 * splash screen. Both the screen and the event handler work on the same view model instance.
 */
package com.lorvotix.seltarix.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.NavTranslatorModeToMainAction
import app.core.TranslatorModeSelectorArgs
import com.lorvotix.seltarix.authorization.R
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class FragmentTranslatorModeSelector : Fragment(), TraceFieldInterface {
    /**
     * Created lazily on first access through the factory and scoped to this fragment, so the same
     * instance survives configuration changes while the fragment remains.
     */
    internal val viewModel: VmTranslatorModeSelector by viewModels { modeSelectorViewModelFactory() }

    internal val navArgs: TranslatorModeSelectorArgs by navArgs()

    override fun _nr_setTrace(trace: Trace) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the ComposeView detaches, so it lives exactly as long as the fragment's view.
            setViewCompositionStrategy(

                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                SeltarixBasicComposeTheme(isPatient = true){
                    SeltarixBasicTheme {
                        // Both listeners wrap the same view model. Choosing a mode calls
                        // setMode, and logout calls onLogout. The args carry only the room: every
                        // mode but DEFAULT is offered.
                        TranslatorModeSelector(
                            availableModes = TranslatorMode.entries.filter { it != TranslatorMode.DEFAULT },
                            selectedMode = viewModel.modeFlow.collectAsState().value,
                            interactionSource = remember { MutableInteractionSource() },
                            logoutListener = LogoutReference(viewModel),
                            modeSelectionListener = ModeSelectionReference(viewModel),
                            connectListener = ConnectAction(this@FragmentTranslatorModeSelector, 1),
                            backListener = { findNavController().popBackStack() },
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        // The view lifecycle scope cancels this collection when the view is destroyed, so
        // navigation is not attempted without a view, and each new view starts a fresh collection.
        viewLifecycleOwner.lifecycleScope.launch {
            // Events are handled one at a time in arrival order; an exception from the handler
            // ends the collection.
            viewModel.eventFlow.collect(::handleViewEffect)
        }
    }

    private fun handleViewEffect(viewEffect: VmTranslatorModeSelector.Navigation) {
        when(viewEffect) {
            is VmTranslatorModeSelector.Navigation.ToMain -> {
                // The session shell opens with the room in its chosen mode.
                findNavController().navigate(NavTranslatorModeToMainAction(viewEffect.room, "false"))
            }
            is VmTranslatorModeSelector.Navigation.ToLogin -> {
                openSplash()
            }
            else -> {
                // Navigation is sealed: any other effect throws out of the collecting coroutine
                // instead of being ignored.
                throw IllegalArgumentException("Illegal event type: $viewEffect")
            }
        }
    }

    private fun openSplash() {
        // Navigates by destination id, so the current navigation graph must contain
        // splashScreenFragment.
        findNavController().navigate(R.id.splashScreenFragment)
    }
}
