package com.lorvotix.seltarix.application

import androidx.annotation.StringRes

/**
 * Strings for view models, which hold no Context.
 */
interface StringResources {
    fun string(@StringRes id: Int): String
}
