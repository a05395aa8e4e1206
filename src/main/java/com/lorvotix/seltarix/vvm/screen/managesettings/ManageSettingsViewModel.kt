/*
 * ViewModel for the settings screen that adds no state or behaviour.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings

import androidx.lifecycle.ViewModel

class ManageSettingsViewModel : ViewModel(), ManageSettingsContract.ViewModel
