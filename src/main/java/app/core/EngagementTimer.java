/*
 * Holds state for one of three unrelated uses, picked by the constructor; the Object-typed owner
 * and sink fields are cast back by the methods. recordUserEngagement needs the MainHandlerHost
 * constructor, which also builds an EngagementTask as sink. getSource needs the FileDescriptor
 * constructor, where startTime and lastTime hold an offset and a length. The no-argument
 * constructor stores two ScratchBuffers and leaves both times at zero.
 */
package app.core;

import android.os.Bundle;
import android.os.SystemClock;

import java.io.FileDescriptor;

public final class EngagementTimer implements ValueSource {
    public final Object owner;
    public final Object sink;
    public long startTime;
    public long lastTime;

    public EngagementTimer(MainHandlerHost mainHandlerHost) {
        owner = mainHandlerHost;
        MeasurementRoot root = (MeasurementRoot) mainHandlerHost.root;
        sink = new EngagementTask(this, root, 0);
        // getClass works as a null check on the clock before the start time is read from the
        // elapsed-realtime clock.
        root.clock.getClass();
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    public EngagementTimer(FileDescriptor sink, long offset, long length, Object owner) {
        this.sink = sink;
        this.startTime = offset;
        this.lastTime = length;
        this.owner = owner;
    }

    public EngagementTimer() {
        int sdkInt = PlatformInfo.sdkInt;
        this.sink = new ScratchBuffer(6);
        this.owner = new ScratchBuffer(6);
    }

    public static final long scaleTime(EngagementTimer engagementTimer, long current, long previous) {
        engagementTimer.getClass();
        // Weighted average with a weight of one quarter on current and three quarters on previous.
        // For example, current 100 and previous 200 give 25 + 150 = 175; a previous value of 0
        // returns current unchanged.
        return previous == 0 ? current : (current / 4) + ((previous / 4) * 3);
    }

    /**
     * Must run on the worker thread after initialization. Returns false without changing any timer
     * state when the screen was not exposed and less than 1000 ms has passed since startTime.
     */
    public boolean recordUserEngagement(long currentTimeMs, boolean isScreenExposed, boolean isVisible) {
        MainHandlerHost owner = (MainHandlerHost) this.owner;
        owner.checkOnWorkerThread();
        owner.checkInitialized();
        MeasurementRoot parent = (MeasurementRoot) owner.root;
        boolean enabled = parent.isEnabled();
        MeasurementLog logger = parent.logger;
        // The last-engagement preference is stamped with wall-clock time only while measurement is
        // enabled, whether or not an event follows.
        if (enabled) {
            MeasurementPrefs provider = parent.prefs;
            MeasurementRoot.checkStarted(provider);
            TimestampPref clock = provider.lastEngagementTime;
            parent.clock.getClass();
            clock.set(System.currentTimeMillis());
        }
        long elapsedDuration = currentTimeMs - this.startTime;

        if (!isScreenExposed && elapsedDuration < 1000L) {
            MeasurementRoot.checkReady(logger);
            logger.verbose.log(elapsedDuration, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        } else {
            // When visible, the duration counts from startTime. Otherwise it counts from lastTime,
            // which then moves to now, so the next hidden call measures only the new span.
            long duration = isVisible ? elapsedDuration : currentTimeMs - this.lastTime;

            if (!isVisible) {
                this.lastTime = currentTimeMs;
            }
            MeasurementRoot.checkReady(logger);
            logger.verbose.log(duration, "Recording user engagement, ms");
            Bundle bundle = new Bundle();
            bundle.putLong("_et", duration);
            boolean isFirebaseApp = !parent.config.isRestricted();
            ScreenTracker serviceApi = parent.screenTracker;
            MeasurementRoot.checkInitialized(serviceApi);
            BundleUtils.putScreenInfo(serviceApi.getScreenInfo(isFirebaseApp), bundle, true);

            // The "_e" event is logged only for the not-visible case; a visible call just logs and
            // reschedules.
            if (!isVisible) {
                com.google.android.gms.measurement.internal.b eventSource = parent.eventLogger;
                MeasurementRoot.checkInitialized(eventSource);
                eventSource.P("auto", "_e", bundle);
            }

            // Resetting startTime and rescheduling the task restarts the engagement interval from
            // this call.
            startTime = currentTimeMs;
            DelayedTask controllerHost = (EngagementTask) sink;
            controllerHost.cancel();
            controllerHost.schedule((Long) MeasurementFlags.ENGAGEMENT_INTERVAL_MS.get(null));
            return true;
        }
    }

    @Override
    public ByteSource getSource() {
        // Valid only after the FileDescriptor constructor, which put the descriptor, offset and
        // length into sink, startTime and lastTime.
        return new FileDescriptorSource((FileDescriptor) sink, startTime, lastTime, owner);
    }
}
