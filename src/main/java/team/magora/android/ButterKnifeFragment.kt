/*
 * Fragment base that inflates the subclass's layout without attaching it, binds ButterKnife views
 * to it, and unbinds them in onDestroyView so the view hierarchy can be dropped while the fragment
 * lives on.
 */
package team.magora.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

abstract class ButterKnifeFragment : Fragment() {
    private var unbinder: Unbinder? = null

    @LayoutRes
    protected abstract fun getContentViewLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getContentViewLayoutRes() == 0) {
            throw RuntimeException("It's needed to return correct layout resource in getContentViewLayoutRes() method")
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getContentViewLayoutRes(), container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }
}
