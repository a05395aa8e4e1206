/*
 * Exposes one shared instance whose get returns FeatureFlags from a provider built around a new
 * FeatureFlagsImpl; initialize forces one fetch.
 */
package app.core;

public final class SingletonProvider implements ValueSupplier {
  public static final SingletonProvider INSTANCE = new SingletonProvider();

  public final ValueSupplier provider = com.google.common.base.a.b(new FeatureFlagsImpl());

  public static void initialize() {
    // Just fetch.
    INSTANCE.get().getClass();
  }

  @Override
  public final FeatureFlags get() {
    return (FeatureFlags) provider.get();
  }
}
