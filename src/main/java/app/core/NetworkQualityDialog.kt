/*
 * Shows a dialog with a network quality score, a status, the connection type and a detail text.
 * onStart sizes the dialog by inflating a second copy of the layout, filling it with the longest
 * candidate strings, and measuring it at the fixed dialog width. The measured height becomes both
 * the content's minimum height and the dialog size. onViewCreated wires the OK button and renders
 * the delegated score through updateConnectionStatus, which checks the active network and its
 * transport.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.seltarix.seltarix.R

class NetworkQualityDialog : BaseDialogFragment(R.layout.dialog_network_quality) {
    private var dialogWidth = 0
    private var dialogHeight = 0
    companion object
    /**
     * The value is held by IntPropertyDelegate, built with 27, and is read once when the view is
     * created.
     */
    internal var score:Int by IntPropertyDelegate(27)

    val binding by FragmentViewBindingProperty(NetworkQualityBinding::bind)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are allowed to dismiss the dialog.
        isCancelable = true
        dialog?.setCancelable(true)
    }

    override fun onStart() {
        super.onStart()
        dialogWidth = resources.getDimensionPixelSize(R.dimen.default_dialog_width)
        // If the width dimension resolves to 0 or the fragment has no context, the height falls
        // back to WRAP_CONTENT.
        dialogHeight = if (dialogWidth != 0 && context != null) {
            // Measure a separate layout filled with the longest texts so the dialog keeps a stable height
            val inflateBinding = NetworkQualityBinding.bind(
                LayoutInflater.from(requireContext()).inflate(R.layout.dialog_network_quality, null, false)
            )
            val root = inflateBinding.root
            val statusList = listOf(
                R.string.network_quality_status_none,
                R.string.network_quality_status_poor,
                R.string.network_quality_status_medium,
                R.string.network_quality_status_good
            )
            val detailList = listOf(
                R.string.network_quality_detail_none,
                R.string.network_quality_detail_poor,
                R.string.network_quality_detail_medium,
                R.string.network_quality_detail_good
            )
            val connList = listOf(
                R.string.network_quality_connection_mobile,
                R.string.network_quality_connection_wifi,
                R.string.network_quality_connection_unknown
            )
            // maxByOrNull picks the resource whose text is longest in the current locale, and on
            // ties it keeps the first in list order.
            val longestStatus = statusList.maxByOrNull { getString(it).length }
            val longestDetail = detailList.maxByOrNull { getString(it).length }
            val longestConn = connList.maxByOrNull { getString(it).length }
            // The three-digit score text is used for measuring.
            val maxScoreText = "100"
            val prefix = getString(R.string.network_quality_connection_text) + " "
            inflateBinding.score.text = maxScoreText
            inflateBinding.status.text = getString(longestStatus ?: R.string.network_quality_status_good)
            inflateBinding.connectionType.text = prefix + getString(longestConn ?: R.string.network_quality_connection_mobile)
            inflateBinding.detail.text = getString(longestDetail ?: R.string.network_quality_detail_medium)
            // The width is fixed with EXACTLY and the height is UNSPECIFIED, so measuredHeight is
            // the full height of the wrapped text. For example, content measuring 1400 px on a
            // 1200 px screen yields 1200.
            root.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            minOf(root.measuredHeight, resources.displayMetrics.heightPixels)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The real content keeps at least the measured height, so shorter texts do not shrink the
        // dialog.
        binding.root.minimumHeight = dialogHeight
        setDialogSize(dialogWidth, dialogHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.okButton.setOnClickListener {
            dismiss()
        }
        updateConnectionStatus(score)
    }

    fun updateConnectionStatus(points: Int) {
        // A missing context, a missing service or no active network all give null capabilities.
        // That case is shown as no network, with a score of 0 and NetworkQualityInfo.from(0).
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        val noNetwork = capabilities == null
        val info = if (noNetwork) NetworkQualityInfo.from(0) else NetworkQualityInfo.from(points)
        binding.icon.setImageResource(info.iconRes)
        val displayPoints = if (noNetwork) 0 else points
        binding.score.text = displayPoints.toString()
        binding.status.text = getString(info.statusRes)
        val connectionManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val connectionCapabilities = connectionManager?.getNetworkCapabilities(connectionManager.activeNetwork)
        binding.connectionType.text = getString(R.string.network_quality_connection_text) +
                " " + getString(
                when {
                    connectionCapabilities == null -> R.string.network_quality_connection_unknown
                    // WIFI is checked before CELLULAR, so a network reporting both transports
                    // reads as wifi.
                    connectionCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> R.string.network_quality_connection_wifi
                    connectionCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> R.string.network_quality_connection_mobile
                    else -> R.string.network_quality_connection_unknown
                })
        binding.detail.text = getString(info.detailRes)
    }
}
