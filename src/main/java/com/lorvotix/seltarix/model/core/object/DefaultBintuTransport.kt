/*
 * Immutable value implementation of BintuTransport holding just the stream id.
 */
package com.lorvotix.seltarix.model.core.`object`

data class DefaultBintuTransport(override val streamId: String) : BintuTransport
