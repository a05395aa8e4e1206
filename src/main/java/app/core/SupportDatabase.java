/*
 * Closeable SQL database interface covering queries, compiled statements, row updates, transaction
 * control and lock queries. Because it extends Closeable, callers can manage it with
 * try-with-resources.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {

    boolean isReadOnly();

    void execSqlWithArgs(Object[] args);

    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    boolean isDbLocked();

    void releaseLock();

    boolean isOpen();

    Cursor query(SqlQuery query);

    void flushPending();

    void execSql(String sql);

    boolean inTransaction();

    SqlStatement compileStatement(String sql);

    int updateRows(ContentValues values, Object[] bindArgs);

    void yieldIfContended();
}
