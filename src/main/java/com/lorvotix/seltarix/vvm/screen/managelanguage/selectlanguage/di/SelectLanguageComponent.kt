/*
 * Fragment-scoped Dagger component that injects SelectLanguageFragment from SelectLanguageModule
 * plus the bindings ManageLanguageComponent exposes; because the module takes constructor
 * arguments, its builder must be given a module instance.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di

import com.lorvotix.seltarix.vvm.screen.managelanguage.di.ManageLanguageComponent
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageFragment

import dagger.Component

import team.magora.android.di.scope.FragmentScope

@FragmentScope
@Component(
        dependencies = [ManageLanguageComponent::class],
        modules = [
            SelectLanguageModule::class
        ]
)
interface SelectLanguageComponent {
    fun inject(fragment: SelectLanguageFragment)
}
