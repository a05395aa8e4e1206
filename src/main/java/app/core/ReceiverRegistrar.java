/*
 * Forwards a receiver, its IntentFilter and flags to Context.registerReceiver in a single static
 * call.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class ReceiverRegistrar {
   public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      context.registerReceiver(receiver, filter, flags);
   }
}
