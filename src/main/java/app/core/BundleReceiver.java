/*
 * Binder stub that receives one Bundle from a remote caller and hands it to a waiting thread. A
 * transaction with code 1 reads the Bundle and passes it to onBundleReceived. That method stores
 * the Bundle and sets done under the monitor of result, then wakes a waiter. awaitBundle blocks on
 * the same monitor until then or until the timeout. extractValue separately reads key "r" from a
 * Bundle and casts it to the expected type.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleReceiver extends BinderStub implements IBundleReceiver {

  /**
   * Holds the delivered Bundle. Its monitor also guards done and serves as the wait/notify lock
   * for both sides.
   */
  public final AtomicReference result = new AtomicReference();

  /**
   * Set once a Bundle has arrived, so a later awaitBundle returns at once instead of waiting.
   */
  public boolean done;

  public BundleReceiver() {
    super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
  }

  /**
   * A null Bundle or a missing "r" gives null. A value of the wrong type logs both type names and
   * rethrows the ClassCastException.
   */
  public static final Object extractValue(Bundle extras, Class expectedType) {
    if (extras == null) {
      return null;
    }
    Object value = extras.get("r");
    if (value == null) {
      return null;
    }
    try {
      return expectedType.cast(value);
    } catch (ClassCastException cce) {
      String actualType = value.getClass().getCanonicalName();
      String expectedTypeName = expectedType.getCanonicalName();
      LogInstrumentation.w("AM",
              StringUtils.concat("Unexpected object type. Expected, Received: ",
                      expectedTypeName, ", ", actualType), cce);
      throw cce;
    }
  }

  @Override
  public final void onBundleReceived(final Bundle bundle) {
    final AtomicReference lock = this.result;
    synchronized (lock) {
      try {
        result.set(bundle);
        done = true;
      } finally {
        // Wakes one thread blocked in awaitBundle on the same monitor.
        result.notify();
      }
    }
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply) {
    // Only code 1 is handled; any other code returns false and is reported as not handled.
    if (code == 1) {
      Bundle bundle = (Bundle) ParcelHelpers.readTyped(data, Bundle.CREATOR);
      ParcelHelpers.ensureFullyRead(data);
      onBundleReceived(bundle);
      reply.writeNoException();
      return true;
    }
    return false;
  }

  public final Bundle awaitBundle(long timeoutMs) {
    final AtomicReference lock = this.result;
    synchronized (lock) {
      // Waits at most once; the result may still be missing afterwards.
      if (!done) {
        try {
          // On interrupt it returns null; on timeout it falls through and returns whatever is
          // stored, possibly null.
          result.wait(timeoutMs);
        } catch (InterruptedException e) {
          return null;
        }
      }
      return (Bundle) result.get();
    }
  }
}
