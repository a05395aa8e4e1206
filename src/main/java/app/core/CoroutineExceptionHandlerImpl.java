/*
 * Reports an exception through NavOptionsFactory.handleError, using a ReflectFieldLoader built
 * from the owner and context, then passes it to the handler found under ObjectPool.KEY in
 * context.m, or else in context.l. If neither holds a handler, the throwable is rethrown
 * unchanged.
 */
package app.core;

public final class CoroutineExceptionHandlerImpl extends ContextElementBase implements ExceptionHandlerElement {

    public final androidx.compose.runtime.k context;
    public final CompositionOwner owner;

    public CoroutineExceptionHandlerImpl(CompositionOwner owner, androidx.compose.runtime.k context) {
        super(ObjectPool.KEY);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void handleException(ExecutionContext context, Throwable exception) {
        NavOptionsFactory.handleError(exception, new ReflectFieldLoader(3, owner, this.context));
        ExceptionHandlerElement delegate = (ExceptionHandlerElement) this.context.m.get(ObjectPool.KEY);
        if (delegate != null) {
            delegate.handleException(context, exception);
        } else {
            ExceptionHandlerElement root = (ExceptionHandlerElement) this.context.l.get(ObjectPool.KEY);
            if (root != null) {
                root.handleException(context, exception);
            } else {
                // sneakyThrow always throws itself, so this throw statement only satisfies Java's
                // flow rules; the original throwable escapes unwrapped, even a checked one.
                throw CoroutineExceptionHandlerImpl.<RuntimeException>sneakyThrow(exception);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
