/*
 * Declares storage for the incoming-video subscription flag, with listeners notified of changes.
 */
package com.lorvotix.seltarix.data.service

interface IncomingVideoSubscriptionStorage {
    fun subscribed(): Boolean
    fun setSubscribed(subscribed: Boolean)
    fun addSubscriptionStatusChangeListener(listener: (Boolean) -> Unit)
    fun removeSubscriptionStatusChangeListener(listener: (Boolean) -> Unit)
}
