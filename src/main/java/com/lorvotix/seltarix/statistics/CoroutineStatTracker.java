/*
 * Sends session tracking requests to a background worker through a channel. The constructor builds
 * a coroutine scope on the IO dispatcher, tied to its own job, and a channel that buffers up to
 * 100 events. start() passes the scope, context, config and channel to
 * SimpleStatTrackerKt.setupWorker and keeps the returned job. track, unTrack and shutdown each put
 * one StartStopTracking event into the channel. Events sent before start() wait in the channel's
 * buffer until the worker reads them.
 */
package com.lorvotix.seltarix.statistics;

import app.core.Checks;
import app.core.CoroutineLauncher;
import app.core.LoggerHolder;
import app.core.StatTrackerConfig;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public final class CoroutineStatTracker {
    public final Context context;
    public final StatTrackerConfig config;
    public final CompletableJob job;
    public final CoroutineScope scope;
    /**
     * Holds up to 100 unread events; with BufferOverflow.SUSPEND, a further send suspends its
     * coroutine until the worker takes one, so no event is dropped.
     */
    public final Channel startStopTrackingChannel;
    /**
     * Null until start() runs. After that it holds the job returned by setupWorker, and a second
     * start() throws.
     */
    public Job worker;

    public CoroutineStatTracker(Context context, StatTrackerConfig config) {
        this.context = context;
        this.config = config;
        this.job = JobKt.Job(null);
        // The job is added to the context, so every coroutine launched in this scope, the worker
        // included, is a child of that one job.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(this.job));
        this.startStopTrackingChannel = ChannelKt.Channel(100, BufferOverflow.SUSPEND, null);
    }

    // A tracker may only be started once.
    public final void start() {
        if (this.worker != null) {
            throw new IllegalStateException("Do not reuse tracker instance");
        }
        if (this.worker == null) {
            CoroutineScope scope = this.scope;
            Checks.checkNotNullParameter(scope, "<this>");
            Channel channel = this.startStopTrackingChannel;
            Checks.checkNotNullParameter(channel, "startStopTrackingChannel");
            // The worker runs in the same scope as the sending coroutines, so it shares their IO
            // dispatcher and parent job.
            this.worker = SimpleStatTrackerKt.setupWorker(scope, this.context, this.config, channel);
        }
    }

    public final void shutdown() {
        LoggerHolder.logger.log("shutdown");
        // shutdown, track and unTrack each launch a separate coroutine in scope. The caller does
        // not wait for the work to finish. Each sends its event to the worker (the send is the
        // coroutine's only suspending call, so it is handed the coroutine's continuation).
        CoroutineLauncher.launch(this.scope, null, CoroutineStart.UNDISPATCHED, (scope, continuation) -> this.startStopTrackingChannel.send(StartStopTracking.StopAll.INSTANCE, (Continuation) continuation), 1);
    }

    /**
     * With CoroutineStart.UNDISPATCHED the send begins on the caller's thread before launch
     * returns. When the buffer has room, the event is queued before track returns.
     */
    public final void track(int sessionId, boolean isChairperson) {
        CoroutineLauncher.launch(this.scope, null, CoroutineStart.UNDISPATCHED, (scope, continuation) -> this.startStopTrackingChannel.send(new StartStopTracking.Track(sessionId, isChairperson), (Continuation) continuation), 1);
    }

    /**
     * Sends an UnTrack event carrying only the session id. Whatever it does to the session is
     * decided by the worker that reads the channel.
     */
    public final void unTrack(int sessionId) {
        CoroutineLauncher.launch(this.scope, null, CoroutineStart.UNDISPATCHED, (scope, continuation) -> this.startStopTrackingChannel.send(new StartStopTracking.UnTrack(sessionId), (Continuation) continuation), 1);
    }
}
