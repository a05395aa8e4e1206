/*
 * Runs one of several small jobs, chosen by kind, when posted as a Runnable. Kind 0 loads the
 * tracker inside a trace section. Kinds 2 and 3 both increment the same shared counter, so the two
 * static instances have the same effect.
 */
package app.core;

import android.os.Trace;

public final class DeferredTask implements Runnable {

   public static final DeferredTask COUNTER_INCREMENT = new DeferredTask(2);
   public static final DeferredTask COUNTER_INCREMENT_ALT = new DeferredTask(3);
   public final int kind;

   public DeferredTask(int kind) {
      this.kind = kind;
   }

   public DeferredTask(AbstractTrackerHolder tracker) {
      this.kind = 1;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            try {
               // The trace section is closed in finally, so begin and end stay paired even if the
               // load throws.
               Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
               // The load happens only when the tracker is configured, and otherwise the task just
               // records an empty trace section.
               if (InputMethodTracker.isConfigured()) {
                  InputMethodTracker.get().load();
               }
            } finally {
               Trace.endSection();
            }

            return;
         case 1:
            throw null;
         case 2:
            TaskCounters.counter.incrementAndGet();
            break;
         default:
            TaskCounters.counter.incrementAndGet();
            break;
      }
   }
}
