/*
 * Stores the token carried in deep-link extras and marks the app launch as triggered by a deep
 * link.
 */
package com.lorvotix.seltarix.vvm.screen.login.deeplink

import android.os.Bundle

import com.lorvotix.seltarix.application.AppLaunchTrigger
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage

class LoginDeepLinkProcessor(private val userStorage: MutableUserStorage) : DeepLinkProcessor {
    override fun process(extras: Bundle) {
        // A missing or non-string token extra leaves storage untouched, including the launch
        // trigger.
        extras.getString("token")?.let {
            userStorage.apply {
                setToken(it)
                setLaunchTrigger(AppLaunchTrigger.DeepLink)
            }
        }
    }
}
