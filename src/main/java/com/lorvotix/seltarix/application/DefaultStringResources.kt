/*
 * Resolves string resource ids through the held Context, so view models can get strings without
 * holding a Context.
 */
package com.lorvotix.seltarix.application

import android.content.Context

class DefaultStringResources(private val context: Context) : StringResources {
    override fun string(id: Int): String = context.getString(id)
}
