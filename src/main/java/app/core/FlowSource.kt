/*
 * Suspending read, edit, clear and update calls on an untyped value, plus a Flow to observe it.
 */
package app.core

import kotlinx.coroutines.flow.Flow

interface FlowSource {
    suspend fun read(): Any?

    suspend fun edit(transform: (Any?) -> Any?): Any?

    suspend fun clear(): Any?

    suspend fun update(transform: (Any?, Any?) -> Any?): Any?

    fun observe(): Flow<Any?>
}
