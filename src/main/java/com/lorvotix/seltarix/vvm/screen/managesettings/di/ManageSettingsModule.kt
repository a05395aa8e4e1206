/*
 * A module built with the hosting Activity. It provides a ManageSettingsViewModelFactory and an
 * RxPermissions tied to that activity, and because neither provider is scoped, a new one is made
 * on each request.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.di

import android.app.Activity
import com.lorvotix.seltarix.vvm.screen.managesettings.ManageSettingsViewModelFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Module
import dagger.Provides

@Module
class ManageSettingsModule(
    private val activity: Activity,
) {

    @Provides
    fun provideManageSettingsViewModelFactory(): ManageSettingsViewModelFactory {
        return ManageSettingsViewModelFactory()
    }

    @Provides
    fun provideRxPermissions() = RxPermissions(activity)
}
