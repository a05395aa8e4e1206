/*
 * Turns phone-state broadcasts into idle, ringing and off-hook callbacks. A callback runs only
 * when the reported state differs from the last one seen. The last state is stored as a
 * TelephonyManager call-state constant. It starts at 0, which is CALL_STATE_IDLE, so an initial
 * IDLE broadcast triggers nothing. For example, IDLE is ignored, then RINGING fires doOnRinging, a
 * repeated RINGING is ignored and OFFHOOK fires doOnOffHook.
 */
package com.lorvotix.seltarix.data.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

class PhoneCallStateListener : BroadcastReceiver() {

    /**
     * Assigned by the owner. A callback left null is simply skipped.
     */
    var doOnIdle: (() -> Unit)? = null
    var doOnRinging: (() -> Unit)? = null
    var doOnOffHook: (() -> Unit)? = null

    private var currentState = 0

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == INTENT_FILTER_ACTION) {
            // A missing or unrecognised state matches no branch and leaves currentState unchanged.
            val state = intent.extras?.getString(TelephonyManager.EXTRA_STATE)
            // Callbacks fire only when the call state actually changes
            when (state) {
                TelephonyManager.EXTRA_STATE_IDLE -> if (currentState != TelephonyManager.CALL_STATE_IDLE) {
                    currentState = TelephonyManager.CALL_STATE_IDLE
                    onIdle()
                }
                TelephonyManager.EXTRA_STATE_OFFHOOK -> if (currentState != TelephonyManager.CALL_STATE_OFFHOOK) {
                    currentState = TelephonyManager.CALL_STATE_OFFHOOK
                    onOffHook()
                }
                TelephonyManager.EXTRA_STATE_RINGING -> if (currentState != TelephonyManager.CALL_STATE_RINGING) {
                    currentState = TelephonyManager.CALL_STATE_RINGING
                    onRinging()
                }
            }
        }
    }

    private fun onIdle() {
        doOnIdle?.invoke()
    }

    private fun onRinging() {
        doOnRinging?.invoke()
    }

    private fun onOffHook() {
        doOnOffHook?.invoke()
    }

    companion object {
        /**
         * The receiver reacts only to intents carrying this action, so it must be registered with
         * the same action.
         */
        const val INTENT_FILTER_ACTION = "android.intent.action.PHONE_STATE"
    }
}
