package com.lorvotix.seltarix.main

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.lorvotix.seltarix.analytics.ScreenName

/**
 * Base of the session screens (role screens, chat and captions tabs): each names its analytics
 * screen and answers the shell's participants-list, exit-confirmation and stop-streaming calls.
 * Written from its callers (ChatFragment first); the role screens add what they override.
 */
abstract class BaseSessionFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    abstract val screenName: ScreenName

    abstract fun showParticipantsList()

    abstract fun shouldWeShowConfirmationFragment(): Boolean

    abstract fun stopStreaming()
}
