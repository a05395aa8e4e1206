package app.core

import android.graphics.Bitmap

/**
 * The session service's notification helper (the role services make it as Notificator(27, false));
 * it keeps the large icon, rendered once from the launcher icon.
 */
class Notificator(val kind: Int, val flag: Boolean) {
    var largeIcon: Bitmap? = null
}
