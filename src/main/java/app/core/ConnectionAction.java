/*
 * Function object that inserts one entity through a DAO's insert adapter on the SQL connection
 * passed to invoke. The kind picks the DAO and entity types, and invoke always returns the unit
 * value.
 */
package app.core;

public final class ConnectionAction implements OneArgFunction {
    /**
     * Only 0 is a distinct case (record DAO and record); every other value takes the entry DAO and
     * entry path.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public ConnectionAction(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                RecordDaoImpl recordDao = (RecordDaoImpl) this.owner;
                RecordEntity record = (RecordEntity) this.argument;
                SqlConnection connection = (SqlConnection) value;
                // The connection arrives as the invoke argument and is null-checked before the
                // insert.
                Checks.checkParameterNotNull(connection, "_connection");
                recordDao.insertAdapter.insert(connection, record);
                break;
            default:
                EntryDaoImpl entryDao = (EntryDaoImpl) this.owner;
                EntryEntity entry = (EntryEntity) this.argument;
                SqlConnection connection2 = (SqlConnection) value;
                Checks.checkParameterNotNull(connection2, "_connection");
                entryDao.insertAdapter.insert(connection2, entry);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
