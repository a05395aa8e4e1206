/*
 * Wraps a StringCallable as a task whose getResult runs the callable again on every call, casts
 * its value to String and rethrows any exception wrapped in a RuntimeException.
 */
package app.core;

public final class CallableStringTask extends TaskBase {

    public final StringCallable callable;

    public CallableStringTask(StringCallable callable) {
        super(1, null, null, false);
        this.callable = callable;
    }

    @Override
    public final String getResult() {
        String result;
        try {
            result = (String)this.callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
