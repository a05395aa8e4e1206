package com.lorvotix.seltarix.statistics;

import app.core.ApplicationProvider;
import app.core.CompletableJob;
import app.core.CoroutineLauncher;
import app.core.CoroutineScope;
import app.core.DefaultStartMode;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import app.core.ImageViewStyler;
import app.core.Intrinsics;
import app.core.Job;
import app.core.LoggerHolder;
import app.core.NavOptionsFactory;
import app.core.SelectionState;
import app.core.StatTrackerConfig;

import android.content.Context;

public final class CoroutineStatTracker {
    public final Context context;
    public final StatTrackerConfig config;
    public final CompletableJob job;
    public final CoroutineScope scope;
    public final kotlinx.coroutines.channels.a startStopTrackingChannel;
    public Job worker;

    public CoroutineStatTracker(Context context, StatTrackerConfig config) {
        this.context = context;
        this.config = config;
        this.job = ApplicationProvider.newJob();
        DispatcherContext dispatcher = Dispatchers.DEFAULT;
        // The scope is built from this.job, so every coroutine launched by this tracker runs in
        // that context.
        this.scope = NavOptionsFactory.createScope(ImageViewStyler.combine(DefaultStartMode.INSTANCE, this.job));
        this.startStopTrackingChannel = SelectionState.createChannel(100, 6, null);
    }

    // A tracker may only be started once.
    public final void start() {
        // The worker is set only once, so a second start throws instead of launching a second
        // worker.
        if (this.worker != null) {
            throw new IllegalStateException("Do not reuse tracker instance");
        }
        if (this.worker == null) {
            CoroutineScope scope = this.scope;
            Intrinsics.checkNotNullParameter(scope, "<this>");
            kotlinx.coroutines.channels.a channel = this.startStopTrackingChannel;
            Intrinsics.checkNotNullParameter(channel, "startStopTrackingChannel");
            DispatcherContext dispatcher = Dispatchers.DEFAULT;
            // The worker is given this tracker's own startStopTrackingChannel instance.
            this.worker = CoroutineLauncher.launch(scope, DefaultStartMode.INSTANCE, null, new SimpleStatTrackerKt$setupWorker$1(this.context, this.config, channel, null), 2);
        }
    }

    public final void shutdown() {
        LoggerHolder.logger.log("shutdown");
        // shutdown, track and unTrack each launch a separate coroutine in scope. The caller does
        // not wait for the work to finish.
        CoroutineLauncher.launch(this.scope, null, null, new CoroutineStatTracker$shutdown$1(this, null), 3);
    }

    public final void track(int sessionId, boolean isChairperson) {
        CoroutineLauncher.launch(this.scope, null, null, new CoroutineStatTracker$track$1(this, sessionId, isChairperson, null), 3);
    }

    public final void unTrack(int sessionId) {
        CoroutineLauncher.launch(this.scope, null, null, new CoroutineStatTracker$unTrack$1(this, sessionId, null), 3);
    }
}
