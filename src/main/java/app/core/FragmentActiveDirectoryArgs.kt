package app.core

import android.os.Bundle
import androidx.navigation.NavArgs

/** The sign-in screen's arguments (Safe Args form): the event token and its identity provider, both optional. */
data class FragmentActiveDirectoryArgs(val token: String? = null, val adProvider: String? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("token", token)
        putString("adProvider", adProvider)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentActiveDirectoryArgs =
            FragmentActiveDirectoryArgs(bundle.getString("token"), bundle.getString("adProvider"))
    }
}
