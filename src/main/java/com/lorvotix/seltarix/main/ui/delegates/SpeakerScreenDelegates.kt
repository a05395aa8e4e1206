package com.lorvotix.seltarix.main.ui.delegates

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.views.CompactButtonView

/**
 * The publishing screens' bindings of their session to their views (FragmentSpeaker.onViewCreated).
 * Written from that caller.
 */

/**
 * With a language list, the incoming-language button opens it with the session's languages (the
 * button's own click otherwise stays); a pick runs [onSelected], the list's back button
 * [onCancelled].
 */
fun Fragment.bindIncomingLanguagePicker(
    button: CompactButtonView,
    languageList: WidgetLanguageList?,
    viewModel: BaseVmSession<*>,
    onSelected: (LanguageInfo) -> Unit,
    onCancelled: () -> Unit,
) {
    val list = languageList ?: return
    list.onCancelClicked = object : app.core.Action {
        override fun invoke(): Any {
            list.hide()
            onCancelled()
            return Unit
        }
    }
    button.setOnClickListener {
        list.showLanguages(null, { onSelected(it) }, viewModel.currentLanguage, viewModel.getLanguages(), false)
        list.show()
    }
}

/** The session's inform messages appear in [message] while the screen is idle. */
fun Fragment.bindInformMessages(
    viewState: SpeakerViewStateDelegate,
    message: TextView,
    messages: LiveData<String>,
) {
    messages.observe(viewLifecycleOwner) { text ->
        message.text = text
        if (text.isNullOrEmpty() || !viewState.isIdle()) message.hide() else message.show()
    }
}

/** When the session is closed, the session stops and the screen leaves ([exit]). */
fun Fragment.bindSessionEnd(
    viewModel: BaseVmSession<*>,
    exit: () -> Unit,
    closed: LiveData<Boolean>,
) {
    closed.observe(viewLifecycleOwner) { isClosed ->
        if (isClosed == true) {
            viewModel.stop()
            exit()
        }
    }
}

/** Shows the connection progress of the session's events (connect until connected or failed). */
class SessionProgress(private val fragment: Fragment) {
    var reconnecting: Boolean = false
        private set

    fun onEvent(event: EventSession) {
        reconnecting = event == EventSession.Reconnecting
    }
}

fun Fragment.createProgressDelegate(
    events: LiveData<EventSession>,
    viewModel: BaseVmSession<*>,
): SessionProgress {
    val progress = SessionProgress(this)
    events.observe(viewLifecycleOwner, progress::onEvent)
    return progress
}

/** Messages about the classroom's host in [message], shown while the screen is idle. */
class HostPresence(
    private val message: TextView,
    private val isIdle: () -> Boolean,
) {
    fun showMessage(@StringRes text: Int) {
        message.setText(text)
        message.visibility = if (isIdle()) View.VISIBLE else View.GONE
    }

    fun onHostPresent(present: Boolean) {
        if (present) message.hide()
    }
}

fun Fragment.createHostPresenceDelegate(
    message: TextView,
    viewState: SpeakerViewStateDelegate,
    isIdle: () -> Boolean,
    presence: LiveData<Boolean>,
): HostPresence {
    val delegate = HostPresence(message, isIdle)
    presence.observe(viewLifecycleOwner, delegate::onHostPresent)
    return delegate
}
