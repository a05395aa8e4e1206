package app.core

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorvotix.seltarix.main.roles.rmtc.adapter.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J21: the participants sheet lists the session's connections, counted, by name, and its sort flips the order. */
@RunWith(RobolectricTestRunner::class)
class ParticipantListTest {
    @Test
    fun sheetListsTheConnections() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As the role screens send it: the session's connections as JSON.
        val json = Gson().toJson(listOf(ParticipantItem("Zoe", "c1", true), ParticipantItem("adam", "c2", false), ParticipantItem("Mia", "c3", false)))
        val dialog = ParticipantListDialog(json, "c3")
        dialog.show(activity.supportFragmentManager, "MainFragment")
        ShadowLooper.idleMainLooper()

        assertEquals("3", dialog.participantListNumber.participantsText.text.toString())
        assertEquals(listOf("adam", "Mia (you)", "Zoe"), rows(dialog.participantList))

        dialog.sortText.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(SortOrder.DESCENDING, dialog.adapter.sortOrder)
        assertEquals(listOf("Zoe", "Mia (you)", "adam"), rows(dialog.participantList))
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
