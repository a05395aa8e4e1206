/*
 * Exposes the stored launch trigger, and clear() resets it to Default so a deep link is acted on
 * only once.
 */
package com.lorvotix.seltarix.application

interface AppLaunchTriggerManager {
    fun trigger(): AppLaunchTrigger?
    fun clear()
}
