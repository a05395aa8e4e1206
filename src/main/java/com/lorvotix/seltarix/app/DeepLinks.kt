/*
 * Ties Branch deep-link sessions to the main activity's lifecycle. Each start initialises a
 * session from the data of the current intent. From creation until destruction, every new intent
 * forces a fresh session and re-initialises it. One DlTokenListener receives the callbacks of
 * every session.
 */
package com.lorvotix.seltarix.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.branch.referral.Branch
import io.branch.referral.Defines
import timber.log.Timber

fun AppMainActivity.handleDeepLinks() {
    val referralEventListener = DlTokenListener(this)

    lifecycle.addObserver(
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun create() {
                // The activity's intent is replaced before reInit, with the force-new-session
                // extra set, so the session reads the new link.
                this@handleDeepLinks.intentListener = { intent ->
                    Timber.d("MainActivity onNewIntent")
                    intent?.putExtra(Defines.IntentKeys.ForceNewBranchSession.key, true)
                    this@handleDeepLinks.setIntent(intent)
                    Branch.sessionBuilder(
                        this@handleDeepLinks
                    )
                        .withCallback(referralEventListener)
                        .reInit()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
                // Clearing the listener and removing the observer stop any further intents from
                // reaching Branch after destruction.
                this@handleDeepLinks.intentListener = null
                this@handleDeepLinks.lifecycle.removeObserver(this)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun start() {
                Branch.sessionBuilder(this@handleDeepLinks).withCallback(referralEventListener)
                    .withData(this@handleDeepLinks.intent?.data)
                    .init()
            }
        }
    )
}
