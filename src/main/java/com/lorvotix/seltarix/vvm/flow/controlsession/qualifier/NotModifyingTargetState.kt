/*
 * Dagger qualifier that gives DisableOutgoingVideoUseCase a binding key distinct from its
 * ModifyingTargetState binding.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class NotModifyingTargetState
