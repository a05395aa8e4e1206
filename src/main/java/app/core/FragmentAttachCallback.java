/*
 * Forwards each fragment view-created notification to the host fragment's onAttachFragment,
 * passing the child fragment. The FragmentManager argument is unused.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentAttachCallback implements FragmentAttachListener {
    public final Fragment host;

    public FragmentAttachCallback(Fragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f) {
        this.host.onAttachFragment(f);
    }
}
