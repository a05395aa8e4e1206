package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom

/**
 * The languages of a room's sessions, once each, in the sessions' order (the session view
 * models' language lists).
 */
fun getLanguagesInfo(room: ModelRoom): List<LanguageInfo> =
    room.sessions.map { LanguageInfo(it.language.code, it.language.name) }.distinct()

/** The languages of the room's active sessions (those a session view model can switch to). */
fun getAvailableSessions(room: ModelRoom): List<LanguageInfo> =
    room.sessions.filter { it.isActive }.map { LanguageInfo(it.language.code, it.language.name) }.distinct()
