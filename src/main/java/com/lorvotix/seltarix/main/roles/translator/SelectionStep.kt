package com.lorvotix.seltarix.main.roles.translator

/**
 * The language selection shows the confirmation until the choice is complete.
 */
enum class SelectionStep {
    Confirmation,
    Complete,
}
