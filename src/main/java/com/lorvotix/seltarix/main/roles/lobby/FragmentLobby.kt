package com.lorvotix.seltarix.main.roles.lobby

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.navArgs
import app.core.BaseFragment
import app.core.CancelRequested
import app.core.ElevationCapable
import app.core.ElevationMode
import app.core.IgnoredEvent
import app.core.LobbyAction
import app.core.LobbyArgs
import app.core.LobbyDialogController
import app.core.LobbyViewModel
import app.core.Logger
import app.core.MessageDialog
import app.core.RoomState
import app.core.ShowMessage
import app.core.ThemeAttachListener
import app.core.ThemeChangeListener
import app.core.ThemeManager
import app.core.UnhandledEvent
import app.core.ViewBindingDelegate
import app.core.applyCompoundButtonStyle
import app.core.applyTextStyle
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme
import com.lorvotix.seltarix.core.ui.dialog.lobby.LobbyState
import com.lorvotix.seltarix.core.utils.lockPortrait
import com.lorvotix.seltarix.main.databinding.FragmentLobbyBinding
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class FragmentLobby : BaseFragment() {

    @Inject
    lateinit var presenter: LobbyPresenter

    override val screenName: ScreenName
        get() = ScreenName.SCREEN_CONTENT

    private val viewModel: LobbyViewModel by viewModels()

    private val args: LobbyArgs by navArgs()

    private var active = true

    private val binding: FragmentLobbyBinding by ViewBindingDelegate(FragmentLobbyBinding::bind)

    private val dialogController = LobbyDialogController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and stays enabled, so back presses
        // never reach the activity; once the lobby is left, `active` is false and they are
        // swallowed without reopening the dialog.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (active) {
                        showCancelDialog()
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the presenter's reference to this screen so it never calls into a destroyed view.
        presenter.view = null
    }

    override fun stopStreaming() {}

    override fun onPause() {
        super.onPause()
        presenter.isResumed = !presenter.isResumed
    }

    override fun onResume() {
        super.onResume()
        presenter.isResumed = !presenter.isResumed
        // Deliver an event that arrived while the screen was not resumed
        presenter.pendingEvent?.let {
            presenter.deliverEvent(it)
            // Cleared after delivery so the same event is not replayed on the next resume.
            presenter.pendingEvent = null
        }
    }

    override fun showParticipantsList() {
        //do nothing
    }

    override fun shouldWeShowConfirmationFragment(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState = savedInstanceState, view = view)
        viewModel.viewEvent.observe(viewLifecycleOwner, ::onLobbyEvent)
        lockPortrait()
        updateRequiredMargins(binding.tvInterpreterName, binding.toolbar)
        binding.tvAccessTokenHeader.withChientTheme()
        binding.tvEventNameHeader.withChientTheme()
        binding.tvLobbyMessage.withChientTheme()
        binding.ivBack.setOnClickListener { showCancelDialog() }
        binding.toolbar.setOnClickListener { showCancelDialog() }
        // The view is attached before the event flow is listened to, so events coming from it have
        // a view to reach.
        presenter.view = this
        presenter.listenForEventFLow()

        val interactor = presenter.interactor
        if (interactor.client.isConnected()) {
            interactor.signalAwaiting()
        } else {
            interactor.sendAwaitingSignal()
        }

        // Stored event details take precedence over the navigation arguments
        val eventName = interactor.storage.preferencesProvider.get()
            .getString("PREFS_SELTARIX_EVENT_NAME", null)
        val lobbyMessage = interactor.storage.preferencesProvider.get()
            .getString("PREFS_SELTARIX_LOBBY_MESSAGE", null)
        // Both stored values must be present; if either is missing, the navigation arguments are
        // used instead.
        if (eventName != null && lobbyMessage != null) {
            binding.tvEventName.text = eventName
            binding.tvLobbyMessage.text = Html.fromHtml(lobbyMessage, Html.FROM_HTML_MODE_LEGACY)
            return
        }
        args.event.apply {
            binding.tvEventName.text = eventName
            // A null message leaves the lobby text as it is in the layout.
            message?.let {
                binding.tvLobbyMessage.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    private fun showCancelDialog() {
        dialogController.show(
            viewModel::onWaitingInLobbyCancelled,
            viewModel::onWaitingInLobbyOk
        )
    }

    private fun onLobbyEvent(event: EventLobby) {
        when (event) {
            is CancelRequested -> dialogController.dialog?.dismiss()
            LobbyAction.Leave -> {
                // Cleared before disconnecting so a back press during teardown cannot bring up the
                // cancel dialog again.
                active = false
                val interactor = presenter.interactor
                // The goodbye payload is sent before `disconnect()` so it still goes out over the
                // open connection.
                interactor.client.send(interactor.payloadFactory.getGoodbyePayload())
                interactor.client.disconnect()
                presenter.router.close()
            }
            LobbyAction.Declined -> {
                dialogController.show(
                    viewModel::onWaitingInLobbyCancelled,
                    viewModel::onWaitingInLobbyOk
                )
                // The dialog exists only after `show()`; the state is switched to declined and
                // then redrawn.
                dialogController.dialog?.let {
                    it.state = LobbyState.DECLINED
                    it.refreshState()
                }
                // Leave the lobby automatically after a short delay
                lifecycleScope.launch {
                    // Three seconds, giving the user time to read the declined state before the
                    // lobby closes.
                    delay(3000L)
                    // Suspends until the fragment is at least started, so closing waits while the
                    // app is in the background; `lifecycleScope` cancels the whole job if the
                    // fragment is destroyed first.
                    whenStarted {
                        val interactor = presenter.interactor
                        interactor.client.send(interactor.payloadFactory.getGoodbyePayload())
                        interactor.client.disconnect()
                        presenter.router.close()
                    }
                }
            }
            is ShowMessage -> {
                MessageDialog().apply {
                    arguments = Bundle()
                    hideExit = true
                    text = ""
                }.show(
                    childFragmentManager,
                    MessageDialog::class.java.name
                )
            }
            is RoomState, is UnhandledEvent, is IgnoredEvent ->
                Logger.log("Unhandled EventLobby $event")
        }
    }

    /**
     * Picks the secondary text style for the current theme and applies it the way each widget type
     * expects.
     */
    private fun TextView.withChientTheme() {
        val elevationMode = ElevationMode.Default
        addOnAttachStateChangeListener(ThemeAttachListener(ThemeChangeListener(this)))
        val theme = ThemeManager.currentTheme
        val style = when (theme) {
            AppTheme.Light -> R.style.TextSecondary_Light
            AppTheme.Dark -> R.style.TextSecondary_Dark
        }
        when (this) {
            is CheckBox -> applyCompoundButtonStyle(this, style)
            is RadioButton -> applyCompoundButtonStyle(this, style)
            is Button -> applyTextStyle(this, style)
            else -> applyTextStyle(this, style)
        }
        if (toString().contains("btnEnableIncomingVideo")) {
            elevation = 0f
        }
        // The shadow colour only matters when the view is raised, so flat views are left
        // untouched.
        if (elevation > 0f && elevationMode is ElevationCapable) {
            val color = if (theme == AppTheme.Light) {
                ResourcesCompat.getColor(resources, R.color.itemsShadowColor, context.theme)
            } else {
                ResourcesCompat.getColor(resources, R.color.itemsShadowColorDark, context.theme)
            }
            outlineSpotShadowColor = color
            outlineAmbientShadowColor = color
        }
    }
}
