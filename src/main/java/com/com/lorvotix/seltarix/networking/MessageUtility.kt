/*
 * Turns an incoming subtitle JSON string into a captioning envelope: a lenient Json decoder reads
 * it into SubtitleReceivedData, then org.json objects wrap its text, type, language and speaker
 * under "data", beside a top-level type of "CAPTIONING_MESSAGE".
 */
package com.com.lorvotix.seltarix.networking

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.json.JSONObject

@Instrumented
internal object MessageUtility {
    fun formatCaptionMessage(message: String) : String {
        // Decoding fails if eventId, text, language or type is absent; unknown keys are skipped,
        // and an absent speaker falls back to an empty string.
        val data =
            getJson().decodeFromString<SubtitleReceivedData>(message)

        val captionsData = JSONObject()
        val text = JSONObject()
        captionsData.put("type", "CAPTIONING_MESSAGE")
        text.put("text", data.text)
        text.put("type", data.type)
        text.put("language", data.language)
        text.put("speaker",data.speaker)
        captionsData.put("data", text)
        return captionsData.toString()
    }

    /**
     * Builds a fresh Json instance on every call; lenient mode also accepts relaxed input such as
     * unquoted strings.
     */
    fun getJson(): Json {
        return Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
    }

    @Serializable
    internal data class SubtitleData(
        val type: String,
        val message: String
    )

    @Serializable
    internal data class SubtitleMQTTData(
        val eventId: String,
        val text: String,
        val language: String,
        val actualLanguage: String
    )

    @Serializable
    internal data class SubtitleReceivedData(
        val eventId: String,
        val text: String,
        val language: String,
        val type: String,
        val speaker: String? = "",
    )
}
