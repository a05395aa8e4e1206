/*
 * A Boolean property delegate that switches background melody playback on and off. Reading returns
 * the playing flag. Writing a new value starts or stops a BgMelodyPlayer that is created lazily on
 * first use through ProviderFactory3. Starting either resumes a prepared player by attaching its
 * callback and calling play, or launches a start coroutine and registers a receiver through
 * receiverHolder. Stopping clears that holder, unregisters the receiver, removes the callback and
 * halts the player. Writing the value it already holds does nothing.
 */
package com.lorvotix.seltarix.main.session.audio;

import Axo5dsjZks.mt1;

import core.BgMelodyPlayer;
import core.CallbackEntry;
import core.CallbackRegistry;
import app.core.CoroutineLauncher;
import app.core.DispatchLambda;
import app.core.LazyValue;
import core.PlaybackCallback;
import core.PlaybackController;
import core.PlayerReceiver;
import core.PropertyDelegate;
import app.core.ProviderFactory3;
import app.core.ViewBindingDelegate;

import android.content.Context;

import java.util.concurrent.Executors;

import kotlin.reflect.KProperty;

public final class AudioPlaybackDelegate implements PropertyDelegate {
    public final Context context;
    public final LazyValue playerLazy$delegate;
    /**
     * Only setValue changes this flag, and it is flipped before the player is touched, so a start
     * or stop that throws still leaves it holding the requested value.
     */
    public boolean playing;

    public AudioPlaybackDelegate(Context context2) {
        mt1.v(context2, "context");
        this.context = context2;
        this.playerLazy$delegate = kotlin.a.a(new ProviderFactory3(19, this));
    }

    @Override
    public final Object j(Object obj, KProperty kProperty) {
        mt1.v(obj, "thisRef");
        mt1.v(kProperty, "property");
        return this.playing;
    }

    @Override
    public final void o(Object thisRef, Object value, KProperty property) {
        // The cast to Boolean is unboxed for setValue's boolean parameter, so a null value throws
        // NullPointerException.
        setValue(thisRef, property, (Boolean) value);
    }

    public final void setValue(Object obj, KProperty kProperty, boolean value) {
        mt1.v(obj, "thisRef");
        mt1.v(kProperty, "property");
        // Acts only on a change, so writing true twice does not launch a second start job or
        // register the receiver a second time.
        if (value != this.playing) {
            this.playing = value;
            if (value) {
                BgMelodyPlayer player = (BgMelodyPlayer) this.playerLazy$delegate.getValue();
                PlaybackController controller = player.getPlayer();
                int state;
                // Reads state under the controller's stateLock so it sees a value consistent with
                // other threads that use the same lock.
                synchronized (controller.stateLock) {
                    state = controller.state;
                }
                // When the controller reports state 2, start returns without doing anything, even
                // though playing is already true.
                if (state != 2) {
                    // A prepared player only needs its callback reattached and play called; each
                    // such start creates a new single-thread executor.
                    if (player.prepared) {
                        player.getPlayer().attach(Executors.newSingleThreadExecutor(), player.callback);
                        player.getPlayer().play();
                        return;
                    }
                    // Any earlier job is passed to h(null) before player.job is overwritten by the
                    // newly launched start coroutine.
                    kotlinx.coroutines.c job = player.job;
                    if (job != null) {
                        job.h(null);
                    }
                    player.job = CoroutineLauncher.launch(player.scope, null, null, new BgMelodyPlayer$start$1(player, null), 3);
                    // The DispatchLambda is stored in receiverHolder.first and the inner holder's
                    // register is called afterwards; the stop path clears first and second again.
                    ViewBindingDelegate viewBindingDelegate = player.receiverHolder;
                    DispatchLambda dispatchLambda = new DispatchLambda(6, player);
                    viewBindingDelegate.getClass();
                    viewBindingDelegate.first = dispatchLambda;
                    ((ViewBindingDelegate) viewBindingDelegate.third).register();
                    return;
                }
                return;
            }
            BgMelodyPlayer player2 = (BgMelodyPlayer) this.playerLazy$delegate.getValue();
            ViewBindingDelegate viewBindingDelegate2 = player2.receiverHolder;
            viewBindingDelegate2.first = null;
            viewBindingDelegate2.second = null;
            ViewBindingDelegate viewBindingDelegate3 = (ViewBindingDelegate) viewBindingDelegate2.third;
            PlayerReceiver playerReceiver = (PlayerReceiver) viewBindingDelegate3.second;
            playerReceiver.callback = null;
            Context context2 = (Context) viewBindingDelegate3.third;
            mt1.v(context2, "context");
            // Stopping after a start that took the prepared path may find the receiver
            // unregistered, and Android then throws IllegalArgumentException; the catch lets
            // stopping carry on to the job and callback steps.
            try {
                context2.unregisterReceiver(playerReceiver);
            } catch (Throwable th) {
                kotlin.b.a(th);
            }
            kotlinx.coroutines.c job2 = player2.job;
            if (job2 != null) {
                job2.h(null);
            }
            CallbackRegistry registry = player2.getPlayer();
            PlaybackCallback callback = player2.callback;
            // A null callback skips both the removal and the halt and throws instead, after
            // playing is already false and the receiver has already been unregistered.
            if (callback != null) {
                synchronized (registry.lock) {
                    // Walks from the last index down, so removing an entry never shifts an index
                    // still to be visited. Every entry holding this same callback object (compared
                    // with ==) is removed, not only the first. For example, [A, B, A] loses
                    // indices 2 and 0, leaving [B]. An empty list gives size -1 and skips the
                    // loop.
                    int size = registry.callbacks.size() - 1;
                    if (size >= 0) {
                        while (true) {
                            int i = size - 1;
                            if (((CallbackEntry) registry.callbacks.get(size)).callback == callback) {
                                registry.callbacks.remove(size);
                            }
                            if (i >= 0) {
                                size = i;
                            } else {
                                break;
                            }
                        }
                    }
                }
                player2.getPlayer().halt();
                return;
            }
            throw new NullPointerException("callback shouldn't be null");
        }
    }
}
