/*
 * Plain Exception subclass that carries only a message.
 */
package com.lorvotix.seltarix.model.data.transfer.source.network.exception

class AccessBlockedException(message: String): Exception(message)
