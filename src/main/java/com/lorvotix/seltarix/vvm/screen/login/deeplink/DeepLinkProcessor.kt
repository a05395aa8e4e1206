/*
 * Contract for acting on the extras bundle of a deep-link intent.
 */
package com.lorvotix.seltarix.vvm.screen.login.deeplink

import android.os.Bundle

interface DeepLinkProcessor {
    fun process(extras: Bundle)
}
