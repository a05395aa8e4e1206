/*
 * Small Android and RxJava helpers: a connectivity check, subscribe variants that pass every error
 * to the no-op pst so failures are dropped, a += operator for disposable sets, dp/sp unit
 * converters and cursor placement for edit fields.
 */
package com.lorvotix.seltarix.common.android.extension

import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.net.ConnectivityManager
import android.util.TypedValue
import android.widget.EditText
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Returns false when there is no active network, because the null network info falls through to
 * the elvis default.
 */
fun Context.isInternetCollectionAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
}

fun Completable.subscribeAndHideError(onSuccess: (() -> Unit)? = null): Disposable =
    this.subscribe({ onSuccess?.invoke() }, { it.pst() })

fun <T> Observable<T>.subscribeAndHideError(onNext: ((T) -> Unit)? = null): Disposable =
    this.subscribe({ onNext?.invoke(it) }, { it.pst() })

fun <T> Single<T>.subscribeAndHideError(onNext: ((T) -> Unit)? = null): Disposable =
    this.subscribe({ onNext?.invoke(it) }, { it.pst() })

// Deliberately ignores the error.
fun Throwable.pst() {
}

operator fun CompositeDisposable.plusAssign(d: Disposable) {
    add(d)
}

/**
 * Uses the system display metrics and truncates, so 10.dp at density 2.625 gives 26.25, then 26.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                      this.toFloat(),
                                      Resources.getSystem().displayMetrics).toInt()

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                      this,
                                      Resources.getSystem().displayMetrics)

/**
 * Unlike dp, this also applies the user's font scale.
 */
val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                      this,
                                      Resources.getSystem().displayMetrics)

val Context.audioManager: AudioManager
    get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

fun EditText.placeCursorToEnd() {
    // Posting defers the selection until queued view work runs, and the text length is read at
    // that moment.
    post { setSelection(text.length) }
}
