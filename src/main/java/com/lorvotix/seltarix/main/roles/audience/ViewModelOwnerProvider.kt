/*
 * Returns the fragment itself as an untyped Any owner reference.
 */
package com.lorvotix.seltarix.main.roles.audience

class ViewModelOwnerProvider(private val session: FragmentAudienceAudioSession) : () -> Any {
    override fun invoke(): Any = session
}
