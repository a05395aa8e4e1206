package app.core

import com.com.lorvotix.seltarix.networking.dynamic_language.EntityRtcSession
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.ModelSession

/** Whether one of the room's sessions carries the language. */
fun hasSessionFor(language: LanguageInfo, sessions: List<ModelSession>): Boolean =
    sessions.any { it.language.code == language.langCode }

/** The session the backend made for a language, as the room keeps it (as RoomUseCases builds them). */
fun EntityRtcSession.toModelSession(): ModelSession = ModelSession(
    id,
    tokbox.sessionId,
    tokbox.sessionToken,
    Language(language, languageCode),
    isFloor,
    secretKey,
)
