/*
 * Base fragment that shows and hides a progress dialog through a DefaultProgressDelegate created
 * in onViewCreated. Call showProgress and hideProgress only after that has run, and subclasses
 * that override onViewCreated must call super to get the delegate.
 */
package app.core

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseProgressFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    var onCreateViewCalled = false
    var rmtcFragment = false
    private var progressDelegate: DefaultProgressDelegate by autoCleared(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressDelegate = DefaultProgressDelegate(this)
        onCreateViewCalled = true
    }

    /**
     * Dismisses any dialog now shown and drops the delegate's reference, so no dismissed dialog
     * stays held.
     */
    fun hideProgress() {
        val delegate = progressDelegate
        delegate.progressDialog?.dismiss()
        delegate.progressDialog = null
    }

    fun showProgress(message: Int, cancelable: Boolean = true, onCancel: (() -> Unit)? = null) {
        progressDelegate.show(message, cancelable, onCancel)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
