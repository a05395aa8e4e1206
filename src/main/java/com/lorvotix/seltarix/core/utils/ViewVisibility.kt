package com.lorvotix.seltarix.core.utils

import android.view.View

fun showView(view: View) {
    view.visibility = View.VISIBLE
}

fun hideView(view: View) {
    view.visibility = View.GONE
}

/** True for a string that is neither null nor blank. */
fun String?.hasContent(): Boolean = !isNullOrBlank()
