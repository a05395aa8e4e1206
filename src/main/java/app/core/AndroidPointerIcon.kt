/*
 * Declares an Android pointer icon identified by its integer type.
 */
package app.core

data class AndroidPointerIcon(val type: Int) : PointerIconType
