/*
 * Speaks screen-reader announcements for entering an event, connecting to a session and a passcode
 * request becoming available. Each announcement runs only when isScreenReaderOn finds
 * accessibility enabled and at least one spoken-feedback service running. announceForAccessibility
 * builds a TYPE_ANNOUNCEMENT event and hands it to the AccessibilityManager. announceEnterToEvent
 * picks a string by the user's role and fills in languages chosen from the room's sessions. Two
 * more helpers interrupt current speech and stop a view from filling in its own accessibility
 * events.
 */
package com.lorvotix.seltarix.common.android.extension

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.data.view.isAudience

fun announceEnterToEvent(context: Context, room: Room) {
    if (context.isScreenReaderOn()) {
        // A null display name falls back to the event's name.
        val eventName = room.event.displayName.takeIf { it != null } ?: room.event.name

        val defaultIn = room.findDefaultInLanguage()

        val userRole = room.userRole

        // Roles not listed here get no announcement.
        when (userRole) {
            UserRole.PARTICIPANT_AUDIO_ONLY, UserRole.PARTICIPANT_HAS_VIDEO -> {
                announceForAccessibility(
                    context,
                    context.getString(R.string.cd_announcement_enter_to_event_audience, eventName, defaultIn)
                )
            }
            UserRole.INTERPRETER -> {
                // Interpreters also hear their output language.
                val defaultOut = room.findDefaultOutLang()
                announceForAccessibility(
                    context,
                    context.getString(R.string.cd_announcement_enter_to_event_interpreter, eventName, defaultIn, defaultOut)
                )
            }
            UserRole.SPEAKER -> {
                announceForAccessibility(
                    context,
                    context.getString(R.string.cd_announcement_enter_to_event_speaker, eventName)
                )
            }
            else -> {
                /* NOP */
            }
        }
    }
}

/**
 * Audience members get the first non-source session, falling back to the first session; other
 * roles get the floor session when one exists. sessions must not be empty, or first() throws
 * NoSuchElementException.
 */
private fun Room.findDefaultInLanguage(): String {
    return if (userRole.isAudience()) {
        with(sessionsExceptSource) {
            firstOrNull() ?: sessions.first()
        }
    } else {
        if (hasFloorSession()) {
            floorSession
        } else {
            sessions.first()
        }
    }.language
}

/**
 * Uses the same first-non-source fallback as the audience case, whatever the role.
 */
private fun Room.findDefaultOutLang(): String {
    return sessionsExceptSource.firstOrNull()?.language ?: sessions.first().language
}

fun announceConnectedToSession(context: Context) {
    if (context.isScreenReaderOn()) {
        announceForAccessibility(context, context.getString(R.string.cd_announcement_connected_to_session))
    }
}

fun announcePassCodeRequestAvailable(context: Context) {
    if (context.isScreenReaderOn()) {
        announceForAccessibility(context, context.getString(R.string.cd_announcement_request_passcode_available))
    }
}

fun announceForAccessibility(context: Context, announcement: String) {
    // Checked here too, so callers may call this without checking first.
    if (context.isScreenReaderOn().not()) {
        return
    }
    (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.let { mAccessibilityManager ->
        val event =
            AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        // The runtime class name of the given context is reported as the event's source class.
        event.className = context.javaClass.name
        event.packageName = context.packageName
        event.text.add(announcement)
        mAccessibilityManager.sendAccessibilityEvent(event)
    }
}

/**
 * Returns false when the accessibility service can't be obtained, or when no service gives spoken
 * feedback even though accessibility is on.
 */
fun Context.isScreenReaderOn(): Boolean {
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.let { mAccessibilityManager ->
        if (mAccessibilityManager.isEnabled &&
            mAccessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_SPOKEN
            ).isNotEmpty()
        ) {
            return true
        }
    }
    return false
}

/**
 * Stops feedback that accessibility services are currently giving.
 */
fun Context.interruptCurrentTalkbackSpeech() {
    if (isScreenReaderOn().not()) {
        return
    }
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.let { mAccessibilityManager ->
        mAccessibilityManager.interrupt()
    }
}

fun View.disableAccessibilityEvents() {
    // Replaces any delegate already set on the view.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        // A single blank event is shared by every call on this view.
        private val emptyEvent = AccessibilityEvent.obtain()

        override fun onPopulateAccessibilityEvent(host: View?, event: AccessibilityEvent) {
            // The view fills in the blank event instead of the real one, so the real event is sent
            // without the view's content.
            return super.onPopulateAccessibilityEvent(host, emptyEvent)
        }
    }
}
