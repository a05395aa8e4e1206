package com.lorvotix.seltarix.main.session

/**
 * A role screen's running session, as the shell stops it before leaving (MainFragment.getSessionInfo).
 */
interface SessionController {
    fun onBeforeStop()
    fun disconnect()
}
