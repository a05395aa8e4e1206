/*
 * Write side of UserStorage for the token, the user name and the app launch trigger.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.application.AppLaunchTrigger

interface MutableUserStorage : UserStorage {
    fun setToken(token: String?)
    fun setName(name: String)

    fun setLaunchTrigger(launchTrigger: AppLaunchTrigger)
}
