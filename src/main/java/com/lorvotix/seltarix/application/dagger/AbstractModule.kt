/*
 * Base for modules that need an Android Context to build their dependencies.
 */
package com.lorvotix.seltarix.application.dagger

import android.content.Context

abstract class AbstractModule(protected val context: Context)
