package app.core

import android.content.res.Resources
import android.util.TypedValue

object DimensionUtils {
    /** A value in the given TypedValue unit (1 = dp) as pixels of the system display. */
    @JvmStatic
    fun convert(unit: Int, value: Int): Int =
        TypedValue.applyDimension(unit, value.toFloat(), Resources.getSystem().displayMetrics).toInt()
}
