package com.lorvotix.seltarix.main

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.core.view.WindowInsetsControllerCompat
import app.core.BaseFragment
import com.lorvotix.seltarix.main.ui.views.ToolbarView
import androidx.lifecycle.MutableLiveData
import androidx.core.view.WindowCompat
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.main.session.SessionController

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

    /** A back press in fullscreen leaves it (BackPressDelegate); screens without fullscreen do nothing. */
    open fun onDisableFullscreenButtonClicked() {}

    /** The language list was closed by a back press (BackPressDelegate); nothing to undo by default. */
    open fun onLanguagePickerCancelledExplicitly() {}

    /** The screen's running session, as the shell stops it before leaving; none by default. */
    open val session: SessionController? get() = null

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

    private var confirmation = true

    /** Whether leaving the screen asks for confirmation (the role screens clear it to leave at once). */
    val showConfirmation: Boolean get() = confirmation

    fun setShowConfirmation(show: Boolean) {
        confirmation = show
    }

    /** Reports the screen under its current analytics name. */
    fun trackCurrentScreen() {
        Analytics.trackScreen(this, screenName)
    }

    private fun setLightNavigationBar(light: Boolean) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = light
    }

    /** Connected: the dark session layout, light icons. */
    fun updateNavBarIconColorOnConnected() = setLightNavigationBar(false)

    fun updateNavBarIconColorOnDisconnected() = setLightNavigationBar(true)

    /** A panel (settings, a language list) opened over the screen: its light background, dark icons. */
    fun updateNavBarIconColorOnWidgetOpened() = setLightNavigationBar(true)

    /** The toolbar's navigation button asks the shell to show the settings panel. */
    protected fun bindToolbarButtons(toolbar: ToolbarView, settingsEvents: MutableLiveData<SettingsEvent>) {
        toolbar.setNavigationOnClickListener { settingsEvents.value = SettingsEvent.ControlsVisible(true) }
    }

    /**
     * After a panel over the screen closes: light navigation-bar icons (on the dark session
     * background) when [light], else dark ones.
     */
    fun updateNavBarIconColorOnWidgetClosed(light: Boolean) {
        val window = activity?.window ?: return
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !light
    }

    /**
     * The captions drawer: dragging its handle up or down opens or closes the captions list over
     * the video pager or the audio wave. In fullscreen the drawer starts closed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setCaptioningDrawerListener(
        layout: View,
        handle: View,
        pager: View,
        wave: View,
        captions: View,
        fullscreen: Boolean,
    ) {
        captions.visibility = if (fullscreen) View.GONE else View.VISIBLE
        var downY = 0f
        handle.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                MotionEvent.ACTION_UP -> {
                    captions.visibility = if (event.rawY < downY) View.VISIBLE else View.GONE
                    layout.requestLayout()
                }
            }
            true
        }
    }

    /** The page indicator steps aside (hides) while the captions layout is shown over it. */
    fun indicatorButtonsListener(layout: View, indicator: View) {
        layout.viewTreeObserver.addOnGlobalLayoutListener {
            indicator.visibility = if (layout.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }
    }
}
