package app.core

import com.lorvotix.seltarix.main.session.SessionConnectionManager

/** A session's entry in NetworkMonitor: the connection manager it belongs to. */
class SessionNetworkCallback(val session: SessionConnectionManager)
