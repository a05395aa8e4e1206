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
}
