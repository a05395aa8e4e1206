/*
 * Collects float values into an EventData by calling its setValue. Two collectors are equal when
 * their function delegates are, which compares the same target's setValue reference, so index
 * plays no part in equality or hashing.
 */
package app.core

import kotlin.jvm.internal.AdaptedFunctionReference

class FloatValueCollector(
    val target: EventData,
    val index: Int
) : FlowCollector2<Float>, FunctionAdapter {
    override suspend fun emit(value: Float) {
        target.setValue(value)
    }

    override fun equals(other: Any?): Boolean =
        if (other is FlowCollector2<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> =
        AdaptedFunctionReference(2, target, EventData::class.java, "setValue", "setValue(Ljava/lang/Object;)V", 4)

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
