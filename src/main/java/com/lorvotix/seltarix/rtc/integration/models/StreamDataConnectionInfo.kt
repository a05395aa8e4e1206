package com.lorvotix.seltarix.rtc.integration.models

import app.core.LoggerHolder

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class StreamDataConnectionInfo(
    val name: String? = null,
    @SerialName("chairperson") val isHost: Boolean = false
) {
    companion object {
        /**
         * Creates StreamDataConnectionInfo from raw stream data
         * @param streamData Raw stream data message
         * @return Parsed StreamDataConnectionInfo or default instance when the data is null or empty
         */
        fun createFromJson(streamData: String?): StreamDataConnectionInfo {
            LoggerHolder.logger.debug("data: $streamData")
            // Null or empty input yields defaults (no name, not host) without parsing.
            return if (streamData.isNullOrEmpty()) {
                StreamDataConnectionInfo()
            } else {
                // Unknown keys and lenient syntax are accepted; malformed JSON still throws.
                Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                }.decodeFromString(serializer(), streamData)
            }
        }
    }
}
