/*
 * Suspends while passing every message value to a TranslatorFlowCollector tagged 2.
 */
package com.lorvotix.seltarix.main.roles.translator

suspend inline fun FragmentTranslator.collectMessages() {
    vmTranslator.messageFlow.collect(TranslatorFlowCollector(this, 2))
}
