package com.lorvotix.seltarix.main.roles.captions.interaction

import androidx.lifecycle.viewModelScope
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The bodies of VmCaptions' coroutines (the compiler's VmCaptions$1 and
 * VmCaptions$initSignalServiceSubscriptions$1).
 */

/** A preselected language: the session connects 500 ms after LoadingState, unless the view model is cleared first. */
internal fun VmCaptions.connectAfterLoading() = viewModelScope.launch {
    delay(500L)
    connect()
}

/** The service's signals go to the view model's collector for as long as the scope lives. */
internal fun CoroutineScope.collectServiceSignals(vmCaptions: VmCaptions, service: ServiceCaptioning) = launch {
    service.messageFlow.collect(vmCaptions.languageCollector)
}

/** The captions languages of the event (BaseVmSession.getCaptionLanguages), the choices offered. */
internal fun VmCaptions.captionLanguages() = getCaptionLanguages()

/**
 * The captions screen's choice of a language: the session connects first if it is not running,
 * then the service follows the language (its captions are fetched and its topic subscribed).
 */
internal fun VmCaptions.updateEventGettingInterpretedStream(language: LanguageInfo) {
    if (!isServiceRunning) connect()
    captioningService?.changeLanguage(language)
}
