/*
 * One class serving several callback interfaces, with kind choosing the branch inside apply,
 * createDependency and then. apply encodes either a report (kind 6) or a session event to UTF-8
 * bytes. createDependency builds a publisher over all registered version entries with a lazily
 * created shared registry, or returns one of the registrar's executors. transform is an identity
 * curve and onRelease delegates to EglThread. The static methods return input gesture classes.
 */
package app.core;

import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.sessions.EventType;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.solvidor.webrtc.EglThread;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class MultiEncoder implements EasingCurve, ComponentCreator, PayloadTransformer, EglThread.ReleaseMonitor, TaskContinuation {
    /**
     * Read only by apply, createDependency and then; the other methods ignore it.
     */
    public final int kind;

    public MultiEncoder(int kind) {
        this.kind = kind;
    }

    public MultiEncoder(EglOptions config) {
        // The config is not kept; kind 19 matches no case, so this instance takes every default
        // branch.
        this.kind = 19;
    }

    @Override
    public float transform(float f) {
        // Identity curve: output equals input.
        return f;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 6:
                Utf8Charsets report = (Utf8Charsets) input;
                // getClass() makes a null config throw NullPointerException before any encoding.
                ReportEncoding.config.getClass();
                String encodedString = JsonEncoders.encoder.encode(report);
                return encodedString.getBytes(Charset.forName("UTF-8"));
            default:
                // Every kind other than 6 treats input as a SessionEvent.
                SessionEvent sessionEvent = (SessionEvent) input;
                String encoded = SessionEncoders.encoder.encode(sessionEvent);
                Checks.checkExpression(encoded, "encode(...)");
                EventType sessionEventType = EventType.SESSION_START;
                // The logged type is fixed text, whatever the event holds.
                LogInstrumentation.d("FirebaseSessions", "Session Event Type: SESSION_START");
                byte[] bytes = encoded.getBytes(TextCharsets.UTF_8);
                Checks.checkExpression(bytes, "getBytes(...)");
                return bytes;
        }
    }

    @Override
    public boolean onRelease(EglThread releaseEglThread) {
        return EglThread.a(releaseEglThread);
    }

    @Override
    public Object createDependency(DependencyContainer container) {
        switch (kind) {
            case 7:
                // Collects every registered VersionEntry as a set.
                Set allLibVersions = container.resolveSet(QualifiedKey.of(VersionEntry.class));
                VersionRegistry versionRegistry = VersionRegistry.instance;

                // Lazily creates the shared registry.
                if (versionRegistry == null) {
                    // The second read under the lock ensures only one thread creates the registry
                    // when several see null outside it.
                    synchronized (VersionRegistry.class) {
                        versionRegistry = VersionRegistry.instance;

                        if (versionRegistry == null) {
                            versionRegistry =
                                    new VersionRegistry(0);
                            VersionRegistry.instance = versionRegistry;
                        }
                    }
                }

                return new AgentPublisher(
                        allLibVersions,
                        versionRegistry);
            // Kinds 20, 21 and 22 read the lazy holders a, c and b respectively.
            case 20:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 21:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 22:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                LazyValue lazyExecutor = ExecutorsRegistrar.a;
                // Any other kind, including 19, yields the UI executor singleton.
                return UiExecutor.INSTANCE;
        }
    }

    @Override
    public Object then(PendingTask task) {
        // The task is ignored; only kind 24 gives 403, all others give -1.
        switch (kind) {
            case 24:
                return Integer.valueOf(403);
            default:
                return Integer.valueOf(-1);
        }
    }

    public static Class selectGestureClass() {
        return SelectGesture.class;
    }

    public static Class deleteRangeGestureClass() {
        return DeleteRangeGesture.class;
    }

    public static Class deleteGestureClass() {
        return DeleteGesture.class;
    }

    public static Class selectRangeGestureClass() {
        return SelectRangeGesture.class;
    }
}
