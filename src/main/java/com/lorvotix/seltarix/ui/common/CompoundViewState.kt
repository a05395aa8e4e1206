/*
 * Applies a list of view states to one view in list order; an empty list changes nothing.
 */
package com.lorvotix.seltarix.ui.common

class CompoundViewState<T : View>(viewStates: List<ViewState<in T>>) : ViewState<T> {
    /**
     * Each ViewState<in T> accepts any T, so the list is read as List<ViewState<T>>; the cast is
     * unchecked.
     */
    private val viewStates = viewStates as List<ViewState<T>>

    override fun apply(view: T) {
        for (viewState in viewStates) {
            viewState.apply(view)
        }
    }

}
