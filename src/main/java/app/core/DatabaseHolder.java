/*
 * Holds the given Room database next to a new ClientDao built with argument 3.
 */
package app.core;

public final class DatabaseHolder {
    public final androidx.room.d database;
    public final ClientDao store;

    public DatabaseHolder(androidx.room.d database) {
        this.database = database;
        this.store = new ClientDao(3);
    }
}
