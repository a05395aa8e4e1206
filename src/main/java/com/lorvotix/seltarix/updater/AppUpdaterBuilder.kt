package com.lorvotix.seltarix.updater

import android.content.Context

/**
 * Builds the app's updater: updates come through Google Play.
 */
class AppUpdaterBuilder {
    fun build(context: Context): AppUpdater = AppUpdater(GPlayUpdaterImpl(context))
}
