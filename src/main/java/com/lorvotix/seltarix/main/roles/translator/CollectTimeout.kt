/*
 * Suspends while passing every timeout value to a TranslatorFlowCollector tagged 1.
 */
package com.lorvotix.seltarix.main.roles.translator

suspend inline fun FragmentTranslator.collectTimeout() {
    vmTranslator.timeoutFlow.collect(TranslatorFlowCollector(this, 1))
}
