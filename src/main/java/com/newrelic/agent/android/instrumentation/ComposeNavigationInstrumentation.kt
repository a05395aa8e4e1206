/*
 * Attaches a MeasureNavigationObserver for this controller to the current lifecycle while in
 * composition. It detaches the observer on disposal and returns the controller for chaining.
 */
package com.newrelic.agent.android.instrumentation

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.NavHostController

/**
 * Measures Performance of composable destinations in Jetpack Compose Navigation
 */
@JvmName("withNewRelicNavigationListener") // To keep consistent name
@SuppressLint("ComposableNaming") // To keep consistent name
@Composable
fun NavHostController.NewRelicNavigationListener(): NavHostController {
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // A change of lifecycle or controller disposes the old observer and creates a new one.
    DisposableEffect(lifecycle, this) {
        val observer = MeasureNavigationObserver(
            this@NewRelicNavigationListener
        )
        lifecycle.addObserver(observer)

        onDispose {
            // The observer is disposed before it is removed from the lifecycle.
            observer.dispose()
            lifecycle.removeObserver(observer)
        }
    }
    return this
}
