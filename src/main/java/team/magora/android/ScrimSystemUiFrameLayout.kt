/*
 * Frame layout that paints a scrim drawable behind the status and navigation bars on API levels
 * that can't tint their icons dark. Below API 26 a window-insets listener records the system
 * insets and turns drawing on only when insets and a drawable both exist; onDraw then paints top
 * and bottom strips sized from those insets. The two flags request a redraw when changed.
 */
package team.magora.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class ScrimSystemUiFrameLayout : FrameLayout {
    private var insetForeground: Drawable? = null
    /**
     * Last system window insets; stays null until the listener runs, which only happens below API
     * 26.
     */
    private var insets: Rect? = null
    /**
     * Reused for strip bounds so onDraw allocates nothing.
     */
    private val tempRect = Rect()
    var statusBarIconsShouldBeDark = true
        set(value) {
            field = value
            ViewCompat.postInvalidateOnAnimation(this)
        }
    var navBarIconsShouldBeDark = false
        set(value) {
            field = value
            ViewCompat.postInvalidateOnAnimation(this)
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScrimSystemUiFrameLayout, defStyleAttr, 0)
        insetForeground = array.getDrawable(R.styleable.ScrimSystemUiFrameLayout_insetForeground)
        array.recycle()
        // Off by default; the insets listener enables drawing once there is something to paint.
        setWillNotDraw(true)

        if (Build.VERSION.SDK_INT < 26) {
            ViewCompat.setOnApplyWindowInsetsListener(this, object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
                    if (this@ScrimSystemUiFrameLayout.insets == null) {
                        this@ScrimSystemUiFrameLayout.insets = Rect()
                    }
                    this@ScrimSystemUiFrameLayout.insets!!.set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
                    setWillNotDraw(!insets.hasSystemWindowInsets() || insetForeground == null)
                    ViewCompat.postInvalidateOnAnimation(this@ScrimSystemUiFrameLayout)
                    return insets
                }
            })
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height

        val save = canvas.save()
        // Offset by the scroll so the strips stay at the visible edges even when the content is
        // scrolled.
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        if (Build.VERSION.SDK_INT < 23 && statusBarIconsShouldBeDark) {
            tempRect.set(0, 0, width, insets!!.top)
            insetForeground!!.bounds = tempRect
            insetForeground!!.draw(canvas)
        }

        if (Build.VERSION.SDK_INT < 26 && navBarIconsShouldBeDark) {
            // Bottom strip, e.g. height 1920 and bottom inset 144 give the rect 0,1776 to
            // width,1920.
            tempRect.set(0, height - insets!!.bottom, width, height)
            insetForeground!!.bounds = tempRect
            insetForeground!!.draw(canvas)
        }
        canvas.restoreToCount(save)
    }
}
