/*
 * Runtime-retained javax.inject scope annotation named EnterTokenScope, for scoping dependency
 * bindings.
 */
package com.lorvotix.seltarix.vvm.screen.login.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class EnterTokenScope
