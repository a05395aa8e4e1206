/*
 * Adapts the speaker's onLanguagePickerShown into a no-argument callback run on each invocation.
 */
package com.lorvotix.seltarix.main.roles.speaker

internal class LanguagePickerReference(private val receiver: FragmentSpeaker) : () -> Unit {
    override operator fun invoke() { receiver.onLanguagePickerShown() }
}
