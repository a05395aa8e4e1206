/*
 * Suspends while passing every connecting value to a TranslatorFlowCollector tagged 0.
 */
package com.lorvotix.seltarix.main.roles.translator

suspend inline fun FragmentTranslator.collectConnecting() {
    vmTranslator.connectingFlow.collect(TranslatorFlowCollector(this, 0))
}
