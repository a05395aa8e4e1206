/*
 * Empty marker interfaces for the settings screen's ViewModel and View, declaring no members.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings

interface ManageSettingsContract {
    interface ViewModel
    interface View
}
