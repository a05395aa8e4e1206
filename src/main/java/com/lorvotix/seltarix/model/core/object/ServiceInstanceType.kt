package com.lorvotix.seltarix.model.core.`object`

/**
 * Which of the two environments (default or reserve) the app talks to.
 */
enum class ServiceInstanceType {
    DEFAULT, RESERVE
}
