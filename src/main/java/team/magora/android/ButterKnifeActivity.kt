/*
 * Activity base that inflates the subclass's layout in onCreate and binds its ButterKnife views,
 * releasing the bindings in onDestroy.
 */
package team.magora.android

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder

abstract class ButterKnifeActivity : AppCompatActivity() {

    private var unbinder: Unbinder? = null

    @LayoutRes
    protected abstract fun getContentViewLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero means no layout was given, so fail fast before setContentView.
        if (getContentViewLayoutRes() == 0) {
            throw RuntimeException("It's needed to return correct layout resource in getContentViewLayoutRes() method")
        }
        setContentView(getContentViewLayoutRes())
        unbinder = ButterKnife.bind(this)
    }

    override fun onDestroy() {
        // Null-safe in case onCreate threw before binding.
        unbinder?.unbind()
        super.onDestroy()
    }
}
