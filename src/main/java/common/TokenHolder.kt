package common

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps the last deep-link token until a [TokenReceiver] screen is attached, then hands it over once.
 * A screen already showing when the link arrives gets the token from DlTokenListener instead.
 */
class TokenHolder : FragmentManager.FragmentLifecycleCallbacks() {
    private var token: String? = null

    fun setToken(token: String) {
        this.token = token
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        val pending = token ?: return
        if (f is TokenReceiver) {
            token = null
            f.onTokenReceived(pending, "", "", "", "", "")
        }
    }
}
