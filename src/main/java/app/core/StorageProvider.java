/*
 * Returns the shared TranscriptStore held in TranscriptStore.instance and creates it lazily on
 * first use. The store is built from the application context rather than the caller's context.
 */
package app.core;

import android.content.Context;

import com.lorvotix.seltarix.core.storage.TranscriptStore;

public final class StorageProvider {

    public final TranscriptStore getStorage(Context context) {
        Checks.checkNotNullParameter(context, "context");
        TranscriptStore instance2 = TranscriptStore.instance;
        if (instance2 == null) {
            // The field is checked again under the class lock, so two threads that both saw null
            // do not each build a store.
            synchronized (TranscriptStore.class) {
                TranscriptStore existing = TranscriptStore.instance;
                if (existing != null) {
                    return existing;
                }
                Context acontext = context.getApplicationContext();
                Checks.checkNotNullExpressionValue(acontext, "getApplicationContext(...)");
                TranscriptStore obj = new TranscriptStore(acontext);
                TranscriptStore.instance = obj;
                return obj;
            }
        }

        return instance2;
    }
}
