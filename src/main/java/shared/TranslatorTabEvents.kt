package shared

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.TabCommunicationEvent

// What the translator screen (FragmentTranslator) posts on its tab and language channels, written
// from its posts with only what they carry.

/** The translator's source language and the room's languages, for the shell's tabs. */
class LanguageStateEvent(val sourceLanguage: LanguageInfo?, val languages: ArrayList<LanguageInfo>) : TabCommunicationEvent

/** The active session [sessionId] ended. */
class SessionEndedEvent(val sessionId: String?) : TabCommunicationEvent

/** A connection error to show: a title and the message. */
class ErrorEvent(val title: String, val message: String?) : TabCommunicationEvent

/** The language pair was opened on a connected room; [hasActiveStreams] tells whether any stream plays. */
class LanguagePairOpened(
    val source: LanguageInfo?,
    val target: LanguageInfo?,
    val isOpened: Boolean,
    val hasActiveStreams: Boolean,
)

/** The language pair changed (the new source is already set). */
class LanguagePairChanged(val source: LanguageInfo?, val target: LanguageInfo?)

/** A language code as LanguageInfo.langCode holds it: trimmed, lower case ("EN " -> "en"); null stays null. */
fun normalizeLanguageCode(code: String?): String? = code?.trim()?.lowercase()
