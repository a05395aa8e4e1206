package app.core

/** Told when the session's connection is lost (BaseVmSession tears the session down). */
interface SessionDisconnectListener {
    fun onDisconnect()
}
