/*
 * Signals a token that cannot be decoded; catchable as any KeyDecodeException.
 */
package com.lorvotix.seltarix.model.core.`object`.key.exception

class InvalidTokenException : KeyDecodeException()
