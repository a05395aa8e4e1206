/*
 * Dagger qualifier that keeps outgoing video use case bindings requested under it apart from the
 * NotModifyingTargetState ones.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ModifyingTargetState
