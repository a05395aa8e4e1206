package com.lorvotix.seltarix.core.utils

/**
 * Makes a `when` used as a statement an expression, so the compiler checks that it covers every
 * case; the value is returned unchanged.
 */
val <T> T.exhaustive: T
    get() = this

fun <T> T.exhaustive(): T = this
