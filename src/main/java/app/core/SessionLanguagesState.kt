package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/**
 * The languages a publishing session starts with (RmtcViewModel, VmTranslator): the incoming and
 * outgoing language, whether a second language's volume control shows, and whether any language
 * can be chosen.
 */
data class SessionLanguagesState(
    val incomingLanguage: LanguageInfo?,
    val outgoingLanguage: LanguageInfo?,
    val secondaryVolumeVisible: Boolean,
    val hasLanguages: Boolean,
)
