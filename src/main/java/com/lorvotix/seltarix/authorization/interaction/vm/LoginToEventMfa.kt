package com.lorvotix.seltarix.authorization.interaction.vm

import androidx.lifecycle.viewModelScope
import app.core.DebugFlags
import app.core.ErrorMessage
import app.core.LobbyEvent
import app.core.LoggerHolder
import app.core.MfaConverter
import app.core.MfaExceptionHandler
import app.core.hasFlag
import app.core.reportAuthError
import com.lorvotix.seltarix.authorization.rest.EntityLoginInfo
import kotlinx.coroutines.launch

internal suspend fun MfaViewModel.loginToEventMfa(eventId: String, userName: String, pin: String?, password: String?) {
    val mfa = MfaConverter.convert(MfaViewModel.mfaConverter, phoneOrEmail, screenParams.mfa)
    val loginResult = loginUseCase.loginMfa(mfa, phoneOrEmail, eventId, userName, pin, password)
    val togglesResult = resendUseCase.checkToggles()
    togglesResult.error?.let {
        LoggerHolder.instance.warn("Can't fetch toggles because of: $it")
    }
    if (hasFlag(storage.getAllPreferences())) {
        val isLobbyUser = (loginResult.data as? EntityLoginInfo)?.role == "UI_SPEAKER_IN_LOBBY"
        if (isLobbyUser) {
            if (loginResult.data is EntityLoginInfo) {
                events.post(LobbyEvent((loginResult.data as EntityLoginInfo).eventData))
            }
            return
        }
    }
    if (loginResult.data != null) {
        loginJob?.cancel()
        loginJob = viewModelScope.launch(MfaExceptionHandler(this)) {
            onLoginMfaInfoReceived()
        }
    }
    loginResult.error?.let {
        events.post(ErrorMessage(mapErrorToMessage(it)))
        if (DebugFlags.isDebug) {
            reportAuthError(it)
        }
    }
}
