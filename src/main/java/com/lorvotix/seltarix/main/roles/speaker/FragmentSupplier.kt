/*
 * Wraps one fragment as a no-argument function that returns that same instance each call.
 */
package com.lorvotix.seltarix.main.roles.speaker

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
