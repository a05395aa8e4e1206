/*
 * Read access to the stored token, name and launch trigger, each possibly null.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.application.AppLaunchTrigger

interface UserStorage {
    fun token(): String?
    fun name(): String?

    fun launchTrigger(): AppLaunchTrigger?
}
