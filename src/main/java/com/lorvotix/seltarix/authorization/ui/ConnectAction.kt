package com.lorvotix.seltarix.authorization.ui

import androidx.fragment.app.n
import androidx.lifecycle.viewModelScope
import app.core.LoggerHolder
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.TranslatorMode
import kotlinx.coroutines.launch

/** Connect handler of the mode selectors: [kind] 0 is the captions selector, any other the translator selector. */
class ConnectAction(private val host: n, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // host must be the fragment type matching kind, otherwise the cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                with((host as FragmentCaptionsModeSelector).vmCaptionsModeSelector) {
                    val mode = mode.value
                    // With no selected mode or no room, the click does nothing.
                    if (mode != null) {
                        val room = roomStore.room
                        if (room != null) {
                            viewModelScope.launch { connect(mode, room) }
                        }
                    }
                }
            }
            else -> {
                val selector = host as FragmentTranslatorModeSelector
                with(selector.vmTranslatorModeSelector) {
                    val roomInfo: ModelRoom = selector.args.roomInfo
                    val mode: TranslatorMode? = mode.value
                    if (mode != null) {
                        val roomInfoNewMode: ModelRoom =
                            roomInfo.copy(translatorMode = mode)
                        viewModelScope.launch { connect(roomInfoNewMode) }
                        LoggerHolder.logger.log("jdoe onConnect mode:$mode")
                    }
                }
            }
        }
    }
}
