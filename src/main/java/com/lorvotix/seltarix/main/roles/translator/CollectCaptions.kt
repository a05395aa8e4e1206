/*
 * Feeds each caption from the translator view model into routeCaptioning, suspending while
 * collection lasts.
 */
package com.lorvotix.seltarix.main.roles.translator

import kotlinx.coroutines.flow.collectLatest

suspend inline fun FragmentTranslator.collectCaptions() {
    vmTranslator.captionFlow.collectLatest { captioning ->
        routeCaptioning(captioning)
    }
}
