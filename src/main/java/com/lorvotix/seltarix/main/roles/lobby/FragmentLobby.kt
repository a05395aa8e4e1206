/*
 * Runs the waiting-in-lobby screen: it builds a presenter over a navigator and an interactor when
 * attached, starts the presenter's event collection for each view, and reacts to view-model events
 * by showing, restyling or dismissing the lobby dialog or by leaving. The presenter is shared
 * state: it holds a reference to this fragment only while a view exists, has its ready flag
 * flipped on pause and resume, and keeps one pending event that is delivered on resume. Leaving
 * always sends a goodbye payload before disconnecting and closing the screen.
 */
package com.lorvotix.seltarix.main.roles.lobby

import android.content.Context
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
import app.core.AppComponent
import app.core.CancelRequested
import app.core.ComponentOwner
import app.core.ElevationCapable
import app.core.IgnoredEvent
import app.core.LobbyAction
import app.core.LobbyArgs
import app.core.LobbyDialogController
import app.core.LobbyNavigator
import app.core.LoggerHolder
import app.core.MessageDialog
import app.core.RoomState
import app.core.ShowMessage
import app.core.StyleKeys
import app.core.TextViewStyler
import app.core.ThemeColorPair
import app.core.ThemeManager
import app.core.UnhandledEvent
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme
import com.lorvotix.seltarix.themes.ThemeAttachListener
import com.lorvotix.seltarix.core.ui.dialog.lobby.LobbyState
import com.lorvotix.seltarix.core.utils.lockPortrait
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.seltarix.seltarix.databinding.FragmentLobbyBinding
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class FragmentLobby : BaseSessionFragment(R.layout.fragment_lobby) {

    @Inject
    lateinit var presenter: LobbyPresenter

    override val screenName: ScreenName
        get() = ScreenName.SCREEN_CONTENT

    /**
     * Scoped to this fragment, so its events outlive a view rebuild but not the fragment.
     */
    val viewModel: VmFragmentLobby by viewModels()

    private val args: LobbyArgs by navArgs()

    /**
     * Cleared only on an explicit leave; once false, back presses are still consumed but no longer
     * open the cancel dialog.
     */
    private var active = true

    private val binding: FragmentLobbyBinding by FragmentViewBindingProperty(FragmentLobbyBinding::bind)

    @JvmField
    val dialogController = LobbyDialogController(this)

    /**
     * What the generated injector does for this screen: the presenter over the lobby's navigator
     * and its interactor, built from the app component's MQTT connection, settings storage and
     * REST repository.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the application object to implement ComponentOwner and its component to be an
        // AppComponent, otherwise the casts throw.
        val app = (context.applicationContext as ComponentOwner).generatedComponent() as AppComponent
        val storage = app.storageProvider.get()
        val dataHandler = LobbyDataHandler(RoomUseCases(app.authRepository(), storage), storage)
        // Assigned after super.onAttach, so this instance is the presenter every later callback in
        // this fragment uses.
        presenter = LobbyPresenter(
            LobbyNavigator(this),
            LobbyInteractor(app.webSocketClientProvider.get(), storage, dataHandler)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment as lifecycle owner, so the callback is removed automatically when
        // the fragment is destroyed.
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
        // Dropping the back-reference keeps the presenter from touching bindings of a destroyed
        // view.
        presenter.lobbyFragment = null
        // The event collector ends with the view; onViewCreated starts a new one.
        presenter.ioScope.coroutineContext.cancelChildren()
    }

    override fun stopStreaming() {}

    override fun onPause() {
        super.onPause()
        // The flag is inverted rather than assigned, so its meaning holds only because pause and
        // resume strictly alternate.
        presenter.ready = !presenter.ready
    }

    override fun onResume() {
        super.onResume()
        presenter.ready = !presenter.ready
        // Deliver an event that arrived while the screen was not resumed; it is taken and cleared
        // before delivery, so the next resume cannot replay it.
        synchronized(presenter) { presenter.pendingEvent.also { presenter.pendingEvent = null } }?.let {
            presenter.handleEvent(it)
        }
    }

    override fun showParticipantsList() {
        //do nothing
    }

    override fun shouldWeShowConfirmationFragment(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState = savedInstanceState, view = view)
        // Observing with the view's lifecycle stops delivery when the view is destroyed and
        // replays the latest value to a new view.
        viewModel.events.observe(viewLifecycleOwner, ::onLobbyEvent)
        lockPortrait()
        updateRequiredMargins(binding.tvInterpreterName, binding.toolbar)
        binding.tvAccessTokenHeader.withChientTheme()
        binding.tvEventNameHeader.withChientTheme()
        binding.tvLobbyMessage.withChientTheme()
        binding.ivBack.setOnClickListener { showCancelDialog() }
        binding.toolbar.setOnClickListener { showCancelDialog() }
        // The fragment is registered before collection starts so that events emitted right away
        // already have a screen to act on.
        presenter.lobbyFragment = this
        presenter.listenForEventFLow()

        val interactor = presenter.dependencies
        // Which awaiting call is used depends on whether the client already has a live connection.
        if (interactor.client.isConnected()) {
            interactor.signalAwaiting()
        } else {
            interactor.sendAwaitingSignal()
        }

        // Stored event details take precedence over the navigation arguments
        val eventName = interactor.storage.prefs.getPreferences()
            .getString("PREFS_SELTARIX_EVENT_NAME", null)
        val lobbyMessage = interactor.storage.prefs.getPreferences()
            .getString("PREFS_SELTARIX_LOBBY_MESSAGE", null)
        // Both stored values must be present; if only one is stored, the screen falls back
        // entirely to the navigation arguments.
        if (eventName != null && lobbyMessage != null) {
            binding.tvEventName.text = eventName
            binding.tvLobbyMessage.text = Html.fromHtml(lobbyMessage, Html.FROM_HTML_MODE_LEGACY)
            return
        }
        args.lobbyRoomData.apply {
            binding.tvEventName.text = name
            // With no lobby message in the arguments, the message view keeps its layout text.
            this.lobbyMessage?.let {
                binding.tvLobbyMessage.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * The same two view-model callbacks serve both the back-press and the declined paths.
     */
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
                active = false
                // The goodbye payload is sent before the disconnect so it still goes out over the
                // open connection; a connect still pending is called off.
                presenter.dependencies.sendGoodbyeAndClose()
                presenter.navigator.close()
            }
            LobbyAction.Declined -> {
                dialogController.show(
                    viewModel::onWaitingInLobbyCancelled,
                    viewModel::onWaitingInLobbyOk
                )
                // The dialog exists only after `show()`; switching its state to declined redraws it.
                dialogController.dialog?.let {
                    it.state = LobbyState.DECLINED
                }
                // Leave the lobby automatically after a short delay
                lifecycleScope.launch {
                    delay(3000L)
                    // Suspends until the fragment is at least started, so if the app is
                    // backgrounded at 2 s, the goodbye and close wait until it returns.
                    whenStarted {
                        val interactor = presenter.dependencies
                        // The same goodbye-then-disconnect order as the Leave path, but done
                        // directly on the client.
                        interactor.client.publishToMain(interactor.payloadFactory.getGoodbyePayload())
                        interactor.client.disconnect()
                        presenter.navigator.close()
                    }
                }
            }
            is ShowMessage -> {
                // Shown without a cancel button on the child fragment manager, tagged by class
                // name.
                MessageDialog().apply {
                    arguments = Bundle()
                    showCancelButton = false
                    messageText = ""
                }.show(
                    childFragmentManager,
                    MessageDialog::class.java.name
                )
            }
            is RoomState, is UnhandledEvent, is IgnoredEvent ->
                LoggerHolder.log("Unhandled EventLobby $event")
        }
    }

    /**
     * Styles the receiver now for the current theme and registers a listener that restyles it with
     * the light or dark colour of the same pair.
     */
    private fun TextView.withChientTheme() {
        val elevationMode: ThemeColorPair = StyleKeys.TextSecondary
        // Later theme changes restyle the text with the same pair while the view is attached.
        addOnAttachStateChangeListener(ThemeAttachListener { changed ->
            TextViewStyler.applyStyle(this, if (changed == AppTheme.Light) elevationMode.lightColor else elevationMode.darkColor)
        })
        val theme = ThemeManager.currentTheme
        // Exhaustive over AppTheme, so a new theme requires a style here.
        val style = when (theme) {
            AppTheme.Light -> R.style.TextSecondary_Light
            AppTheme.Dark -> R.style.TextSecondary_Dark
        }
        when (this) {
            is CheckBox -> TextViewStyler.applyStyle(this, style)
            is RadioButton -> TextViewStyler.applyStyle(this, style)
            is Button -> TextViewStyler.applyStyle(this, style)
            else -> TextViewStyler.applyStyle(this, style)
        }
        // A view whose string form contains this text has its elevation cleared, which also keeps
        // the shadow step below from running.
        if (toString().contains("btnEnableIncomingVideo")) {
            elevation = 0f
        }
        // Shadow colours are set only for raised views and only when the chosen pair is
        // ElevationCapable.
        if (elevation > 0f && elevationMode is ElevationCapable) {
            // Both spot and ambient shadows receive the same theme-matched colour.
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
