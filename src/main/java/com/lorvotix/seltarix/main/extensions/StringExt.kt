@file:JvmName("StringExtKt")

package com.lorvotix.seltarix.main.extensions

/** A language name as the language buttons show it: first letter upper case. */
fun String.formatLanguageName(): String = replaceFirstChar { it.titlecase() }
