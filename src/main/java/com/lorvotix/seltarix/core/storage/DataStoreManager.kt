package com.lorvotix.seltarix.core.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.StorageProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Singleton-style manager for Preferences DataStore that stores and appends text content.
 *
 * It provides helper methods to append new entries to an existing key, save plain string values,
 * and read values as Flows. A simple companion-based instance provider is included.
 */
@Instrumented
class DataStoreManager(private val context: Context) {

    /** The file "transcriptStore" is opened once: through the TranscriptStore StorageProvider keeps (the RMTC writes through it). */
    private val Context.dataStore get() = with(StorageProvider().getStorage(this)) { transcriptDataStore }

    private var lastSavedValue = ""

    companion object {
        @Volatile
        private var instance: DataStoreManager? = null

        fun getOrCreate(context: Context): DataStoreManager {
            return instance ?: synchronized(this) {
                // The application context keeps the singleton from holding an Activity.
                instance ?: DataStoreManager(context.applicationContext).also { instance = it }
            }
        }
    }

    suspend fun appendData(key: String, value: String) {
        val dataStoreKey = stringPreferencesKey(key)

        context.dataStore.edit { preferences ->
            val existingValue = preferences[dataStoreKey].orEmpty()

            val timestamp = SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(Date())
            val lastResponse = previousLine(existingValue)

            // Each entry ends with a blank line and a timestamp, which the next append strips, so only
            // the newest timestamp remains.
            val updatedValue = "$lastResponse $value\n\n $timestamp"

            preferences[dataStoreKey] = updatedValue
        }
    }

    /**
     * Drops the last two lines, which an earlier append filled with a blank line and a timestamp:
     * "x\n\n t" splits into ["x", "", "t"] and yields "x". Text equal to the last saveValue value
     * is returned whole, once.
     */
    fun previousLine(allResponses: String): String {
        if (lastSavedValue == allResponses) {
            lastSavedValue = ""
            return allResponses
        }

        val allResponsesSplit = allResponses.split("\n")
        if (allResponsesSplit.isEmpty()) return ""
        // Text with no newline is dropped entirely.
        if (allResponsesSplit.size == 1) return ""
        return allResponsesSplit.take(allResponsesSplit.size - 2).joinToString("\n")
    }

    suspend fun saveValue(key: String, value: String) {
        lastSavedValue = value
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }

    fun readValue(key: String): Flow<String?> {
        val dataStoreKey = stringPreferencesKey(key)

        return context.dataStore.data.map { preferences ->
            preferences[dataStoreKey]
        }
    }
}
