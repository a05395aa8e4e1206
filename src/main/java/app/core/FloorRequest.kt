package app.core

/*
 * The microphone/floor requests the audio audience screen answers (AudienceEventHandler), a family
 * of its own beside the language updates (LanguageUpdate/LanguageUpdateState): written from that
 * caller with only the members it reads. Nothing in the build posts them yet.
 */

enum class FloorRequestState {
    SelectLanguage,
    BanAudience,
    BanSpeaker,
    StopSpeaking,
    TakeControlInitiated,
}

/** A floor request for the language [languageCode]. */
class FloorRequestUpdate(val state: FloorRequestState, val languageCode: String?)
