/*
 * Bundles unrelated callback roles in one class. It offers static casts and instanceof tests for
 * the input method gesture types, byte encoding of a WrapperHolder, a failure logger, component
 * factories chosen by kind, and extraction of a registration token from a finished PendingTask.
 * Only create reads kind; every other instance method behaves the same whatever kind is. Each
 * gesture cast throws ClassCastException for an object of another type, so it belongs after the
 * matching is test has returned true.
 */
package app.core;

import android.app.ApplicationExitInfo;
import android.os.Bundle;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.InsertGesture;
import android.view.inputmethod.JoinOrSplitGesture;
import android.view.inputmethod.RemoveSpaceGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;

import kotlin.reflect.KProperty;

public final class MessagingHelper implements ValueTransformer, EventObserver, FactoryProvider, BundleResultListener, FailureListener,
        TaskContinuation, TaskCallback {

    /**
     * Selects the factory in create: 1 and 4 have their own branches, and any other value takes
     * the default.
     */
    public final int kind;

    public MessagingHelper(int kind){
        this.kind = kind;
    }

    public MessagingHelper(int kind, Object owner) {
        this.kind = kind;
    }

    public static ApplicationExitInfo asApplicationExitInfo(Object o) {
        return (ApplicationExitInfo) o;
    }

    public static DeleteGesture asDeleteGesture(Object o) {
        return (DeleteGesture) o;
    }

    public static DeleteRangeGesture asDeleteRangeGesture(Object o) {
        return (DeleteRangeGesture) o;
    }

    public static InsertGesture asInsertGesture(Object o) {
        return (InsertGesture) o;
    }

    public static JoinOrSplitGesture asJoinOrSplitGesture(Object o) {
        return (JoinOrSplitGesture) o;
    }

    public static RemoveSpaceGesture asRemoveSpaceGesture(Object o) {
        return (RemoveSpaceGesture) o;
    }

    public static SelectGesture asSelectGesture(Object o) {
        return (SelectGesture) o;
    }

    public static SelectRangeGesture asSelectRangeGesture(Object o) {
        return (SelectRangeGesture) o;
    }

    /**
     * Like every is test here, this returns false for null, as instanceof does.
     */
    public static boolean isSelectGesture(Object o) {
        return o instanceof SelectGesture;
    }

    public static boolean isRemoveSpaceGesture(Object o) {
        return o instanceof RemoveSpaceGesture;
    }

    public static boolean isJoinOrSplitGesture(Object o) {
        return o instanceof JoinOrSplitGesture;
    }

    public static boolean isDeleteGesture(Object o) {
        return o instanceof DeleteGesture;
    }

    public static boolean isSelectRangeGesture(Object o) {
        return o instanceof SelectRangeGesture;
    }

    public static boolean isDeleteRangeGesture(Object o) {
        return o instanceof DeleteRangeGesture;
    }

    public static boolean isInsertGesture(Object o) {
        return o instanceof InsertGesture;
    }

    @Override
    public void onEvent(QuickStart event) {

    }

    @Override
    public Object apply(Object wrapper) {
        // Throws ClassCastException if the argument is not a WrapperHolder.
        WrapperHolder wrapperHolder = (WrapperHolder) wrapper;
        DataEncoder encoder = ReportEncoding.ENCODER;
        // The output goes to memory, so each call returns its own array holding exactly the bytes
        // the encoder wrote.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            encoder.encode(wrapperHolder, stream);
        } catch (IOException e) {
            // the bytes written so far are returned
        }
        return stream.toByteArray();
    }

    @Override
    public void restoreState(String key, Bundle state) {
        KProperty[] properties = FragmentEnterToken.delegatedProperties;
    }

    @Override
    public void onFailure(Exception e) {
        // Logs at error level with the exception attached and does not rethrow, so the failure
        // stops here.
        LogInstrumentation.e("FirebaseCrashlytics", "Error fetching settings.", e);
    }

    @Override
    public Object create(ComponentLookup container) {
        switch (this.kind) {
            case 1:
                // Example: kind 1 builds through FirebaseInstallationsRegistrar.a, kind 4 through
                // FirebaseSessionsRegistrar.b, and kind 0 or 2 through
                // FirebaseSessionsRegistrar.a.
                return FirebaseInstallationsRegistrar.a(container);
            case 4:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public Object fetchToken(PendingTask task) throws IOException {
        String error;
        Object responseAsObject;
        // Completion, the cancel flag, the exception and the result are all read under the task's
        // lock, so they come from one consistent state.
        synchronized (task.lock) {
            // The order matters. The completion flag goes to StateChecks.checkState first, then
            // cancellation is checked. An IOException is then rethrown unchanged, and any other
            // exception is wrapped in RuntimeExecutionException. Only after all that is the result
            // taken.
            StateChecks.checkState("Task is not yet complete", task.complete);
            if (task.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (IOException.class.isInstance(task.exception)) {
                throw IOException.class.cast(task.exception);
            }
            Exception exception = task.exception;
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            responseAsObject = task.result;
        }
        // The cast happens outside the lock. A result that is not a Bundle throws
        // ClassCastException.
        Bundle response = (Bundle) responseAsObject;
        if (response == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } else {
            // Keys are tried in the order registration_id, unregistered, error. So a bundle
            // holding both a registration_id and an error returns the token.
            String token = response.getString("registration_id");
            if (token != null) {
                return token;
            } else {
                error = response.getString("unregistered");
                if (error != null) {
                    // An unregistered value is returned the same way a token is, not thrown.
                    return error;
                } else {
                    error = response.getString("error");
                    // Example: an error of RST becomes IOException INSTANCE_ID_RESET. Any other
                    // error string becomes the IOException message unchanged.
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    } else if (error != null) {
                        throw new IOException(error);
                    } else {
                        // No recognised key was found. The whole bundle is logged with a new
                        // Throwable to carry a stack trace, and the call then fails as if the
                        // service were unavailable.
                        LogInstrumentation.w("FirebaseMessaging", "Unexpected response: " + response, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
            }
        }
    }
}
