/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) once, when the class
 * loads; if the lookup throws, the field stays null, so callers must check it before invoking.
 */
package app.core;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ExecutorReflection {
    public static final Method setRemoveOnCancelPolicyMethod;

    private static Method getSetRemoveOnCancelPolicyMethod() {
        Method method = null;

        try {
            // Boolean.TYPE selects the primitive boolean parameter.
            Class[] param = new Class[]{Boolean.TYPE};
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", param);
        } catch (Throwable ignored) {
        }

        return method;
    }

    static {
        setRemoveOnCancelPolicyMethod = getSetRemoveOnCancelPolicyMethod();

    }
}
