/*
 * Dagger component for the token-entry screen, scoped with EnterTokenScope. It injects
 * EnterTokenFragment and LoginActivity from EnterTokenModule plus what SeltarixAppComponent
 * exposes.
 */
package com.lorvotix.seltarix.vvm.screen.login.di

import com.lorvotix.seltarix.application.dagger.SeltarixAppComponent
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenFragment
import com.lorvotix.seltarix.vvm.screen.login.LoginActivity

import dagger.Component

@EnterTokenScope
@Component(
    dependencies = [SeltarixAppComponent::class],
    modules = [EnterTokenModule::class]
)
interface EnterTokenComponent {
    fun inject(fragment: EnterTokenFragment)
    fun inject(fragment: LoginActivity)
}
