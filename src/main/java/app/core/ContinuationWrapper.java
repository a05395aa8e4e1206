/*
 * Wraps a Resumable together with a RunContext. Each resume goes straight to the wrapped delegate,
 * while the context reported is the one stored here and not the delegate's.
 */
package app.core;

public final class ContinuationWrapper implements Resumable, CoroutineFrame {
   public final Resumable delegate;
   public final RunContext context;

   public ContinuationWrapper(Resumable delegate, RunContext context) {
      this.delegate = delegate;
      this.context = context;
   }

   @Override
   public final CoroutineFrame getCallerFrame() {
      Resumable delegate = this.delegate;
      CoroutineFrame frame;
      if (delegate instanceof CoroutineFrame) {
         frame = (CoroutineFrame)delegate;
      } else {
         frame = null;
      }

      return frame;
   }

   @Override
   public final RunContext getContext() {
      return this.context;
   }

   @Override
   public final void resumeWith(Object result) {
      this.delegate.resumeWith(result);
   }
}
