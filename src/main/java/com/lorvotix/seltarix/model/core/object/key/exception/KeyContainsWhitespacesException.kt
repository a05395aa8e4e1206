/*
 * Signals a key rejected for containing whitespace; catchable as KeyDecodeException.
 */
package com.lorvotix.seltarix.model.core.`object`.key.exception

class KeyContainsWhitespacesException : KeyDecodeException()
