/*
 * Pushes each audio level value straight into the audio level view of the bound fragment's
 * binding, with no scaling or filtering.
 */
package com.lorvotix.seltarix.main.roles.audience

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AudioLevelHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Float) -> Any? {
    override operator fun invoke(audioLevel: Float) {
        val fragment = receiver as FragmentAudienceAudioSession
        fragment.binding.audioLevelView.level = audioLevel
    }

}
