package com.lorvotix.seltarix.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.ServiceFactory
import app.core.TranslatorModeSelectorArgs
import com.lorvotix.seltarix.authorization.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class FragmentTranslatorModeSelector : Fragment(), TraceFieldInterface {
    private val viewModel: ServiceFactory by viewModels()

    private val navArgs: TranslatorModeSelectorArgs by navArgs()

    /**
     * Required by TraceFieldInterface. The trace passed in is ignored.
     */
    override fun _nr_setTrace(trace: Trace) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Dispose the composition with the fragment's view lifecycle rather than on window
            // detach.
            setViewCompositionStrategy(

                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                SeltarixBasicComposeTheme(isPatient = true){
                    SeltarixBasicTheme {
                        // Both listeners wrap the same view model. Choosing a mode sets
                        // selectedMode, and logout calls onLogout.
                        TranslatorModeSelector(
                            availableModes = navArgs.availableModes.toList(),
                            interactionSource = remember { MutableInteractionSource() },
                            logoutListener = LogoutReference(viewModel),
                            modeSelectionListener = ModeSelectionReference(viewModel)
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        // Collect in the view lifecycle's scope so collection stops when the view is destroyed,
        // even while the fragment stays on the back stack.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewEffects.collect(::handleViewEffect)
        }
    }

    private fun handleViewEffect(viewEffect: ServiceFactory.ViewEffect) {
        when(viewEffect) {
            is ServiceFactory.ViewEffect.OpenSplash -> {
                openSplash()
            }
            else -> {
                // Only OpenSplash is handled. Any other effect throws out of the collecting
                // coroutine instead of being ignored.
                throw IllegalArgumentException("Illegal event type: $viewEffect")
            }
        }
    }

    private fun openSplash() {
        findNavController().navigate(R.id.splashScreenFragment)
    }
}
