/*
 * Declares a source that yields a calculated state of type T.
 */
package com.lorvotix.seltarix.ui.common

interface RawState<T> {

    fun calculatedState(): T

}
