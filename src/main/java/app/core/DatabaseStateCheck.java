/*
 * An Action that picks its result by the kind given to the constructor: kind 0 yields the unit
 * value, and any other kind yields a Boolean from the held object.
 */
package app.core;

public final class DatabaseStateCheck implements Action {
    public final int kind;

    public final androidx.room.a database;

    public DatabaseStateCheck(androidx.room.a database, int i) {
        this.kind = i;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        androidx.room.a aVar = this.database;
        switch (i) {
            case 0:
                // Only a null check: getClass throws NullPointerException if the reference is
                // null.
                aVar.getClass();
                return UnitValue.INSTANCE;
            default:
                return Boolean.valueOf(!aVar.a.k() || aVar.a.n());
        }
    }

}
