/*
 * Creates a context-backed service on demand, with the kind chosen at construction. Kind 0 gives
 * the primary service and any other kind gives the secondary one. Both take the context from the
 * owner's component at create time.
 */
package app.core;

import android.content.Context;

public final class ContextServiceFactory implements ServiceProvider {

   public final int kind;
   public final ComponentHolder owner;

   public ContextServiceFactory(ComponentHolder owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object create() {
      switch (this.kind) {
         case 0:
            // The owner's component is cast to ContextHolder on each call, so it must be one
            // whenever create runs.
            Context ctx = ((ContextHolder) owner.component).context;
            return new PrimaryContextService(ctx);
         default:
            ctx = ((ContextHolder) owner.component).context;
            return new SecondaryContextService(ctx);
      }
   }
}
