/*
 * Shows the captions mode selector in Compose and turns the view model's navigation events into
 * moves in the nav graph. The selector draws the view model's current mode and sends mode choices
 * and logout back to it. Connect goes to ConnectAction instead. Events from eventFlow are
 * collected for as long as the fragment's view exists. The captions and audience events open the
 * session shell with the same arguments and differ only in the action id.
 */
package com.lorvotix.seltarix.authorization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.lorvotix.seltarix.authorization.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The captions mode selector (nav destination fragmentCaptionsModeSelector): captions only, or
 * audio and captions, for the room the login stored. Both modes open the session shell.
 */
@AndroidEntryPoint
@Instrumented
class FragmentCaptionsModeSelector : Fragment(), TraceFieldInterface {
    /**
     * Built by the shared mode-selector factory, so it gets the app's one settings store, and it
     * is scoped to this fragment.
     */
    internal val viewModel: VmCaptionsModeSelector by viewModels { modeSelectorViewModelFactory() }

    /**
     * Required by TraceFieldInterface. The trace passed in is ignored.
     */
    override fun _nr_setTrace(trace: Trace) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view is detached, so it lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SeltarixBasicComposeTheme(isPatient = true) {
                    SeltarixBasicTheme {
                        // collectAsState redraws the selector each time modeFlow emits; while the
                        // mode is null, connect stays disabled.
                        CaptionsModeSelector(
                            selectedMode = viewModel.modeFlow.collectAsState().value,
                            onModeSelected = viewModel::setMode,
                            onConnect = ConnectAction(this@FragmentCaptionsModeSelector, 0),
                            onLogout = viewModel::onLogout,
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        // Tied to the view's lifecycle: collection stops in onDestroyView, and a recreated view
        // starts a new collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect(::handleNavigation)
        }
    }

    /**
     * Each of the three events goes to its own destination; the two session-shell events differ
     * only in the action id passed to openMain.
     */
    private fun handleNavigation(navigation: VmCaptionsModeSelector.Navigation) {
        when (navigation) {
            VmCaptionsModeSelector.Navigation.ToCaptions -> openMain(R.id.navSelectCaptionsMode)
            VmCaptionsModeSelector.Navigation.ToAudience -> openMain(R.id.navSelectAudienceMode)
            // Back to login, popping the back stack up to it.
            VmCaptionsModeSelector.Navigation.ToLogin -> findNavController().navigate(
                R.id.login,
                null,
                navOptions { popUpTo(R.id.login) { inclusive = true } },
            )
        }
    }

    /** updateMessage is put as the string "false", as the session shell's other entries do. */
    private fun openMain(actionId: Int) {
        // fromReconnect is false because this is a first entry after login, not a reconnect.
        findNavController().navigate(actionId, bundleOf("fromReconnect" to false, "updateMessage" to "false"))
    }
}
