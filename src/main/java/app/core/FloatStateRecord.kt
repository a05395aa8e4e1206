/*
 * Holds one Float per snapshot record. assign copies another record's value, and create clones it
 * under a new id.
 */
package app.core

class FloatStateRecord(id: Long, var value: Float) : SnapshotRecord(id) {
    override fun assign(value: SnapshotRecord) {
        this.value = (value as FloatStateRecord).value
    }

    override fun create(snapshotId: Long): SnapshotRecord = FloatStateRecord(snapshotId, value)
}
