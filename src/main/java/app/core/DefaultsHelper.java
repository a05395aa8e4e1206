/*
 * Supplies scroll helpers: the default animation spec and a delta clamp relative to a range.
 */
package app.core;

public interface DefaultsHelper {

   static Defaults DEFAULTS = Defaults.INSTANCE;

   /**
    * When the step moves past the range, the smaller-magnitude of the step and the overshoot is
    * returned, and otherwise 0. For example, maxDelta 10, currentValue 5 and range 12 give 15 >
    * 12, so the result is 3.
    */
   default float clampedDelta(float maxDelta, float currentValue, float range) {
      float minDelta = currentValue + maxDelta;
      return (maxDelta < 0.0F || minDelta > range) && (maxDelta >= 0.0F || minDelta <= range)
              ? (Math.abs(maxDelta) < Math.abs(minDelta - range) ? maxDelta : minDelta - range)
              : 0.0F;
   }

   default ScrollAnimationSpec createDefaultSpec() {
      return Defaults.channel;
   }
}
