package com.lorvotix.seltarix.datastore.database;

import app.core.ChatDataOpenHelper;
import app.core.ChatDataStore;
import app.core.ChatDataStore_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * What Room generates for AppDatabase (Room 2.6): the open helper with the chat schema, the
 * invalidation tracker over the one table, and the DAO.
 */
@Instrumented
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The DAO is built on first access through the lazy holder, not when the database is
     * constructed.
     */
    public final Lazy<ChatDataStore> chatDaoLazy = LazyKt.lazy(() -> new ChatDataStore_Impl(this));

    @Override
    public final ChatDataStore chatDao() {
        return this.chatDaoLazy.getValue();
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // "ChatData" is the only table, with no shadow tables and no views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ChatData");
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new ChatDataOpenHelper(db -> {
            // As Room's generated onOpen: the open database is kept (isOpenInternal, which the
            // invalidation tracker checks before it tells observers of a write), then the tracker starts.
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }), ChatDataOpenHelper.IDENTITY_HASH, ChatDataOpenHelper.IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `ChatData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> result = new HashMap<>();
        // ChatDataStore needs no type converters.
        result.put(ChatDataStore.class, Collections.emptyList());
        return result;
    }
}
