/*
 * Suspends while session state values go to a TranslatorSignalCollector for this fragment.
 */
package com.lorvotix.seltarix.main.roles.translator

suspend inline fun FragmentTranslator.collectSessionState() {
    vmTranslator.sessionStateFlow.collect(TranslatorSignalCollector(this))
}
