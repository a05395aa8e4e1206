package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.storage.DataStoreManager
import com.seltarix.seltarix.R
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J7: the share sheet's transcript row writes the room's stored transcript to the chosen document. */
@RunWith(RobolectricTestRunner::class)
class TranscriptDownloadTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun transcriptIsWrittenToTheChosenDocument() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val transcript = " Hello everyone\n\n 01.01.2026, 10:00:00"
        runBlocking { DataStoreManager.getOrCreate(activity).saveValue("plain01", transcript) }
        val room = RoomListModel("Room A", "Ann", "1234", "plain01", "evt-plain", "Org", "01.01.2026", 0, 0, "", "01.01.2026", "")

        val sheet = RoomQrDialog(room, null, null)
        sheet.show(activity.supportFragmentManager, "qr")
        ShadowLooper.idleMainLooper()
        sheet.requireView().findViewById<View>(R.id.downloadTranscript)!!.performClick()

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertEquals("Room A_01.01.2026.txt", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
        val document = Uri.parse("content://documents/transcript.txt")
        val written = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(document, written)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))

        val end = System.currentTimeMillis() + 10_000
        while (written.size() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(transcript, written.toString())
    }
}
