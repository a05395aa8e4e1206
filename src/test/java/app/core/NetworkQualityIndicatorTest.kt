package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvotix.seltarix.main.ui.views.NetworkQualityButton
import com.seltarix.seltarix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J24 (the indicator's part): the quality dialog and button show the monitor's score, its level and the network type. */
@RunWith(RobolectricTestRunner::class)
class NetworkQualityIndicatorTest {
    @Test
    fun dialogAndButtonFollowTheScore() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)

        // As the audience screen does: the score is set, then the dialog shown from the indicator.
        val dialog = NetworkQualityDialog().apply { score = 100 }
        dialog.show(activity.supportFragmentManager, NetworkQualityDialog::class.java.name)
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()
        assertEquals("100", text(R.id.networkQualityScore))
        assertEquals(activity.getString(R.string.network_quality_status_good), text(R.id.networkQualityStatus))
        assertEquals("Connection: Wi-Fi", text(R.id.networkQualityConnectionType))

        // A later score in the poor band (1..49) reaches the open dialog and the button alike.
        dialog.score = 30
        dialog.updateConnectionStatus(30)
        val button = NetworkQualityButton(activity, null)
        button.setNetworkQuality(30)
        assertEquals("30", text(R.id.networkQualityScore))
        assertEquals(activity.getString(R.string.network_quality_status_poor), text(R.id.networkQualityStatus))
        assertEquals(activity.getString(R.string.network_quality_description_poor), button.contentDescription)
    }
}
