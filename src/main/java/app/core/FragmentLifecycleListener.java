/*
 * Single-method callback that receives a fragment manager and a fragment.
 */
package app.core;

import androidx.fragment.app.Fragment;

public interface FragmentLifecycleListener {
    void onFragmentViewCreated(androidx.fragment.app.v fragmentManager, Fragment f);
}
