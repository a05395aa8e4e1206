/*
 * These are the callbacks the enter-to-event flow uses to report a thrown error or a specific
 * access refusal.
 */
package com.lorvotix.seltarix.model.core.logic.usecase.entertoevent

interface EnterToEventErrorOutput {
    fun onException(e: Throwable)
    fun onModeratorAccessDenied()
    fun onLargeStreamsForNonAudienceDenied()
    fun onStreamIsBlocked()
    fun onStreamForAudienceIsBlocked()
}
