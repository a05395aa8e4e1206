/*
 * Keeps the subscription flag in memory and calls every listener with the current value on each
 * setSubscribed.
 */
package com.lorvotix.seltarix.data.service

class MemoryIncomingVideoSubscriptionStorage(subscribed: Boolean = false) :
    IncomingVideoSubscriptionStorage {

    private var isSubscribed: Boolean = subscribed

    private val subscriptionStatusChangeListeners = mutableListOf<(Boolean) -> Unit>()

    override fun subscribed(): Boolean = isSubscribed

    /**
     * Listeners are notified even when the value is unchanged. For example, calling
     * setSubscribed(false) twice notifies them twice.
     */
    override fun setSubscribed(subscribed: Boolean) {
        isSubscribed = subscribed
        notifySubscriptionStatusChanged()
    }

    override fun addSubscriptionStatusChangeListener(listener: (Boolean) -> Unit) {
        subscriptionStatusChangeListeners.add(listener)
    }

    /**
     * Removal matches by equality, so the same lambda instance that was added must be passed. If a
     * listener was added twice, one call removes only one entry.
     */
    override fun removeSubscriptionStatusChangeListener(listener: (Boolean) -> Unit) {
        subscriptionStatusChangeListeners.remove(listener)
    }

    private fun notifySubscriptionStatusChanged() = subscriptionStatusChangeListeners.forEach {
        it.invoke(isSubscribed)
    }
}
