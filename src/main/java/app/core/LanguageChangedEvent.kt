package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** The listening language restored from the last saved choice (the session's connection events), or switched to (the video service's events). */
class LanguageChangedEvent(val language: LanguageInfo) : SessionEvent
