/*
 * Exposes one of two Room coroutine types, picked by kind, as a ConnectionProvider and
 * TransactionRunner by casting delegate and forwarding to it.
 */
package app.core

internal class RoomCoroutineAdapter(
    private val kind: Int, // 0 wraps androidx.room.coroutines.b, any other value wraps androidx.room.coroutines.e
    private val delegate: Any,
) : ConnectionProvider, TransactionRunner {

    override val connection: DatabaseConnection
        get() = when (kind) {
            0 -> (delegate as androidx.room.coroutines.b).b
            else -> (delegate as androidx.room.coroutines.e).b
        }

    /**
     * A delegate not of the type kind names fails the cast with ClassCastException.
     */
    override suspend fun perform(sql: String, block: (Any?) -> Any?): Any? =
        when (kind) {
            0 -> (delegate as androidx.room.coroutines.b).d(sql, block)
            else -> (delegate as androidx.room.coroutines.e).d(sql, block)
        }
}
