/*
 * Keeps captioning screen state; isFullscreenMode is delegated to the state handle with default
 * false, while sponsorLinks and fullscreenMode are plain fields.
 */
package com.lorvotix.seltarix.main.ui.fragments.viewmodels

import common.AppViewModel
import common.StateHandle
import common.savedValue

import android.app.Application

import com.lorvotix.seltarix.datastore.models.SponsorLinks

class VmCaptioning(
    app: Application,
    handle: StateHandle,
) : AppViewModel(app) {
    var isFullscreenMode: Boolean by savedValue(handle, false)


    var sponsorLinks: SponsorLinks? = null

    var fullscreenMode = false




}
