/*
 * One class serving three interfaces, with mode choosing behavior. As an ObjectConstructor it
 * returns a ConstructorConstructor factory result picked by mode, and as a DoubleTransform it
 * applies one of several transfer functions. As an InsetsListener it grows a view by its bottom
 * inset. The companion holds two static helpers: one reads a Configuration's font weight
 * adjustment, the other casts a value to OnBackInvokedDispatcher.
 */
package app.core

import android.content.res.Configuration
import android.view.View
import android.window.OnBackInvokedDispatcher
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

class SwitchHelper(@JvmField val mode: Int) : InsetsListener, DoubleTransform, ObjectConstructor<Any> {

    /**
     * Modes 21 to 28 each pick a factory; any other mode, including the transform modes 15 to 20,
     * falls through to t().
     */
    override fun construct() = when (mode) {
        21 -> ConstructorConstructor.p()
        22 -> ConstructorConstructor.c()
        23 -> ConstructorConstructor.j()
        24 -> ConstructorConstructor.a()
        25 -> ConstructorConstructor.h()
        26 -> ConstructorConstructor.b()
        28 -> ConstructorConstructor.r()
        27 -> ConstructorConstructor.l()
        else -> ConstructorConstructor.t()
    }

    override fun applyBottomInset(v: View, tk: InsetsSnapshot): InsetsSnapshot {
        val i = tk.impl.getInsets(2).bottom
        val systemInset = tk.systemWindowInsetBottom()

        // The inset from getInsets(2) is preferred, and systemWindowInsetBottom is used only when
        // that bottom is 0.
        val bottomPadding = if (i == 0) systemInset else i

        val layoutParams = v.layoutParams
        // Height is recomputed from minimumHeight on each call, so repeated insets do not add up:
        // minimumHeight 56 with inset 48 gives 104.
        layoutParams.height = v.minimumHeight + bottomPadding
        v.layoutParams = layoutParams

        // The same amount becomes bottom padding, and the other three paddings are kept.
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPadding)
        return tk
    }

    override fun transform(d: Double): Double {
        val temp = when (mode) {
            // sRGB transfer: linear to encoded, sign kept
            15 -> {
                // Works on the magnitude, and copySign restores the sign; for 0.001, below the
                // threshold, the result is 0.001 / 0.0774, about 0.0129.
                val d1 = if (d < 0.0) -d else d
                Math.copySign(
                    if (d1 >= 0.0031308049535603718) {
                        (Math.pow(d1, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    } else {
                        d1 / 0.07739938080495357
                    },
                    d,
                )
            }
            // sRGB transfer: encoded to linear, sign kept
            16 -> {
                val d1 = if (d < 0.0) -d else d
                Math.copySign(
                    if (d1 >= 0.04045) {
                        // Below the threshold the input is scaled down: 0.02 gives about 0.00155.
                        Math.pow(0.9478672985781991 * d1 + 0.05213270142180095, 2.4)
                    } else {
                        d1 * 0.07739938080495357
                    },
                    d,
                )
            }
            // Mode 20 and any unlisted mode reach the else branch, which decodes with the
            // secondary curve.
            17 -> TransferCurves.encodePrimary(TransferCurves.primaryCurve, d)
            18 -> TransferCurves.decodePrimary(TransferCurves.primaryCurve, d)
            19 -> TransferCurves.encodeSecondary(TransferCurves.secondaryCurve, d)
            else -> TransferCurves.decodeSecondary(TransferCurves.secondaryCurve, d)
        }
        return temp
    }

    companion object {
        @JvmStatic
        fun getFontWeightAdjustment(configuration: Configuration): Int = configuration.fontWeightAdjustment

        @JvmStatic
        fun castToBackInvokedDispatcher(o: Any?) = o as OnBackInvokedDispatcher?
    }
}
