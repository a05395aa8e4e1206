/*
 * Sends analytics to Firebase Analytics through one shared object: user role, current screen, and
 * named events. init must run first with the Application to create the FirebaseAnalytics instance.
 * Until then every tracking call returns quietly instead of throwing. Every call also returns
 * early when IS_ENABLED is false. Event names come from TrackEvents and screen names from
 * ScreenName.
 */
package com.lorvotix.seltarix

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorvotix.seltarix.data.view.UserRole

private const val PROP_ROLE = "user_role"

/**
 * Every tracking method checks this flag first. Setting it to false turns all of them into no-ops,
 * while init still creates the instance.
 */
private val IS_ENABLED = true

object Analytics {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init(context: Application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun setUserRole(userRole: UserRole) {
        if (!IS_ENABLED) return
        // Reading the lateinit property before init has run would throw, so calls made too early
        // are dropped.
        if (!::firebaseAnalytics.isInitialized) return
        firebaseAnalytics.setUserProperty(PROP_ROLE, userRole.name)
    }

    fun trackCurrentScreen(activity: Activity, screenName: ScreenName) {
        if (!IS_ENABLED) return
        if (!::firebaseAnalytics.isInitialized) return
        firebaseAnalytics.setCurrentScreen(activity, screenName.screenName, null)
    }

    fun logEvent(event: TrackEvents) {
        if (!IS_ENABLED) return
        if (!::firebaseAnalytics.isInitialized) return
        firebaseAnalytics.logEvent(event.eventName, null)
    }

    fun trackLoudSpeakerEnabled(isEnabled: Boolean) {
        if (!IS_ENABLED) return
        if (!::firebaseAnalytics.isInitialized) return
        // The preference state goes into the bundle as a boolean under the key "value".
        firebaseAnalytics.logEvent(TrackEvents.LOUDSPEAKER_CHECKED.eventName, Bundle().apply { putBoolean("value", isEnabled) })
    }

    fun trackDarkThemeEnabled(isEnabled: Boolean) {
        if (!IS_ENABLED) return
        if (!::firebaseAnalytics.isInitialized) return
        // Unlike the other preference events, this value is the string "dark" or "light", not a
        // boolean.
        firebaseAnalytics.logEvent(TrackEvents.DARK_THEME_CHECKED.eventName, Bundle().apply { putString("value", if(isEnabled) "dark" else "light") })
    }

    fun trackAutoVolumeEnabled(isEnabled: Boolean) {
        if (!IS_ENABLED) return
        if (!::firebaseAnalytics.isInitialized) return
        firebaseAnalytics.logEvent(TrackEvents.AUTOVOLUME_CHECKED.eventName, Bundle().apply { putBoolean("value", isEnabled) })
    }

    fun trackBgMusicEnabled(isEnabled: Boolean) {
        if (!IS_ENABLED) return
        if (!::firebaseAnalytics.isInitialized) return
        firebaseAnalytics.logEvent(TrackEvents.BG_MUSIC_CHECKED.eventName, Bundle().apply { putBoolean("value", isEnabled) })
    }

}
