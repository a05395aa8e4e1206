/*
 * State that sets itself onto a view; T is bound by this package's View.
 */
package com.lorvotix.seltarix.ui.common

interface ViewState<T : View> {

    fun apply(view: T)

}
