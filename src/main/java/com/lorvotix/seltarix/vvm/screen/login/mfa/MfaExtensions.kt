/*
 * Small shared helpers: view visibility setters that tolerate a null view, a Bundle writer that
 * picks the put method from the value's runtime type, factories for the fragment argument
 * delegates that write through that Bundle writer, and string resource lookup from an
 * AndroidViewModel.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import java.io.Serializable
import kotlin.properties.ReadWriteProperty

/**
 * Each visibility helper does nothing when the receiver view is null.
 */
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun <T> Bundle.put(key: String, value: T) {
    // The order of checks matters: String is tested before CharSequence, so strings go through
    // putString, and Bundle before Parcelable. Null and values matching no branch throw.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Short -> putShort(key, value)
        is Long -> putLong(key, value)
        is Byte -> putByte(key, value)
        is ByteArray -> putByteArray(key, value)
        is Char -> putChar(key, value)
        is CharArray -> putCharArray(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Float -> putFloat(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}

/**
 * These delegates use the property's name as the Bundle key, so renaming a property changes where
 * its value is stored.
 */
inline fun <reified T : Any> argument(): ReadWriteProperty<Fragment, T> {
    return FragmentArgumentDelegate(null)
}

inline fun <reified T : Any> argument(defaultValue: T): ReadWriteProperty<Fragment, T> {
    return FragmentArgumentDelegate(defaultValue)
}

inline fun <reified T : Any?> argumentNullable(defaultValue: T? = null): ReadWriteProperty<Fragment, T?> {
    return FragmentArgumentNullableDelegate(defaultValue)
}

/**
 * Looks the string up through the owning Application's resources.
 */
fun AndroidViewModel.getString(@StringRes stringResId: Int): String =
    getApplication<Application>().resources.getString(stringResId)
