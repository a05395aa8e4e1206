/*
 * Removes OpenTok and TokBox mentions, together with any whitespace before them, from a string.
 */
package com.lorvotix.seltarix.model.core.format

class WithoutOpenTokMentionString(
        private val string: String
) {
    fun value(): String = "\\s*(OpenTok|Opentok|openTok|opentok|TokBox|Tokbox|tokBox|tokbox)".toRegex().replace(string, "")
}
