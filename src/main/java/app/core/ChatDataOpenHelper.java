/*
 * Defines and checks the on-disk schema of the chat database: one ChatData table plus
 * room_master_table, which records the schema's identity hash. Room calls these hooks as it opens
 * the database. It creates the tables on first use, validates the existing table against the
 * expected column list, and forwards each open to the consumer given at construction. The CREATE
 * statement and the column map in onValidateSchema describe the same table and must change
 * together.
 */
package app.core;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Consumer;

/**
 * The chat database's schema (version 2, one table `ChatData`), as Room generates it into
 * AppDatabase_Impl's open helper delegate.
 */
public final class ChatDataOpenHelper extends RoomOpenHelper.Delegate {
    /**
     * Passed to the base delegate. Room compares it with the version stored in the file to decide
     * whether a migration runs.
     */
    public static final int VERSION = 2;

    /**
     * Stored in room_master_table when the tables are created. Room compares it on later opens to
     * detect a schema that does not match this code.
     */
    public static final String IDENTITY_HASH = "7c3f0e6b1d2a4c5e8f9a0b1c2d3e4f50";

    public static final String CREATE_CHAT_DATA = "CREATE TABLE IF NOT EXISTS `ChatData` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` TEXT, `label` TEXT, `author` TEXT, `userDetails` TEXT, `text` TEXT, `chatType` TEXT, `isSystem` INTEGER NOT NULL, `userRole` TEXT, `sessionId` TEXT, `room` TEXT, `id` TEXT, `hidden` INTEGER NOT NULL, `viewed` INTEGER NOT NULL)";

    /** The database's invalidation tracker start (RoomDatabase.internalInitInvalidationTracker). */
    private final Consumer<SupportSQLiteDatabase> onOpened;

    public ChatDataOpenHelper(Consumer<SupportSQLiteDatabase> onOpened) {
        super(VERSION);
        this.onOpened = onOpened;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS keeps a repeat call from failing on tables already present. The master row
        // uses INSERT OR REPLACE, so only one identity row remains.
        db.execSQL(CREATE_CHAT_DATA);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only ChatData is dropped here; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `ChatData`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        onOpened.accept(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each entry gives the type, the not-null flag and the primary-key position. uid has key
        // position 1 and every other column 0. notNull is true exactly for uid, isSystem, hidden
        // and viewed, matching the NOT NULL columns of CREATE_CHAT_DATA.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(14);
        columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("userDetails", new TableInfo.Column("userDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("chatType", new TableInfo.Column("chatType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("isSystem", new TableInfo.Column("isSystem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("userRole", new TableInfo.Column("userRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("room", new TableInfo.Column("room", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("viewed", new TableInfo.Column("viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo expected = new TableInfo("ChatData", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as SQLite currently has it. A different column, type or nullability
        // fails the comparison, and the result is marked invalid with both descriptions attached.
        TableInfo existing = TableInfo.read(db, "ChatData");
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, "ChatData(app.core.ChatRecord).\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
