package app.core

import androidx.fragment.app.Fragment
import com.lorvotix.seltarix.main.roles.main.VMMain

/**
 * The session shell as the captions tab sees it (CloseCaptionFragment.subtitleProvider): the role
 * screen whose caption lines the tab shows, and the shell's view model (the text and speaker handed
 * over between the captions screens).
 */
interface MainScreenListener {
    val mainScreen: Fragment
    val viewModel: VMMain
}
