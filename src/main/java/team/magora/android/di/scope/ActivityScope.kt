/*
 * Defines a javax.inject scope annotation, kept at runtime, for marking scoped bindings.
 */
package team.magora.android.di.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
