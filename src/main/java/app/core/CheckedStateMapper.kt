/*
 * Converts a value in one of two ways chosen by kind. Kind 0 reports whether the value is a
 * CompoundButton. Any other kind wraps the value in a DurationValue.
 */
package app.core

import android.widget.CompoundButton

class CheckedStateMapper(val kind: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> value is CompoundButton
        else -> {
            // A false value gives UNSET. Anything else must be an Int, or the cast throws.
            if (value == false) {
                DurationValue(DurationValue.UNSET)
            } else {
                DurationValue(
                    ValueConversions
                        .fromInt(value as Int)
                )
            }
        }
    }

    companion object {
        val checkedFilter = CheckedStateMapper(0)
        val millisMapper = CheckedStateMapper(1)
    }
}
