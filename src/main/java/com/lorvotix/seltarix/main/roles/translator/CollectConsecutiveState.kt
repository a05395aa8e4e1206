/*
 * Two suspending collectors send consecutive and conversational state values to
 * TranslatorFlowCollector instances tagged 3 and 4, each suspending while its flow is collected.
 */
package com.lorvotix.seltarix.main.roles.translator

suspend inline fun FragmentTranslator.collectConsecutiveState() {
    vmTranslator.consecutiveStateFlow.collect(TranslatorFlowCollector(this, 3))
}

suspend inline fun FragmentTranslator.collectConversationalState() {
    vmTranslator.conversationalStateFlow.collect(TranslatorFlowCollector(this, 4))
}
