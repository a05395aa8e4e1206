/*
 * Converts one transfer-level session into a core Session, mapping its language and each transport
 * entry in list order.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.lorvotix.seltarix.model.core.`object`.DefaultLanguage
import com.lorvotix.seltarix.model.core.`object`.DefaultSession
import com.lorvotix.seltarix.model.core.`object`.Language
import com.lorvotix.seltarix.model.core.`object`.Session

data class SessionDto(
    val source: Boolean,
    val lang: LangDto?,
    val transport: List<TransportDto>,
) {

    fun toSession(): Session =
        DefaultSession(
            source = source,
            lang = lang?.toLang() ?: if (!source) {
                // A non-source session must have a language; lang null with source false aborts
                // the whole conversion.
                throw RuntimeException("Language can't be null for non-source session")
            } else {
                // A source session without a language gets this fixed Source/SRC language. When
                // lang is present, it is used whatever source is.
                DefaultLanguage(
                    name = "Source",
                    code = "SRC",
                )
            },
            transports = transport.map { it.toTransport() },
        )
}
