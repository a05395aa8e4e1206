package com.lorvotix.seltarix.core.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

/** The session screens' view and window helpers (FragmentSpeaker's calls). */

/** Animates the next layout changes under this view with [transition] (the default set if none). */
fun View.beginTransition(transition: Transition = AutoTransition()) {
    (this as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, transition) }
}

fun View.disable() {
    isEnabled = false
}

private fun Fragment.insetsController(): WindowInsetsControllerCompat? {
    val window = activity?.window ?: return null
    return WindowCompat.getInsetsController(window, window.decorView)
}

/** Hides the system bars; a swipe shows them for a while. */
fun Fragment.enterImmersiveMode() {
    insetsController()?.apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}

fun Fragment.exitImmersiveMode() {
    insetsController()?.show(WindowInsetsCompat.Type.systemBars())
}

fun Fragment.hideNavigationBar() {
    insetsController()?.hide(WindowInsetsCompat.Type.navigationBars())
}

fun Fragment.showNavigationBar() {
    insetsController()?.show(WindowInsetsCompat.Type.navigationBars())
}

fun Fragment.hideSystemUi() {
    insetsController()?.hide(WindowInsetsCompat.Type.systemBars())
}

fun Fragment.showSystemUi() {
    insetsController()?.show(WindowInsetsCompat.Type.systemBars())
}
