/*
 * A bottom sheet that inflates the total-usage layout and keeps its refresh button and
 * latest-update label. updateTotalUsage then reports a finished refresh by resetting and
 * re-enabling the button and showing the start time.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorvotix.seltarix.authorization.ui.buttons.UpdateRoomDataButton
import com.seltarix.seltarix.R

/**
 * The usage of all saved rooms, with the button that refreshes it.
 */
class TotalUsageDialog : BottomSheetDialogFragment() {
    lateinit var updateRoomButton: UpdateRoomDataButton
    private lateinit var latestUpdateText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_total_usage, container, false)
        // The !! makes a layout without this id fail here, at inflation, rather than at a later
        // use of the view.
        updateRoomButton = view.findViewById<UpdateRoomDataButton>(R.id.updateRoomButton)!!
        latestUpdateText = view.findViewById<TextView>(R.id.latestUpdateText)!!
        return view
    }

    /**
     * Call only after onCreateView has bound both lateinit views, or they throw. startTime fills
     * the placeholder of the latest_update string.
     */
    fun updateTotalUsage(usage: String, startTime: String) {
        updateRoomButton.reset()
        updateRoomButton.isEnabled = true
        latestUpdateText.text = getString(R.string.latest_update, startTime)
    }
}
