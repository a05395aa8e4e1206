/*
 * Value implementation of Session; transports may mix any Transport kinds.
 */
package com.lorvotix.seltarix.model.core.`object`

data class DefaultSession(
    override val source: Boolean,
    override val language: Language,
    override val transports: List<Transport>,
) : Session
