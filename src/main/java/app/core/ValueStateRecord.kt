package app.core

class ValueStateRecord(
    var value: Any?,
    id: Long,
) : StateRecord(id) {
    override fun assign(other: StateRecord) {
        // Throws ClassCastException unless other is also a ValueStateRecord.
        this.value = (other as ValueStateRecord).value
    }

    override fun create(id: Long): StateRecord {
        // The new record takes the current snapshot's id, not the one passed in
        val snapshotId: Long = ListenerRegistry.currentSnapshot().snapshotId

        return ValueStateRecord(value, snapshotId)
    }
}
