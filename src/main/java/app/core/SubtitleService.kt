package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/**
 * What the listening session asks of its role service: mute, the language listened to, and the
 * connection manager's auto volume.
 */
interface SubtitleService {
    fun setMuteState(muted: Boolean)

    fun onLanguageChanged(streamId: String, langInfo: LanguageInfo)

    fun setAutoVolumeEnabled(enabled: Boolean)
}
