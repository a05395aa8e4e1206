/*
 * Cache entry whose createValue wraps the stored parent navigator and composable lambda in a new
 * ComposeDestinationNode. build returns the base class result cast to ComposeDestinationNode, so
 * any other node type throws there.
 */
package app.core;

public final class ComposeValueEntry extends BaseCacheEntry {
   public final DestinationNavigator parent;
   public final androidx.compose.runtime.internal.a composableLambda;

   public ComposeValueEntry(DestinationNavigator parent, String tag, androidx.compose.runtime.internal.a composableLambda) {
      super(parent, tag);
      this.parent = parent;
      this.composableLambda = composableLambda;
   }

   @Override
   public final DestinationNode build() {
      return (ComposeDestinationNode)super.build();
   }

   @Override
   public final DestinationNode createValue() {
      return new ComposeDestinationNode(this.parent, this.composableLambda);
   }
}
