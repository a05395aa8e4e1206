/*
 * A white banner with centred black text that floats as an application panel near the top of the
 * screen and shows each string delivered by local broadcast. attach() adds the view to the
 * WindowManager, then registers the receiver for AV_DEBUG_FILTER, and detach() undoes both. Both
 * steps run inside runCatching, so errors are swallowed rather than thrown to the caller.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorvotix.seltarix.common.android.extension.dp

class AvDebugOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val debugText: TextView = AppCompatTextView(context, attrs)

    init {
        setBackgroundColor(Color.WHITE)
        debugText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        debugText.setTextColor(Color.BLACK)
        debugText.gravity = Gravity.CENTER
        addView(debugText)
    }

    // Shows the debug text delivered through the local broadcast
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the AV_DEBUG_CONTENT extra yields null, which leaves the
            // TextView empty.
            val content = intent.getStringExtra(AV_DEBUG_CONTENT)
            debugText.text = content
        }
    }

    fun attach() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = Resources.getSystem().displayMetrics
        val screenWidth = display.widthPixels
        // Uses the system display metrics, so the banner spans the full screen width, and its
        // height is one fifth of that width: a 1080 px wide screen gives a 216 px tall banner.
        val screenHeight = screenWidth / 5
        // The receiver is registered in the same block, so if addView throws, no broadcasts are
        // listened for.
        runCatching {
            wm.addView(
                this, WindowManager.LayoutParams(
                    screenWidth,
                    screenHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            or
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
                ).apply {
                    gravity = Gravity.TOP
                    y = 100.dp
                }
            )
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, IntentFilter(AV_DEBUG_FILTER))
        }
    }

    fun detach() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Removal and unregistering are caught separately, so the receiver is still unregistered
        // when the view was never added or removal fails.
        runCatching {
            wm.removeViewImmediate(this)
        }
        runCatching {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        }
    }
}
