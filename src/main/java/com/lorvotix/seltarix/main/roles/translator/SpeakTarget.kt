package com.lorvotix.seltarix.main.roles.translator

/**
 * Which language of the pair is spoken. The order is read by ordinal (TranslatorFlowCollector,
 * TranslatorLambda): None 0, First 1, Second 2.
 */
enum class SpeakTarget {
    None,
    First,
    Second,
}
