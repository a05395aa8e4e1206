/*
 * Scope annotation for bindings held once per ControlSessionFlowComponent instance, retained at
 * runtime.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ControlSessionFlowScope
