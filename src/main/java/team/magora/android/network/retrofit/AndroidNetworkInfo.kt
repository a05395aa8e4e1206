package team.magora.android.network.retrofit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import team.magora.java.network.NetworkInfo

/**
 * Stand-in for the maker's Android network library (not in the tree; its NetworkInfo interface is).
 * Connected when the active network has internet capability.
 */
class AndroidNetworkInfo(private val context: Context) : NetworkInfo {
    override fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
