/*
 * Implements all four mutable storage contracts by reading and writing properties of one
 * PreferenceBean. The event, both sessions, token, name, launch trigger and display mode therefore
 * share a single store. Each getter returns what the bean holds, with no copy kept in this class.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.application.AppLaunchTrigger
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode

class DefaultEventStorage(private val preferenceBean: PreferenceBean) : MutableEventStorage,
    MutableSessionStorage,
    MutableUserStorage,
    MutableVideoDisplayModeStorage {

    override fun setEvent(event: Room) {
        preferenceBean.room = event
    }

    override fun event(): Room {
        return preferenceBean.room
    }

    override fun setCurrentMainSession(session: SeltarixSession) {
        preferenceBean.currentMainSession = session
    }

    /**
     * Null is passed to the bean as given, unlike the main session setter.
     */
    override fun setCurrentAuxSession(session: SeltarixSession?) {
        preferenceBean.currentAuxSession = session
    }

    override fun currentMainSession(): SeltarixSession {
        return preferenceBean.currentMainSession
    }

    override fun currentAuxSession(): SeltarixSession {
        return preferenceBean.currentAuxSession
    }

    override fun setToken(token: String?) {
        preferenceBean.token = token
    }

    override fun token(): String? {
        return preferenceBean.token
    }

    override fun setName(name: String) {
        preferenceBean.name = name
    }

    override fun name(): String? {
        return preferenceBean.name
    }

    /**
     * The bean keeps only the trigger's name as a string, not the trigger object.
     */
    override fun setLaunchTrigger(launchTrigger: AppLaunchTrigger) {
        preferenceBean.launchTrigger = launchTrigger.name
    }

    override fun launchTrigger(): AppLaunchTrigger? {
        // The stored name is turned back into a trigger through triggerByName, and the result may
        // be null.
        return AppLaunchTrigger.triggerByName(preferenceBean.launchTrigger)
    }

    override fun setVideoDisplayMode(videoDisplayMode: VideoDisplayMode) {
        preferenceBean.videoDisplayMode = videoDisplayMode
    }

    override fun videoDisplayMode(): VideoDisplayMode {
        return preferenceBean.videoDisplayMode
    }


}
