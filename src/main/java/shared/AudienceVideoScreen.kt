package shared

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager2.widget.ViewPager2
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

// The audio+video audience screen's helpers (FragmentAudienceAudioVideoSession), written from its
// calls: only what it uses.

/** What the shell asks of the audience screen: taps on the video, another event tapped, stream descriptions. */
interface AudienceSessionListener {
    fun onVideoTapped()

    fun onEventTapped(
        eventName: String,
        eventUrl: String,
        url: String,
        customerIdentifier: String,
        userId: String,
        passcode: String?,
        accessToken: String?,
        confId: String?,
        departmentID: String,
    )

    fun onStreamDescription(description: StreamDescription)
}

/** What the shell asks of a role screen with fullscreen controls (leaving fullscreen, the picker, a deep link). */
interface SessionControlListener {
    fun onDisableFullscreenButtonClicked()

    fun onLanguagePickerCancelledExplicitly()

    fun prepareToExitBecauseOfDeepLink()
}

/** The captioning-language dialog's result key (the chosen incoming captioning language). */
object DialogUpdateCaptioningLanguageCommon {
    const val INCOMING_CAPTIONING_LANG_KEY = "INCOMING_CAPTIONING_LANG_KEY"
}

/** The listener tapped another event: the shell switches to it. */
class SessionChangeEvent(val eventName: String)

/** Background music blocked by the event, for the settings panel. */
class VolumeEvent(val blocked: Boolean) : SettingsEvent

/**
 * A single tap on the pager's pages runs [onTap]; with [consume] false the touch still reaches
 * the pages (swipes, clicks).
 */
@SuppressLint("ClickableViewAccessibility")
class PagerTapListener(pager: ViewPager2, onTap: () -> Unit, consume: Boolean) {
    private val detector = GestureDetector(pager.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return true
        }
    })

    init {
        pager.getChildAt(0).setOnTouchListener { _, event -> detector.onTouchEvent(event) && consume }
    }
}
