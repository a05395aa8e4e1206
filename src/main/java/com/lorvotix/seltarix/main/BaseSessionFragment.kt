package com.lorvotix.seltarix.main

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import app.core.BaseFragment
import com.lorvotix.seltarix.analytics.ScreenName

/**
 * Base of the session screens (lobby, shell, role screens, chat and captions tabs): each names its
 * analytics screen and answers the shell's participants-list, exit-confirmation and stop-streaming
 * calls. Written from its callers (ChatFragment first); the role screens add what they override.
 * Over app.core.BaseFragment, so their `by viewModels()` get the wired view models.
 */
abstract class BaseSessionFragment(@LayoutRes contentLayoutId: Int = 0) : BaseFragment(contentLayoutId) {

    abstract val screenName: ScreenName

    abstract fun showParticipantsList()

    abstract fun shouldWeShowConfirmationFragment(): Boolean

    abstract fun stopStreaming()

    /**
     * Keeps the screen clear of the system bars (edge to edge): the toolbar moves below the status
     * bar, the content ends above the navigation bar.
     */
    protected fun updateRequiredMargins(content: View, toolbar: View) {
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = bars.top }
            content.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = bars.bottom }
            insets
        }
    }
}
