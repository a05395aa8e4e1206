package com.lorvotix.seltarix.core.utils

/**
 * Returns the receiver. Called on a `when` to use it as an expression, so the compiler requires it to
 * cover every case.
 */
fun <T> T.identity(): T = this
