/*
 * Ties a LobbyView to the lobby interactor and router. Attaching a view starts collecting the
 * interactor's event flow on the IO scope, asks the interactor to send the awaiting signal, and
 * shows the token and user name. Depending on the paused flag, each collected event is either
 * handled on the main scope or stored as the single pending event. onResume hands that stored
 * event to handleEvent. Back, close and disconnect all send the goodbye; back and close also
 * finish the router.
 */
package com.lorvotix.seltarix.main.roles.lobby

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class LobbyPresenter(
    private val router: LobbyRouter,
    private val interactor: LobbyInteraction
) : LobbyPresentation {

    /**
     * Null between detach and the next attach, so refreshView then does nothing.
     */
    private var view: LobbyView? = null
    /**
     * Flipped, never set: onResume and onPause each invert it, so its value depends on those calls
     * alternating from the initial false.
     */
    private var paused: Boolean = false
    /**
     * Written by the IO collector and taken on resume, both under the presenter's lock. Only the
     * latest event is kept, so a newer one replaces any that is not yet handled.
     */
    private var pendingEvent: LobbyEvent? = null

    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun attachView(view: LobbyView) {
        this.view = view

        listenForEvents()
        interactor.sendAwaitingSignal()

        val token = interactor.getToken()
        val userName = interactor.getUserName()
        view.showUserInfo(token, userName)
    }

    override fun detachView() {
        // Only the IO children are cancelled, which stops the event collector. Main-scope launches
        // already queued still run, and the scope stays usable for a later attach.
        ioScope.coroutineContext.cancelChildren()
        this.view = null
    }

    override fun onResume() {
        togglePaused()
        // Only one event is held. It is taken and cleared, then handled, so the next resume cannot
        // replay it.
        synchronized(this) { pendingEvent.also { pendingEvent = null } }?.let {
            handleEvent(it)
        }
    }

    override fun onPause() {
        togglePaused()
    }

    override fun onBackPressed() {
        interactor.sendGoodbyeAndClose()
        router.finish()
    }

    override fun onCloseClicked() {
        interactor.sendGoodbyeAndClose()
        router.finish()
    }

    override fun onDisconnect() {
        interactor.sendGoodbyeAndClose()
    }

    private fun listenForEvents() {
        ioScope.launch {
            // The collector runs until detachView cancels it, and the paused flag is read once for
            // each event.
            interactor.getEventFlow().collect { event ->
                if (!paused) {
                    synchronized(this@LobbyPresenter) { pendingEvent = event }
                } else {
                    mainScope.launch {
                        handleEvent(event)
                    }
                }
            }
        }
    }

    private fun handleEvent(event: LobbyEvent) {
        // Navigate, Show and Notify each pass their payload to router.navigate. Close and Finish
        // both finish the router.
        when (event) {
            is LobbyEvent.Navigate -> router.navigate(event.payload)
            is LobbyEvent.Show -> router.navigate(event.payload)
            is LobbyEvent.Notify -> router.navigate(event.payload)
            is LobbyEvent.Close -> router.finish()
            LobbyEvent.Unhandled -> TODO()
            LobbyEvent.Unsupported -> TODO()
            LobbyEvent.Finish -> router.finish()
        }
    }

    override fun refreshView() {
        view?.refresh()
    }

    private fun togglePaused() {
        paused = !paused
    }
}
