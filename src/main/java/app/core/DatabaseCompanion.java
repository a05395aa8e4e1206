/*
 * Builds the process's one Room database on first use and keeps it in AppDatabase.instance,
 * returning that field on later calls without taking the lock.
 */
package app.core;

import android.content.Context;

import androidx.room.Room;

import com.lorvotix.seltarix.datastore.database.AppDatabase;

/**
 * AppDatabase's companion: the one chat database of the process, built on first use.
 */
public final class DatabaseCompanion {

    public AppDatabase getInstance(Context context) {
        AppDatabase instance = AppDatabase.instance;
        if (instance != null) {
            return instance;
        }
        synchronized (this) {
            // Checked again under the lock because another caller may have built it after the
            // first read.
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "chat_database")
                        .addMigrations(AppDatabase.retryPolicy)
                        .build();
            }
            return AppDatabase.instance;
        }
    }
}
