/*
 * A BaseComponentHolder singleton typed to ControlSettingsComponent.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di

import team.magora.android.BaseComponentHolder

object ControlSettingsComponentHolder : BaseComponentHolder<ControlSettingsComponent>()
