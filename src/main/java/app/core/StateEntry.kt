/*
 * Groups one value with its owner, key, a copied policy, an action and timestamps. lastUsedTime
 * starts at Long.MIN_VALUE, and isActive is built from true.
 */
package app.core

import androidx.compose.runtime.g
import kotlin.jvm.internal.Lambda

internal class StateEntry(
    value: Any?,
    val owner: StateOwner,
    policy: StateVector,
    startTime: Long,
    val key: Any?,
    val createdAt: Long,
    action: Action,
) {
    val action = action as Lambda<*>
    val valueState = g.h(value)
    var policy = ByteUtils.copy(policy)
    var startTime = startTime
    var lastUsedTime = Long.MIN_VALUE
    val isActive = g.h(true)
}
