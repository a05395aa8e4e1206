/*
 * Pushes every progress value from the service into the view model's caption font scale,
 * suspending while collection lasts.
 */
package com.lorvotix.seltarix.main.roles.translator

internal suspend fun subscribeProgress(
        serviceTranslator: ServiceTranslator,
        translator: VmTranslator,
) {
    serviceTranslator.progress.collect(
            translator.captionFontScale::setValue,
    )
}
