/*
 * Shows exactly one of the connect and disconnect buttons in full mode, chosen from the app's
 * connection state.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import android.view.View

import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView

class ConnectionButtonsRenderer(private val appState: AppState) : Renderer<ControlLiveSessionView> {
    override fun render(view: ControlLiveSessionView) {
        // Outside full mode both buttons keep their current visibility. When connected, connect
        // becomes GONE and disconnect VISIBLE.
        if (view.fullMode()) {
            view.connectButton().visibility = if (appState.isConnected()) View.GONE else View.VISIBLE
            view.disconnectButton().visibility = if (appState.isConnected()) View.VISIBLE else View.GONE
        }
    }
}
