/*
 * Singleton object typing BaseComponentHolder to the fragment-level ControlLiveSessionComponent.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment

import team.magora.android.BaseComponentHolder

object ControlLiveSessionComponentHolder : BaseComponentHolder<ControlLiveSessionComponent>()
