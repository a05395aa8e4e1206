@file:JvmMultifileClass
@file:JvmName("CoreExtKt")

package com.lorvotix.seltarix.core.utils

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True for text with at least one character; after a true answer the text is known not to be null.
 * Part of CoreExtKt, as the Java callers name it.
 */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return this != null && this.isNotEmpty()
}
