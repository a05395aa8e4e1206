/*
 * Keeps transcript text for each channel in a preferences DataStore, keyed by channel name.
 * saveValue overwrites a channel's text and remembers it in lastContent. appendTranscript then
 * adds new text and a timestamp, using lastContent to tell whether the stored value came straight
 * from saveValue. The companion instance field is volatile, so threads see the latest assignment.
 */
package com.lorvotix.seltarix.core.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TranscriptStore(private val context: Context) {
    val Context.transcriptDataStore by preferencesDataStore("transcriptStore")
    var lastContent = ""

    suspend fun appendTranscript(channelName: String, contentString: String) {
        val key = stringPreferencesKey(channelName)
        context.transcriptDataStore.edit { preferences ->
            var currentContent = preferences[key] ?: ""
            val dateFormat = SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(Date())

            // Keep the stored text if saveValue wrote it last; otherwise drop its last two lines
            if (lastContent == currentContent) {
                // Cleared, so a later append that finds the same stored text trims it instead of
                // keeping it.
                lastContent = ""
            } else {
                currentContent = currentContent.split("\n").let {
                    // For example, stored "a\nb\n\n t" splits into four parts and take(2) keeps
                    // "a\nb". A single line becomes empty.
                    if (it.isEmpty() || it.size == 1) "" else it.take(it.size - 2).joinToString("\n")
                }
            }

            // The result is the old text, a space, the new text, a blank line, then a space and
            // the timestamp.
            val updatedContent = "$currentContent $contentString\n\n $dateFormat"
            preferences[key] = updatedContent
        }
    }

    suspend fun saveValue(channelName: String, contentString: String) {
        lastContent = contentString
        context.transcriptDataStore
            .edit { it[stringPreferencesKey(channelName)] = contentString }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TranscriptStore? = null
    }
}
