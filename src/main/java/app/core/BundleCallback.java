/*
 * Single-method callback that receives a Bundle when one is delivered.
 */
package app.core;

import android.os.Bundle;

public interface BundleCallback {
    void onBundleReceived(Bundle bundle);
}
