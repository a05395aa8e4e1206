package app.core

import android.content.Context
import androidx.fragment.app.Fragment
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.clearKeepScreenOn
import com.lorvotix.seltarix.main.extensions.formatLanguageName
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.keepScreenOn
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.ui.WaveVisualization

/*
 * The audio audience screen's helpers (SessionEventHandler's calls), over the session screens'
 * own helpers.
 */

/** The language as the language button shows it; no language shows nothing. */
fun LanguageInfo?.formatLanguageName(context: Context): String = this?.langName?.formatLanguageName() ?: ""

/** What the chat knows of the listener: the language code (VmChat.updateUserDetailes). */
fun LanguageInfo?.buildUserDetails(context: Context): String? = this?.langCode

/** The screen stays on while connected. */
fun Fragment.onConnected() = keepScreenOn()

fun Fragment.onDisconnected() = clearKeepScreenOn()

/** The level view of the screen goes flat (no level) or back to the live level. */
object FlatModeHelper {
    fun applyFlatMode(view: WaveVisualization, flat: Boolean) {
        view.setFlatMode(flat)
    }
}

/**
 * The incoming-language list over the shell's WidgetLanguageList, opened as
 * bindIncomingLanguagePicker opens it: a pick runs [show], the list's back button hides it and runs
 * [onIncomingLanguagesClosed]. While connecting or muted ([isLoading], [isBlocked]) it stays
 * closed, as the captioning picker is disabled while loading; without a list nothing happens.
 */
fun FragmentAudienceAudioSession.showLanguages(
    isLoading: Boolean,
    isBlocked: Boolean,
    incomingLanguages: List<LanguageInfo>,
    onIncomingLanguagesClosed: () -> Unit,
    show: (LanguageInfo) -> Unit,
) {
    val list = languageList ?: return
    if (isLoading || isBlocked) return
    list.onCancelClicked = object : Action {
        override fun invoke(): Any {
            list.hide()
            onIncomingLanguagesClosed()
            return Unit
        }
    }
    list.showLanguages(null, { show(it) }, list.lastSelectedLanguage, incomingLanguages, false)
    list.show()
}
