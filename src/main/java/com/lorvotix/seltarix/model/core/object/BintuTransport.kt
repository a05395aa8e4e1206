/*
 * Extends the Transport marker with a single streamId string property.
 */
package com.lorvotix.seltarix.model.core.`object`

interface BintuTransport: Transport {
    val streamId: String
}
