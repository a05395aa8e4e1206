package com.lorvotix.seltarix.core.utils

import android.view.View

/** Binds a fragment's view, as FragmentViewBindingProperty needs (a binding class's bind). */
fun interface ViewBinder<T> {
    fun bind(view: View): T
}
