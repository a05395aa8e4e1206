/*
 * Singleton object typing BaseComponentHolder to ManageLiveSessionComponent, the activity-level
 * live session graph.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity

import team.magora.android.BaseComponentHolder

object ManageLiveSessionComponentHolder : BaseComponentHolder<ManageLiveSessionComponent>()
