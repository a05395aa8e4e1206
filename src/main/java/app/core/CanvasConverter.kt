/*
 * Holds one shared Canvas and unwraps a DrawCanvas, which must be an AndroidCanvas, to its Android
 * Canvas.
 */
package app.core

import android.graphics.Canvas

abstract class CanvasConverter private constructor() {
    companion object {
        val sharedCanvas = Canvas()

        fun asCanvas(canvas: DrawCanvas): Canvas = (canvas as AndroidCanvas).canvas
    }
}
