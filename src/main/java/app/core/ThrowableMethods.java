/*
 * Looks up Throwable's public addSuppressed and getSuppressed methods by reflection once, at class
 * initialization, and keeps them in static fields; a field stays null when no matching method is
 * found.
 */
package app.core;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;
    public static final Method getSuppressedMethod;

    static {
        Method method;
        Object next;
        Method[] methods = Throwable.class.getMethods();
        Checks.checkNotNull(methods);
        int length = methods.length;
        int i = 0;
        while (true) {
            method = null;
            if (i >= length) {
                next = null;
                break;
            }
            next = methods[i];
            if (Checks.isEqual(((Method) next).getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = ((Method) next).getParameterTypes();
                Checks.checkExpression(parameterTypes, "getParameterTypes(...)");
                // Only an overload taking exactly one Throwable parameter is accepted; other
                // addSuppressed signatures are skipped.
                if (Checks.isEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = (Method) next;
        int length2 = methods.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length2) {
                break;
            }
            Method method2 = methods[i2];
            // getSuppressed is matched by name alone, taking the first public method with that
            // name.
            if (Checks.isEqual(method2.getName(), "getSuppressed")) {
                method = method2;
                break;
            }
            i2++;
        }
        getSuppressedMethod = method;
    }
}
