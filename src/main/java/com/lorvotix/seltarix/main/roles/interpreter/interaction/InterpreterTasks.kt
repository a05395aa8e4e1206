package com.lorvotix.seltarix.main.roles.interpreter.interaction

import app.core.ConnectionEvent
import app.core.SessionCredentials
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// The coroutine bodies InterpreterViewModel launches (connectAsync, changeOutgoingLanguage,
// changeIncomingLanguage), from the older VmInterpreter's connectService and language changes.

/**
 * Fetches both tokens and connects the service. A missing incoming session throws; without an
 * outgoing session it ends after Connecting and the service is not connected.
 */
internal suspend fun connectServiceTask(vm: InterpreterViewModel, service: ServiceInterpreter) = coroutineScope {
    vm.connectionEvents.emit(ConnectionEvent.CONNECTING)
    val incomingSession = vm.findSessionForLanguage(vm.currentLanguage)
        ?: throw IllegalStateException("Can't find IN-session with language code: ${vm.currentLanguage?.langCode}")
    val outgoingSession = vm.findSessionForLanguage(vm.selectedOutgoingLangInfo) ?: return@coroutineScope
    // Both token requests start before either is awaited, so the fetches overlap.
    val metaInLang = async(Dispatchers.IO) { vm.connectServiceIncomingSessionToken(incomingSession) }
    val metaOutLang = async(Dispatchers.IO) { vm.connectServiceOutgoingSessionToken(outgoingSession) }
    service.connect(
        SessionCredentials(incomingSession.streamSessionId, metaInLang.await()),
        SessionCredentials(outgoingSession.streamSessionId, metaOutLang.await()),
        vm.currentLanguage,
        vm.selectedOutgoingLangInfo,
    )
}

/**
 * Moves the outgoing session to [languageInfo], then leaves the previous outgoing language's
 * session. [notify] confirms a moderator's switch.
 */
internal suspend fun changeOutgoingLanguageTask(
    vm: InterpreterViewModel,
    languageInfo: LanguageInfo,
    service: ServiceInterpreter,
    notify: Boolean,
) = coroutineScope {
    val incomingSession = vm.findSessionForLanguage(vm.currentLanguage)
        ?: throw IllegalStateException("Can't find IN-session with language code: ${vm.currentLanguage?.langCode}")
    // Falls back to an empty session when the language has none.
    val outgoingSession = Ref.ObjectRef<ModelSession>().also {
        it.element = vm.findSessionForLanguage(languageInfo) ?: ModelSession(
            0, "", "", Language(languageInfo.langName, languageInfo.langCode), false, "", emptyList<Any>(), true
        )
    }
    val metaInLang = async(Dispatchers.IO) { vm.changeOutgoingLanguageIncomingSessionToken(incomingSession) }
    val metaOutLang = async(Dispatchers.IO) { vm.changeOutgoingLanguageOutgoingSessionToken(outgoingSession) }
    service.changeOutgoingSession(
        SessionCredentials(incomingSession.streamSessionId, metaInLang.await()),
        SessionCredentials(outgoingSession.element.streamSessionId, metaOutLang.await()),
    )
    service.setOutgoingLanguage(languageInfo)
    vm.findSessionForLanguage(vm.lastOutgoingLanguage)?.streamSessionId?.let { service.leaveSession(it) }
    if (notify) {
        service.notifyLanguageChanged()
    }
}

/**
 * Moves the incoming session to [languageInfo]. When the outgoing language was moved with it
 * ([outgoingChanged]), both languages switch in one call; otherwise the previous incoming
 * language's session is left. [notify] confirms a moderator's switch.
 */
internal suspend fun changeIncomingLanguageTask(
    vm: InterpreterViewModel,
    languageInfo: LanguageInfo,
    outgoingChanged: Ref.BooleanRef,
    service: ServiceInterpreter,
    notify: Boolean,
    oldLang: Ref.ObjectRef<LanguageInfo?>,
) = coroutineScope {
    val incomingSession = vm.findSessionForLanguage(languageInfo)
        ?: throw IllegalStateException("Can't find IN-session with language code: ${languageInfo.langCode}")
    val outgoingSession = vm.findSessionForLanguage(vm.selectedOutgoingLangInfo)
        ?: throw IllegalStateException("Can't find OUT-session with language code: ${vm.selectedOutgoingLangInfo?.langCode}")
    val metaInLang = async(Dispatchers.IO) { vm.changeIncomingLanguageIncomingSessionToken(incomingSession) }
    val metaOutLang = async(Dispatchers.IO) { vm.changeIncomingLanguageOutgoingSessionToken(outgoingSession) }
    val incoming = SessionCredentials(incomingSession.streamSessionId, metaInLang.await())
    val outgoing = SessionCredentials(outgoingSession.streamSessionId, metaOutLang.await())
    if (outgoingChanged.element) {
        vm.selectedOutgoingLangInfo?.let { outLang ->
            service.switchLanguages(languageInfo, outLang, oldLang.element!!)
            service.changeIncomingSession(incoming, outgoing)
        }
    } else {
        service.setIncomingLanguage(languageInfo)
        service.changeIncomingSession(incoming, outgoing)
        vm.findSessionForLanguage(vm.lastIncomingLanguage)?.streamSessionId?.let { service.leaveSession(it) }
    }
    if (notify) {
        service.notifyLanguageChanged()
    }
}
