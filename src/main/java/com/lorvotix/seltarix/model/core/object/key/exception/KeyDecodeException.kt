/*
 * Open base for key decoding failures, so callers can catch all subtypes together.
 */
package com.lorvotix.seltarix.model.core.`object`.key.exception

open class KeyDecodeException : Exception()
