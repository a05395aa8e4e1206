/*
 * Fragment-scoped Dagger graph for the normal and fullscreen control fragments, layered on
 * ManageLiveSessionComponent. Only the bindings that component exports through provision methods,
 * plus ControlLiveSessionModule, are visible here, so a new fragment dependency may need a new
 * export there.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment

import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionComponent
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.ControlLiveSessionFullscreenFragment
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionFragment

import dagger.Component

import team.magora.android.di.scope.FragmentScope

@FragmentScope
@Component(
    modules = [
        ControlLiveSessionModule::class,
    ],
    dependencies = [
        ManageLiveSessionComponent::class,
    ]
)
interface ControlLiveSessionComponent {

    fun inject(fragment: ControlLiveSessionFragment)

    fun inject(fragment: ControlLiveSessionFullscreenFragment)
}
