package app.core

import android.content.Context

/** The session's per-stream audio switches, by the numbers StreamIdResolver gives. */
class StreamManager(val context: Context) {
    val audio = StreamAudio()

    class StreamAudio {
        val enabled = HashMap<Int, Boolean>()

        fun setEnabled(id: Int, enabled: Boolean) {
            this.enabled[id] = enabled
        }

        fun disable(id: Int) {
            enabled[id] = false
        }
    }
}
