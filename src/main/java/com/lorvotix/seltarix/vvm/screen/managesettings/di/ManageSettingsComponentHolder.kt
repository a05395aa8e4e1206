/*
 * A BaseComponentHolder singleton typed to ManageSettingsComponent.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.di

import team.magora.android.BaseComponentHolder

object ManageSettingsComponentHolder : BaseComponentHolder<ManageSettingsComponent>()
