/*
 * Holds the exit routes out of FragmentMfa. Each route resets the app step to DEFAULT, starts the
 * next screen and finishes the hosting activity.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.ui

import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.view.isAudience
import com.lorvotix.seltarix.vvm.screen.Screen

private const val ARG_ROOM = "ARG_ROOM"

internal fun FragmentMfa.goBackToLogin() {
    Seltarix.setAppStep(Seltarix.AppStep.DEFAULT)
    requireActivity().startActivity(Screen.Login.EnterTokenActivity().getActivityIntent(requireContext()))
    requireActivity().finish()
}

internal fun FragmentMfa.navigateToEvent() {
    Seltarix.setAppStep(Seltarix.AppStep.DEFAULT)
    requireActivity().apply {
        startActivity(Screen.Main.ManageEvent().getActivityIntent(this))
        // Audience users also get the language selection screen, which is started after
        // ManageEvent so that it appears on top of it.
        if (room.userRole.isAudience()) {
            startActivity(
                Screen.Main.SelectLanguage(
                    StreamDirection.INCOMING,
                    "",
                    room.userRole
                ).getActivityIntent(requireContext())
            )
        }
        finish()
    }
}
