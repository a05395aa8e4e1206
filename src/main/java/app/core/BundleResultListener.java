/*
 * Callback receiving a Bundle result together with its string request key.
 */
package app.core;

import android.os.Bundle;

public interface BundleResultListener {

    void onResult(String requestKey, Bundle result);
}
