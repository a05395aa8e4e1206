package common

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelEvent
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.VideoContainer
import com.lorvotix.seltarix.main.extensions.formatLanguageName
import com.lorvotix.seltarix.main.ui.initWave
import com.lorvotix.seltarix.main.ui.WaveVisualization
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

// The interpreter screen's helpers (FragmentInterpreter), written from its calls: only what it uses.

/** What the shell asks of a role screen with controls over a video pager (taps, fullscreen, a deep link). */
interface ControlsVisibilityHost : VideoContainer {
    fun onScreenTapped()

    fun isSessionConnected(): Boolean

    fun onDisableFullscreenButtonClicked()

    fun onLanguagePickerCancelledExplicitly()

    fun prepareToExitBecauseOfDeepLink()
}

/** Streams of the session as the shell passes them on to the role screen. */
interface StreamEventsListener {
    fun onStreamReceived(
        streamId: String,
        connectionId: String,
        streamName: String,
        streamType: String,
        videoType: String,
        languageCode: String,
        role: String,
        connectionData: String,
        sessionId: String,
    )

    fun onStreamChanged(streamDescription: StreamDescription)
}

/** The screen's view exists: the settings panel starts from its defaults. */
class SettingsInitEvent : SettingsEvent

/** The event's settings, for the settings panel. */
class EventSettingsEvent(val event: ModelEvent) : SettingsEvent

/** The fixed entries of the captions language choice. */
object CaptioningLanguages {
    val OFF: LanguageInfo get() = LanguageSelectionDialog.offCaptionsLanguage

    val FLOOR: LanguageInfo get() = LanguageSelectionDialog.floorLanguage
}

/** Shows or hides a view in a ConstraintSet (applied later with applyTo). */
object ConstraintVisibility {
    fun show(constraintSet: ConstraintSet, view: View) {
        constraintSet.setVisibility(view.id, View.VISIBLE)
    }

    fun hide(constraintSet: ConstraintSet, view: View) {
        constraintSet.setVisibility(view.id, View.GONE)
    }
}

/** The audio wave: idle is flat (no audio), otherwise it moves. */
object WaveAnimations {
    fun setIdle(wave: WaveVisualization, idle: Boolean) {
        wave.initWave(idle)
    }
}

object ViewExtensions {
    /** A disabled-looking control is dimmed to half. */
    fun setEnabledAppearance(view: View, enabled: Boolean) {
        view.alpha = if (enabled) 1f else 0.5f
    }
}

/** The labels of the language buttons. */
object LanguageFormatter {
    fun displayText(name: String?): String = name?.formatLanguageName() ?: ""

    /**
     * Two of [languages] with the same name are told apart by the language's code, e.g.
     * "English (en-GB)".
     */
    fun appendLanguageInfo(language: LanguageInfo, text: String, languages: List<LanguageInfo>): String =
        if (languages.count { it.langName == language.langName } > 1) "$text (${language.langCode})" else text
}

/** Back to the normal look after fullscreen dimmed a control. */
fun View.resetStyle() {
    alpha = 1f
}
