package com.lorvotix.seltarix.main.roles

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.main.roles.main.MainFragment

/**
 * Leaves the main graph for login and hands over the title and message under the keys "title" and
 * "message".
 */
fun MainFragment.goToLoginWithMessage(title: String, message: String) {
    val args = bundleOf(
        "title" to title,
        "message" to message
    )
    val navController = findNavController()
    // Pop the current destination, then open login with the whole main graph removed from the back stack
    navController.popBackStack()
    navController.navigate(
        R.id.login,
        args,
        navOptions {
            popUpTo(R.id.main_nav_graph) { inclusive = true }
        }
    )
}
