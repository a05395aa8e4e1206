package com.lorvotix.seltarix.subtitles

import kotlinx.coroutines.flow.Flow

/**
 * A source of caption lines for one event and language, asked for through [subtitles] (the role
 * view models get it lazily as their `subtitleProvider`; StringSubtitlesDelegate collects it).
 * The one bound (SwitchingProvider case 5) is app.core.NoOpProvider: the captions reach the
 * screens as captioning signals over the OpenTok session and MQTT instead.
 */
interface SubtitleProvider {

    /** The event whose captions are asked for. */
    data class EventId(val value: String)

    /** The caption language, as the event's language code. */
    data class LanguageCode(val value: String)

    /** The caption lines of the event in that language, as they come. */
    fun subtitles(eventId: EventId, languageCode: LanguageCode): Flow<Subtitle>
}
