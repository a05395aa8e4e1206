package com.lorvotix.seltarix.application

import com.lorvotix.seltarix.model.core.storage.MutableUserStorage

/**
 * Reads the trigger the deep-link processor stored; clear() sets it back to Default, so a deep link
 * is acted on once.
 */
class DefaultAppLaunchTriggerManager(private val userStorage: MutableUserStorage) : AppLaunchTriggerManager {
    override fun trigger(): AppLaunchTrigger? = userStorage.launchTrigger()

    override fun clear() {
        userStorage.setLaunchTrigger(AppLaunchTrigger.Default)
    }
}
