/*
 * Stand-in for the maker's headset-listener library (not served): written from the app's callers.
 */
package com.lorvotix.headsetlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports whether a wired headset is plugged in: the callback gets the current state when the
 * listener is created (the plug broadcast is sticky) and again on each change.
 */
public final class HeadsetListener {
    public final Context context;
    public final Function1<? super Boolean, Unit> onChange;
    public final BroadcastReceiver receiver;

    public HeadsetListener(Context context, Function1<? super Boolean, Unit> onChange) {
        this.context = context.getApplicationContext();
        this.onChange = onChange;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                HeadsetListener.this.onChange.invoke(intent.getIntExtra("state", 0) == 1);
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /** The listener on demand: it reports to the callback given to startListening until stopListening. */
    public Function1<? super Boolean, Unit> listener;

    public HeadsetListener(Context context) {
        this.context = context.getApplicationContext();
        this.onChange = state -> {
            Function1<? super Boolean, Unit> current = this.listener;
            if (current != null) {
                current.invoke(state);
            }
            return Unit.INSTANCE;
        };
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                HeadsetListener.this.onChange.invoke(intent.getIntExtra("state", 0) == 1);
            }
        };
    }

    public final void startListening(Function1<? super Boolean, Unit> callback) {
        this.listener = callback;
        this.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public final void stopListening() {
        if (this.listener != null) {
            this.listener = null;
            this.context.unregisterReceiver(receiver);
        }
    }
}
