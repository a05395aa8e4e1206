/*
 * Holds a language's display name and code from transfer data and copies both into a core
 * DefaultLanguage.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.lorvotix.seltarix.model.core.`object`.DefaultLanguage
import com.lorvotix.seltarix.model.core.`object`.Language

data class LangDto(
    val name: String,
    val code: String,
) {

    fun toLang(): Language =
        DefaultLanguage(
            name = name,
            code = code,
        )
}
