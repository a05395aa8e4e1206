/*
 * Converts a whole dp count to pixels with the system display's metrics, not an activity's.
 */
package app.core

import android.content.res.Resources
import android.util.TypedValue

/**
 * The result is truncated: at density 1.5, 3.dp is 4 pixels.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                      this.toFloat(),
                                      Resources.getSystem().displayMetrics).toInt()
