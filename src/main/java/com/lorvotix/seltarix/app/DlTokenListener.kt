/*
 * Takes the parameters that Branch passes back after session initialization and delivers a login
 * token to the app. Each callback re-registers a TokenHolder as a recursive fragment lifecycle
 * callback and reads the token, falling back to alternativeToken. When there is no error and the
 * token passes isValidToken, the token is stored in the holder. It is then given to the deepest
 * current fragment if that fragment is a TokenReceiver. If no fragment exists at all, the app
 * navigates to login with the token instead. Any other fragment receives nothing directly.
 */
package com.lorvotix.seltarix.app

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.utils.isValidToken
import app.core.LoggerHolder
import common.TokenHolder
import common.TokenHostFragment
import common.TokenReceiver
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

class DlTokenListener(private val activity: AppMainActivity) : Branch.BranchReferralInitListener {

    private val tokenHolder = TokenHolder()

    override fun onInitFinished(params: JSONObject?, error: BranchError?) {
        LoggerHolder.logger.debug("params present: ${params != null}, error: $error")
        // When params is null, the method returns before the holder is registered.
        if (params == null) return

        val supportFragmentManager = activity.supportFragmentManager
        // Unregistering first keeps repeated init callbacks from adding the holder twice; true
        // also covers child fragments.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(tokenHolder)
        supportFragmentManager.registerFragmentLifecycleCallbacks(tokenHolder, true)
        // isNull is true when the key is missing or holds JSON null; optString returns an empty
        // string for keys that are missing.
        val token = if (!params.isNull("token")) params.optString("token") else params.optString("alternativeToken")
        val ad = params.optString("ad")
        val source = params.optString("source")
        val username = params.optString("username")
        val packagename = params.optString("packagename")
        val packageactivity = params.optString("packageactivity")
        if (error == null && isValidToken(token)) {
            tokenHolder.setToken(token)

            // findNavController throws when no NavController is found, so the method stops here,
            // but the token has already been stored in the holder.
            val navController = runCatching {
                Navigation.findNavController(activity, R.id.nav_host_fragment)
            }.getOrNull() ?: return

            val fragment = findCurrentFragment(supportFragmentManager)

            if (fragment is TokenReceiver) {
                fragment.onTokenReceived(token, ad, source, username, packagename, packageactivity)
            } else if (fragment == null) {
                // popUpTo main_nav_graph with inclusive set to true removes the whole graph from
                // the back stack, so Back does not return to earlier screens.
                navController.navigate(R.id.login, bundleOf("token" to token), navOptions {
                    popUpTo(R.id.main_nav_graph) {
                        inclusive = true
                    }
                })
            }
        }
    }

    /**
     * Walks down from the last top-level fragment through each last child fragment. For example,
     * with a NavHost whose last child A hosts a TokenHostFragment, the walk returns A.
     */
    fun findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
        var topFragment = fragmentManager.fragments.lastOrNull() ?: return null

        // Descend until there is no further fragment or a TokenHostFragment is reached
        while (true) {
            // A fragment with no child fragments is the deepest one and is returned.
            val lastFragment = topFragment.childFragmentManager.fragments.lastOrNull() ?: return topFragment

            if (lastFragment is TokenHostFragment) {
                return topFragment
            } else {
                topFragment = lastFragment
            }
        }
    }
}
