/*
 * Creates two static instances of the runtime's internal a class at class load, each from a fixed
 * integer, a ComposableBodies body and false.
 */
package app.core;

/** Compose lambdas. */
public abstract class ComposeLambdas {
  public static final androidx.compose.runtime.internal.a firstLambda =
      new androidx.compose.runtime.internal.a(954879418, ComposableBodies.firstBody, false);
  public static final androidx.compose.runtime.internal.a secondLambda =
      new androidx.compose.runtime.internal.a(1918065384, ComposableBodies.secondBody, false);
}
