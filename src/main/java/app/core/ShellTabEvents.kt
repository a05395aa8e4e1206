package app.core

import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvotix.seltarix.core.language.LanguageListModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.TabCommunicationEvent
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.seltarix.seltarix.R

/*
 * What the role screens report to the session shell on its tab events, as MainFragment's
 * SubscribeToEventsHandler reads them (written from the handler, with only the members it reads).
 */

/** The info sheet is asked for on [screen]'s behalf. */
data class InfoDialogRequest(val screen: String)

/** The role screen's session has started: the shell listens to its view model's events. */
object SessionStartedEvent

/** Captions came on for the role; the toast about them shows once. */
object CaptionsEnabledEvent

/** Leave for login with an error. */
data class LoginErrorEvent(val title: String, val description: String)

/**
 * Leave for login after a forced logout or the event's end, with the texts of the interpreter's
 * LogoutAlert/EventEndedAlert; null for any other signal.
 */
fun IncomingSignal.toLoginError(context: Context): LoginErrorEvent? = when (this) {
    is IncomingSignal.HostForceLogout -> LoginErrorEvent(context.getString(R.string.logged_out_host_title), context.getString(R.string.logged_out))
    is IncomingSignal.ModeratorForceLogout -> LoginErrorEvent(context.getString(R.string.logged_out_support_title), context.getString(R.string.logged_out))
    is IncomingSignal.EventEnded -> LoginErrorEvent(context.getString(R.string.logged_out_event_ended_title), context.getString(R.string.logged_out_event_ended))
    else -> null
}

/** Leave for login to join again from a file, with its token and PIN. */
data class FileLoginEvent(val fileName: String?, val savedToken: String?, val pin: String?)

/** Leave for login offering [token] again. */
data class SavedTokenEvent(val token: String?)

/** Leave for login, which shows the event's survey. */
data class SurveyLinkEvent(val surveyLink: String?)

/** The interpreter's incoming-language picker. */
data class InterpreterIncomingLanguageChange(
    val incomingLanguage: LanguageInfo?,
    val languages: List<LanguageInfo>,
    val selectedLanguage: LanguageInfo,
)

/** The captions-language picker of the screen in [activeState]. */
data class CaptioningLanguageChange(
    val currentLanguageInfo: LanguageInfo,
    val languageList: List<LanguageInfo>,
    val activeState: ActiveState,
)

/** The captions-language picker with the captions languages added to the event. */
data class CaptioningDynamicLanguageChange(
    val currentLanguageInfo: LanguageInfo,
    val languageList: List<LanguageListModel>,
)

/** The participants list, as the participants' JSON (the RMTC and translator screens send it on their tab channel). */
data class ParticipantListEvent(val participantsJson: String?) : TabCommunicationEvent

data class ParticipantAddedEvent(val id: String?, val name: String?, val isMaster: Boolean)

data class ParticipantRemovedEvent(val id: String?, val name: String?, val isMaster: Boolean)

/** The participants button shows or hides. */
data class ParticipantsVisibilityEvent(val visible: Boolean)

/** The info sheet's buttons (the sheet only dismisses itself; [case] names the caller's button). */
class CancelClickHandler(val fragment: MainFragment, val case: Int)

/**
 * The options the shell leaves with: its whole back stack goes ([case] names the caller's
 * destination: login, or the translator's mode selector).
 */
class NavOptionsAction(private val navController: NavController, val case: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(navController.graph.id) { inclusive = true }
    }
}

/** The stored language lists (JSON) as the pickers take them. */
class LanguageListTypeToken : TypeToken<List<LanguageInfo>>()

object LanguageJsonParser {
    fun parseLanguage(json: String?): LanguageInfo? =
        if (json.isNullOrEmpty()) null else Gson().fromJson(json, LanguageInfo::class.java)

    fun parseLanguageList(json: String?): MutableList<LanguageInfo> =
        if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson<List<LanguageInfo>>(json, LanguageListTypeToken().type)?.toMutableList() ?: ArrayList()
}

fun <T> Collection<T>.toArrayList(): ArrayList<T> = ArrayList(this)
