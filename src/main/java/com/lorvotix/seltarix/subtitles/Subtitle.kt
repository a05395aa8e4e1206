package com.lorvotix.seltarix.subtitles

/**
 * One caption line as the screens show it: a final line ([TextSubtitle]) or speech still in
 * progress ([SpeechSubtitle]). Written from its callers: the text, the speaker's name and the
 * caption language (the code the captioning signal carries, e.g. "JPN").
 */
sealed class Subtitle(
    @JvmField val text: String,
    @JvmField val speaker: String,
    @JvmField val language: String,
)

/** A final caption line. */
class TextSubtitle(text: String, speaker: String, language: String) : Subtitle(text, speaker, language)

/** Speech in progress: replaced by the next partial or committed as a [TextSubtitle]. */
class SpeechSubtitle(text: String, speaker: String, language: String) : Subtitle(text, speaker, language)
