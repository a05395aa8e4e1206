package com.lorvotix.seltarix.application

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorvotix.seltarix.vvm.screen.login.LoginActivity

/**
 * Target of the "seltarix://open" entry in AppDeepLinkModuleRegistry: opens the login screen with
 * the link's parameters as extras (LoginIntentExtrasParser reads the token from them).
 */
class SeltarixDeepLinkHandler {
    companion object {
        @JvmStatic
        fun openUsingDeepLink(context: Context, extras: Bundle): Intent =
            Intent(context, LoginActivity::class.java).putExtras(extras)
    }
}
