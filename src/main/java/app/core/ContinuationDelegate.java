/*
 * Lets a session controller continuation wait on the mutex field's type. Cancellation, context,
 * resume and completion calls go straight to the wrapped controller. The two lock callbacks
 * differ: onLockAcquired always resumes with the unit value, while tryResume attempts a resume and
 * returns the token. Both write null into the static field s for this mutex and pass a handler
 * built around the mutex and this delegate.
 */
package app.core;

public final class ContinuationDelegate implements ContinuationHandle, SegmentWaiter {

    public final kotlinx.coroutines.sync.a mutex;
    public final SessionController continuation;

    public ContinuationDelegate(kotlinx.coroutines.sync.a mutex, SessionController continuation) {
        this.mutex = mutex;
        this.continuation = continuation;
    }

    @Override
    public final void onCancellationRequest(WaitSegment segment, int index) {
        this.continuation.onCancellationRequest(segment, index);
    }

    @Override
    public final void onLockAcquired(Object value, CancellationCallback onCancellation) {
        // The field is written before the continuation is resumed, so the write happens on every
        // call.
        kotlinx.coroutines.sync.a.s.set(this.mutex, null);
        DispatchLambda function0 = new DispatchLambda(25, this.mutex, this);
        SessionController continuation = this.continuation;
        // Resumes in the continuation's own resumeMode, with a handler wrapping a dispatch lambda
        // built from the mutex and this delegate.
        continuation.resumeWithMode(UnitValue.INSTANCE, continuation.resumeMode, new ResumeHandler(0, function0));
    }

    @Override
    public final ResumeToken tryResume(Object value, CancellationCallback onCancellation) {
        UnitValue unit = (UnitValue) value;
        kotlinx.coroutines.sync.a mutex;
        ResumeHandler function1 = new ResumeHandler(mutex = this.mutex, this);
        ResumeToken tryResume = this.continuation.tryResumeWith(unit, function1);
        // The field is written only when a token comes back; a null result leaves it unchanged and
        // is returned to the caller as is.
        if (tryResume != null) {
            kotlinx.coroutines.sync.a.s.set(mutex, null);
        }
        return tryResume;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.continuation.context;
    }

    @Override
    public final boolean cancel(Throwable cause) {
        return this.continuation.cancel(cause);
    }

    @Override
    public final void completeResume(Object token) {
        this.continuation.completeResume(token);
    }

    @Override
    public final void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }
}
