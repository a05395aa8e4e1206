/*
 * Value record for a finished continuation: the result, a cancel handler, an on-cancellation
 * callback, an idempotent-resume token and a cancel cause. Two factories build variants from bit
 * masks, and equals, hashCode and toString all cover the same five fields.
 */
package app.core;

public final class CompletedContinuation {

    public final Object result;

    public final CancelCallback cancelHandler;

    public final OnCancellationCallback onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelCallback cancelHandler, OnCancellationCallback onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Bits of mask clear arguments: 2 drops the handler, 4 the callback and 16 the cause, while
     * idempotentResume is always null here. For example, mask 6 keeps result and cause but leaves
     * handler and callback null.
     */
    public CompletedContinuation(Object result, CancelCallback handler, OnCancellationCallback callback, Throwable cancelCause, int mask) {
        this(result, (mask & 2) != 0 ? null : handler, (mask & 4) != 0 ? null : callback, (Object) null, (mask & 16) != 0 ? null : cancelCause);
    }

    /**
     * The mask works the opposite way from the constructor: bit 2 keeps the original handler and
     * bit 16 the original cause, ignoring the arguments. Result, onCancellation and
     * idempotentResume always come from the original, so mask 18 gives an equal copy.
     */
    public static CompletedContinuation copy(CompletedContinuation completedContinuation, CancelCallback cancelHandler, Throwable cancelCause, int mask) {
        Object result = completedContinuation.result;
        if ((mask & 2) != 0) {
            cancelHandler = completedContinuation.cancelHandler;
        }
        CancelCallback handler = cancelHandler;
        OnCancellationCallback callback = completedContinuation.onCancellation;
        Object idempotentResume = completedContinuation.idempotentResume;
        if ((mask & 16) != 0) {
            cancelCause = completedContinuation.cancelCause;
        }
        return new CompletedContinuation(result, handler, callback, idempotentResume, cancelCause);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        return Checks.areEqual(this.result, completedContinuation.result) && Checks.areEqual(this.cancelHandler, completedContinuation.cancelHandler) && Checks.areEqual(this.onCancellation, completedContinuation.onCancellation) && Checks.areEqual(this.idempotentResume, completedContinuation.idempotentResume) && Checks.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        // This is a base-31 polynomial over the five fields in declaration order, with null
        // counted as 0, so an instance with every field null hashes to 0.
        int hashResult = (result == null ? 0 : result.hashCode()) * 31;
        CancelCallback handler = this.cancelHandler;
        int hashHandler = (hashResult + (handler == null ? 0 : handler.hashCode())) * 31;
        OnCancellationCallback callback = this.onCancellation;
        int hashCallback = (hashHandler + (callback == null ? 0 : callback.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int hashResume = (hashCallback + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
        Throwable cause = this.cancelCause;
        return hashResume + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
