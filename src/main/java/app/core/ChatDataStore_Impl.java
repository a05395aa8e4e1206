/*
 * Implements the chat DAO over a RoomDatabase. Inserts write ChatRecord fields into a prepared
 * INSERT, while mark-read and clear run reusable shared statements. Both read methods return the
 * same observed SELECT of every row, ordered by uid. Every write first checks that it is not
 * inside a suspending transaction and then runs in its own transaction, so a failure leaves the
 * table as it was. Reads come back as a Flow that re-queries when the chatdata table changes,
 * mapping each cursor row back to a ChatRecord.
 */
package app.core;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * What Room generates for {@link ChatDataStore}: the insert adapter, the shared update/delete
 * statements and the observed query (all SQL with bound parameters).
 */
public final class ChatDataStore_Impl implements ChatDataStore {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ChatRecord> __insertionAdapterOfChatRecord;

    private final SharedSQLiteStatement __preparedStmtOfSetChatRead;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChatDataStore_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds one ChatRecord per row to the INSERT below. Parameter positions follow the column
        // list, so adding a column means editing the SQL, bind and the cursor mapping together.
        this.__insertionAdapterOfChatRecord = new EntityInsertionAdapter<ChatRecord>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a uid of 0, the ChatRecord default, into NULL, so SQLite
                // assigns the next AUTOINCREMENT id. Any other uid is stored as given, and OR
                // ABORT fails the statement if that uid already exists.
                return "INSERT OR ABORT INTO `ChatData` (`uid`,`time`,`label`,`author`,`userDetails`,`text`,`chatType`,`isSystem`,`userRole`,`sessionId`,`room`,`id`,`hidden`,`viewed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ChatRecord entity) {
                statement.bindLong(1, entity.getUid());
                bindText(statement, 2, entity.getTime());
                bindText(statement, 3, entity.getLabel());
                bindText(statement, 4, entity.getAuthor());
                bindText(statement, 5, entity.getUserDetails());
                bindText(statement, 6, entity.getText());
                bindText(statement, 7, entity.getChatType());
                // Booleans are stored as 1 or 0 and read back as non-zero, matching the INTEGER
                // NOT NULL columns.
                statement.bindLong(8, entity.isSystem() ? 1 : 0);
                bindText(statement, 9, entity.getUserRole());
                bindText(statement, 10, entity.getSessionId());
                bindText(statement, 11, entity.getRoom());
                bindText(statement, 12, entity.getId());
                statement.bindLong(13, entity.getHidden() ? 1 : 0);
                statement.bindLong(14, entity.getViewed() ? 1 : 0);
            }
        };
        // Shared statements are compiled once, handed out by acquire and returned by release, so
        // each call must release what it acquired.
        this.__preparedStmtOfSetChatRead = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // There is no WHERE clause: the flag is set on every row at once.
                return "UPDATE chatdata SET viewed=?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM chatdata";
            }
        };
    }

    /**
     * Nullable text fields bind SQL NULL rather than a string, so they read back as null through
     * the isNull checks in observeAll.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insertAll(ChatRecord... chats) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All records of one call go into one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
            // For example, with three records whose second has a duplicate uid, none are stored.
            __insertionAdapterOfChatRecord.insert(chats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void setChatRead(boolean viewed) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfSetChatRead.acquire();
        // The flag is bound before the transaction opens. The outer finally returns the statement
        // even when the update throws.
        _stmt.bindLong(1, viewed ? 1 : 0);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfSetChatRead.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Same acquire, transaction and release order as setChatRead, but with no parameter.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Flow<List<ChatRecord>> getChatMessages() {
        // Both read methods share observeAll, so each call builds its own statement and flow over
        // the same query.
        return observeAll();
    }

    @Override
    public Flow<List<ChatRecord>> observeChatData() {
        return observeAll();
    }

    private Flow<List<ChatRecord>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from chatdata ORDER BY uid ASC", 0);
        // false means the query does not run inside a transaction. The table array names what the
        // invalidation tracker watches, so a change to chatdata triggers a fresh read for active
        // collectors.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"chatdata"}, new Callable<List<ChatRecord>>() {
            @Override
            public List<ChatRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query, and a missing column
                    // throws rather than reading the wrong field.
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfUserDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "userDetails");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
                    final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystem");
                    final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
                    // Sized from the row count. An empty table gives an empty list, not null.
                    final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new ChatRecord(
                                _cursor.getInt(_cursorIndexOfUid),
                                _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime),
                                _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel),
                                _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor),
                                _cursor.isNull(_cursorIndexOfUserDetails) ? null : _cursor.getString(_cursorIndexOfUserDetails),
                                _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText),
                                _cursor.isNull(_cursorIndexOfChatType) ? null : _cursor.getString(_cursorIndexOfChatType),
                                _cursor.getInt(_cursorIndexOfIsSystem) != 0,
                                _cursor.isNull(_cursorIndexOfUserRole) ? null : _cursor.getString(_cursorIndexOfUserRole),
                                _cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId),
                                _cursor.isNull(_cursorIndexOfRoom) ? null : _cursor.getString(_cursorIndexOfRoom),
                                _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId),
                                _cursor.getInt(_cursorIndexOfHidden) != 0,
                                _cursor.getInt(_cursorIndexOfViewed) != 0));
                    }
                    return _result;
                } finally {
                    // Closed in finally so a failed row mapping still frees the cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query statement is released only when this callable is finalized, because
                // the flow may run the same statement many times.
                _statement.release();
            }
        });
    }
}
