/*
 * Contract for inspecting an incoming Intent and acting on its extras.
 */
package com.lorvotix.seltarix.vvm.screen.login.deeplink

import android.content.Intent

interface IntentExtrasParser {
    fun parse(intent: Intent)
}
