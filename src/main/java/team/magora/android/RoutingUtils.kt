/*
 * Replaces the fragment in a container, tagging it and optionally its back-stack entry with its
 * class name.
 */
package team.magora.android

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

object RoutingUtils {
    fun showFragment(activity: AppCompatActivity,
                     savedInstanceState: Bundle?,
                     @IdRes containerViewId: Int,
                     fragment: Fragment,
                     addToBackStack: Boolean) {
        /**
         * On recreation the fragment manager restores the fragments and the back stack itself
         */
        if (savedInstanceState != null) return
        // commit runs inside apply so the back-stack entry is added before the transaction is
        // committed; the tag lets findFragmentByTag locate it by class name.
        activity.supportFragmentManager
                .beginTransaction()
                .replace(containerViewId, fragment, fragment.javaClass.name)
                .apply {
                    if (addToBackStack) addToBackStack(fragment.javaClass.name)
                    commit()
                }
    }
}
