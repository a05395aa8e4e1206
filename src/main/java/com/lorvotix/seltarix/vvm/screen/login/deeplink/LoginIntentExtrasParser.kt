/*
 * Hands an intent's extras to the deep-link processor only when the intent carries a true
 * deep-link flag.
 */
package com.lorvotix.seltarix.vvm.screen.login.deeplink

import android.content.Intent

class LoginIntentExtrasParser(private val deepLinkProcessor: DeepLinkProcessor) : IntentExtrasParser {
    override fun parse(intent: Intent) {
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            // A true flag can only come from an extras bundle, so the non-null assertion holds.
            deepLinkProcessor.process(intent.extras!!)
        }
    }
}
