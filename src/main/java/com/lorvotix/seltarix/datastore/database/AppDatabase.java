/*
 * Declares the Room database for chat data. Its AppDatabase_Impl subclass returns one lazily
 * created ChatDataStore_Impl from chatDao, and the static fields hold a shared instance, a
 * companion and a retry policy.
 */
package com.lorvotix.seltarix.datastore.database;

import app.core.ChatDataStore;
import app.core.DatabaseCompanion;
import app.core.RetryPolicy;

import androidx.room.RoomDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public abstract class AppDatabase extends RoomDatabase {

    public static volatile AppDatabase instance;

    @NotNull
    public static final DatabaseCompanion Companion = new DatabaseCompanion();

    public static final RetryPolicy retryPolicy = new RetryPolicy(1, 2, 10);

    public abstract ChatDataStore chatDao();
}
