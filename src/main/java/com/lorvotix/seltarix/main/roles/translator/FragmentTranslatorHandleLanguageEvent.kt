/*
 * Routes language-change events for the translator fragment into one of two language slots. Before
 * applying a language, it records that language's code in the view model's recent list for the
 * same slot. The slot comes from pendingPicker. Values 1 and 2 pick a slot directly, and any other
 * value, including null, falls back to a default that depends on the event type.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.BaseChange
import app.core.CaptioningLanguageEvent
import app.core.EmptyEvent
import app.core.IncomingLanguageChange
import app.core.IncomingLanguageEvent
import app.core.LoggerHolder

internal fun FragmentTranslator.handleLanguageEvent(event: BaseChange) {
    when (event) {
        is IncomingLanguageChange -> {
            when (pendingPicker) {
                1 -> {
                    viewModel().pushRecentLanguage1(event.languageInfo.langCode)
                    applyFirstLanguage(event.languageInfo)
                }
                2 -> {
                    viewModel().pushRecentLanguage2(event.languageInfo.langCode)
                    applySecondLanguage(event.languageInfo)
                }
                else -> {
                    // When no picker is pending, or it holds any value other than 1 or 2, an
                    // IncomingLanguageChange goes to the first slot.
                    viewModel().pushRecentLanguage1(event.languageInfo.langCode)
                    applyFirstLanguage(event.languageInfo)
                }
            }
            // This is cleared after each change, so a later event with no open picker uses the
            // default slot.
            pendingPicker = null
        }
        is CaptioningLanguageEvent -> {
            when (pendingPicker) {
                1 -> {
                    viewModel().pushRecentLanguage1(event.languageInfo.langCode)
                    applyFirstLanguage(event.languageInfo)
                }
                2 -> {
                    viewModel().pushRecentLanguage2(event.languageInfo.langCode)
                    applySecondLanguage(event.languageInfo)
                }
                else -> {
                    // Unlike IncomingLanguageChange, a captioning change with no picker pending
                    // goes to the second slot.
                    viewModel().pushRecentLanguage2(event.languageInfo.langCode)
                    applySecondLanguage(event.languageInfo)
                }
            }
            pendingPicker = null
        }
        is IncomingLanguageEvent -> {
            // This applies the second language only when languageInfo is non-null. It pushes no
            // recent entry and leaves pendingPicker as it is.
            event.languageInfo?.let { applySecondLanguage(it) }
        }
        is EmptyEvent -> {
            // Cancels a pending pick without changing either language.
            pendingPicker = null
        }
        else -> LoggerHolder.logger.log("Unused event:$event")
    }
}
