package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/**
 * The interpreter service's calls (ServiceInterpreter): ListViewContract's mute, message, dismiss
 * and reset, which the publishing view model sends, and the interpreter's own audio and language
 * calls. Written from the overrides ServiceInterpreter declares.
 */
interface InterpreterCallbacks : ListViewContract {
    fun setVideoEnabled(enabled: Boolean)
    fun setAudioMuted(muted: Boolean)
    fun onMuteChanged(muted: Boolean)
    fun switchToSecondaryAudio()
    fun switchToSourceAudio()
    fun setLanguage(languageInfo: LanguageInfo)
    fun onSessionReady()
    fun disconnect()
    fun sendMessage(message: String, languageInfo: LanguageInfo)
}
