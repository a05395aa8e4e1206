/*
 * Null-tolerant Android UI helpers: view visibility toggles, plus fragment helpers that hide or
 * show system bars, close the keyboard and set orientation. It also has a short layout transition,
 * a Hilt entry-point lookup and flow-forwarding loops. The bar and orientation helpers reach the
 * activity through the private act property, so the fragment must be attached.
 */
@file:JvmMultifileClass
@file:JvmName("CoreExtKt")

package com.lorvotix.seltarix.core.utils

import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import dagger.hilt.android.EntryPointAccessors
import app.core.AppComponent
import app.core.ViewModelBase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Resolves the entry point from the application context, so any Context, including an activity,
 * yields the same app-wide component.
 */
fun Context.appComponent(): AppComponent =
    EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java)

/**
 * A null receiver is ignored; GONE also drops the view from layout, whereas makeInvisible keeps
 * its space.
 */
fun View?.hide() {
    this?.visibility = View.GONE
}

fun hideTwoViews(v0: View?, v1: View?) {
    v0.hide()
    v1?.hide()
}

fun hideThreeViews(v0: View?, v1: View?, v2: View?) {
    v0.hide()
    v1?.hide()
    v2?.hide()
}

fun hideFourViews(v0: View, v1: View, v2: View, v3: View) {
    v0.hide()
    v1.hide()
    v2.hide()
    v3.hide()
}

fun hideFiveViews(v0: View?, v1: View?, v2: View?, v3: View?, v4: View?) {
    v0.hide()
    v1?.hide()
    v2?.hide()
    v3?.hide()
    v4?.hide()
}


fun View?.makeInvisible() {
    this?.apply { visibility = View.INVISIBLE }
}

fun View?.show() {
    this?.apply { visibility = View.VISIBLE }
}

fun showTwoViews(v0: View?, v1: View?) {
    v0.show()
    v1?.show()
}

fun Fragment.hideSystemBars() {
    // On API 30 and above the view's insets controller is used, so nothing happens while the
    // fragment has no view; older versions OR the deprecated flags into the decor view, keeping
    // flags already set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        let {
            view?.apply { windowInsetsController?.hide(WindowInsets.Type.systemBars()) }
        }
    } else {
        val window = act.window
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            (flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}

/** Closes the soft keyboard opened over the fragment's view. */
fun Fragment.hideKeyboard() {
    val v = view ?: return
    (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
}

fun Fragment.showSystemBars() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        let {
            view?.apply { windowInsetsController?.show(WindowInsets.Type.systemBars()) }
        }
    } else {
        val window = act.window
        val flags = window.decorView.systemUiVisibility
        // Each flag is cleared with xor only when set, since xor on a clear bit would set it;
        // flags are reread so the second step sees the first, e.g. FULLSCREEN|HIDE_NAVIGATION
        // becomes HIDE_NAVIGATION, then 0.
        if ((flags and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) window.decorView.systemUiVisibility = flags xor View.SYSTEM_UI_FLAG_FULLSCREEN
        val updatedFlags = window.decorView.systemUiVisibility
        if ((updatedFlags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) window.decorView.systemUiVisibility =
            updatedFlags xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}

fun fadeTransition(container: ViewGroup?) {
    // A null container throws here; ordering 0 runs the fade-out, move and fade-in together, each
    // over 120 ms.
    TransitionManager.beginDelayedTransition(
        container!!, AutoTransition().apply {
            setOrdering(0)
            setDuration(120)
        }
    )
}

/**
 * requireActivity throws IllegalStateException when the fragment is not attached.
 */
private inline val Fragment.act get() = requireActivity()

fun Fragment.lockPortrait() {
    act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun Fragment.unlockOrientation() {
    act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
}

/**
 * Collecting a StateFlow never completes, hence Nothing; forwarding runs until the coroutine is
 * cancelled, and conflated or equal values may be skipped.
 */
suspend fun <T : Any> StateFlow<T>.passTo(producer: MutableStateFlow<T>): Nothing = collect { producer.value = it }

/**
 * emit suspends while the target's buffer is full, so a slow target holds back this collector.
 */
suspend fun <T : Any> MutableSharedFlow<T>.passTo(producer: MutableSharedFlow<T>): Nothing = collect { producer.emit(it) }
