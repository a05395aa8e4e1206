/*
 * Routes one caption to the widget whose language matches it, keeps a bounded history of text
 * captions per language, and, for a chairperson, adds the caption text to stored caption data. The
 * caption's language code is compared without regard to case, first with the first chosen language
 * and then with the second; a caption matching neither is shown nowhere. The chairperson path
 * launches a one-time clear and restart. It then builds a fragment that starts with a header when
 * the request id changes, and launches storage only when a token is present.
 */
package com.lorvotix.seltarix.main.roles.translator

import android.text.Html
import android.text.SpannableStringBuilder
import androidx.lifecycle.viewModelScope
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun FragmentTranslator.routeCaptioning(captioning: Subtitle) {
    val firstLangCode = viewModel.stateFlow.value.firstLanguage?.langCode
    val secondLangCode = viewModel.stateFlow.value.secondLanguage?.langCode
    
    // Both subtitle kinds carry a language code; as an expression, this when must cover every
    // Subtitle subtype to compile.
    val subtitleLanguageCode: String = when (captioning) {
        is TextSubtitle -> captioning.languageCode
        is SpeechSubtitle -> captioning.languageCode
    }

    when {
        // If both languages share a code, only this first branch runs; a null language code never
        // matches.
        subtitleLanguageCode.equals(firstLangCode, ignoreCase = true) -> {
            firstCaptioningWidget?.showSubtitle(captioning)
            val previousCaptioning = viewModel.recentLanguages1
            if (!viewModel.state.value.firstLanguageHasCaptions) {
                viewModel.state.update { it.copy(firstLanguageHasCaptions = true) }
            }
            if (captioning is TextSubtitle) {
                previousCaptioning.add(captioning)
                // Keeps at most 100 text captions: the 101st add evicts the oldest entry at index
                // 0.
                if (previousCaptioning.size > 100) previousCaptioning.removeAt(0)
            }
        }
        subtitleLanguageCode.equals(secondLangCode, ignoreCase = true) -> {
            secondCaptioningWidget?.showSubtitle(captioning)
            val previousCaptioning = viewModel.recentLanguages2
            if (!viewModel.state.value.secondLanguageHasCaptions) {
                viewModel.state.update { it.copy(secondLanguageHasCaptions = true) }
            }
            if (captioning is TextSubtitle) {
                previousCaptioning.add(captioning)
                if (previousCaptioning.size > 100) previousCaptioning.removeAt(0)
            }
        }
    }
    
    val translator = vmTranslator
    val store = translator.preferenceStore
    
    if (store.isChairperson()) {
        // The flag is set right after the launch, so the clear is launched only once even though
        // it finishes later.
        if (!translator.captionsCleared) {
            translator.viewModelScope.launch {
                translator.clearCaptioningDataAndRestart()
            }
            translator.captionsCleared = true
        }

        if (captioning !is TextSubtitle) return

        // Track whether the caption text starts with a right-to-left character
        val oldIsStarted = translator.isStarted
        // Empty text gives false; text starting with an Arabic or Hebrew letter gives true, and
        // text starting with a Latin letter gives false.
        translator.isStarted = captioning.text.firstOrNull()?.let {
            val directionality = Character.getDirectionality(it)
            directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
        } ?: false
        // A change of direction first stores a lone newline, separating the runs.
        if (oldIsStarted != translator.isStarted) {
            val fragmentSeparator = SpannableStringBuilder("\n")
            store.getToken()?.let { token ->
                translator.viewModelScope.launch { translator.storeCaptionsData(token, fragmentSeparator)  }
            }
        }
        
        val fragment = SpannableStringBuilder()

        // A new request id, for example 7 after 6, puts a newline and a "[7]:" header line before
        // the text.
        if (translator.lastRequestId != captioning.requestId) {
            translator.lastRequestId = captioning.requestId
            fragment.append("\n")
            val requestKey = "[${translator.lastRequestId}]:\n"
            fragment.append(requestKey)
        }
        
        // Legacy mode parses the caption markup into styled spans that are appended to the
        // fragment.
        val html = Html.fromHtml(captioning.text, Html.FROM_HTML_MODE_LEGACY)
        fragment.append(html)
        
        store.getToken()?.let { token ->
            translator.viewModelScope.launch {
                translator.storeCaptionsData(token, fragment)
            }
        }
    }
}
