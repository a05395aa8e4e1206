/*
 * Declares a render step that takes a view of type T.
 */
package com.lorvotix.seltarix.ui.common

interface Renderer<T> {

    fun render(view: T)

}
