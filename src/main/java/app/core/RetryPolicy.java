package app.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The chat database's migration from startVersion to endVersion. Its steps are not in the tree;
 * the chat table only holds the running session's messages (purged when a session screen opens), so
 * the migration recreates it empty with the current schema.
 */
public final class RetryPolicy extends Migration {
    public final int kind;

    public RetryPolicy(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ChatData`");
        db.execSQL(ChatDataOpenHelper.CREATE_CHAT_DATA);
    }
}
