/*
 * Encodes session-related records and builds the application-info record they carry. The static
 * initializer registers one encoder for each of six record classes, tells the registry to skip
 * null values, and wraps it in encoderConfig. createEvent reads package, version and process
 * details through the application context of an AppInstance. Any failure, checked or not, is
 * rethrown unchanged through sneakyThrow.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.firebase.sessions.LogEnvironment;

public final class EventFactory {
    public static final EncoderWrapper encoderConfig;
    public static final EventFactory instance;

    static {
        EventFactory eventFactory = new EventFactory();
        instance = eventFactory;
        EncoderRegistry registry = new EncoderRegistry();
        registry.register(SessionEventRecord.class, SessionEventRecordEncoder.INSTANCE);
        registry.register(SessionInfoRecord.class, SessionInfoRecordEncoder.INSTANCE);
        registry.register(CollectionStatusRecord.class, CollectionStatusRecordEncoder.INSTANCE);
        registry.register(AppInfoRecord.class, AppInfoRecordEncoder.INSTANCE);
        registry.register(AndroidAppRecord.class, AndroidAppRecordEncoder.INSTANCE);
        registry.register(ProcessRecord.class, ProcessRecordEncoder.INSTANCE);
        registry.ignoreNullValues = true;
        encoderConfig = new EncoderWrapper(28, registry);
    }

    public static AppInfoRecord createEvent(AppInstance app) {
        try {
            // checkNotDeleted runs again before each later read of the app's context, options and
            // processes, so a deleted app fails before any value from it is used.
            app.checkNotDeleted();
            Context context = app.applicationContext;
            String packageName = context.getPackageName();
            // getPackageInfo can throw the checked NameNotFoundException, which reaches the caller
            // through sneakyThrow without being declared; getLongVersionCode needs API 28 or
            // later.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionCode = String.valueOf(packageInfo.getLongVersionCode());
            app.checkNotDeleted();
            String applicationId = app.options.applicationId;
            LogEnvironment logEnvironment = LogEnvironment.LOG_ENVIRONMENT_PROD;
            String versionName = packageInfo.versionName;
            // A null versionName falls back to the version code, so code 42 with no name gives a
            // display version of "42".
            String displayVersion = versionName == null ? versionCode : versionName;
            app.checkNotDeleted();
            ProcessRecord currentProcess = ProcessDetails.getCurrentProcess(context);
            app.checkNotDeleted();
            AndroidAppRecord appRecord = new AndroidAppRecord(packageName, displayVersion, versionCode, currentProcess, ProcessDetails.getAppProcesses(context));
            return new AppInfoRecord(applicationId, appRecord);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw here lets Java treat the catch block as
            // ending the method.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object propagates as it
        // is.
        throw (T) thrown;
    }
}
