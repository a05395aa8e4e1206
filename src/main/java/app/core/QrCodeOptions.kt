package app.core

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/**
 * What a code image is made of: its text, format and two colours; build() draws it with zxing.
 */
class QrCodeOptions {
    var pixelColor: Int = 0xFF_000000.toInt()
    var backgroundColor: Int = 0xFF_FFFFFF.toInt()
    var content: Any? = null
    var hasContent: Boolean = false
    var format: BarcodeFormat = BarcodeFormat.QR_CODE
    var size: Int = 250

    /** A new bitmap on each call; with no content it is plain background. */
    fun build(): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val text = content as String?
        if (!hasContent || text.isNullOrEmpty()) {
            bitmap.eraseColor(backgroundColor)
            return bitmap
        }
        val matrix = MultiFormatWriter().encode(text, format, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                pixels[y * size + x] = if (matrix[x, y]) pixelColor else backgroundColor
            }
        }
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
        return bitmap
    }
}
