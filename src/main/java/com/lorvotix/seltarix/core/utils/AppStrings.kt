@file:JvmMultifileClass
@file:JvmName("CoreExtKt")

package com.lorvotix.seltarix.core.utils

import android.app.Application
import androidx.annotation.StringRes
import app.core.ViewModelBase

/**
 * A string of the app's resources, read through the view model's application. Part of CoreExtKt,
 * as the Java callers name it.
 */
fun ViewModelBase.getAppString(@StringRes id: Int): String = getApplication<Application>().getString(id)

/** A string of the app's resources, read through the view model's application. */
fun androidx.lifecycle.AndroidViewModel.getString(@StringRes id: Int): String =
    getApplication<Application>().getString(id)
