/*
 * Value implementation of Language holding a name and a code.
 */
package com.lorvotix.seltarix.model.core.`object`

data class DefaultLanguage(
    override val name: String,
    override val code: String
) : Language
