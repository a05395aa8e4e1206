/*
 * Bottom sheet that shows a message beside an icon, opens fully expanded, and records
 * versionNumber in shared preferences under the given screen's key each time its view is built.
 * Both buttons only dismiss, and the settings button is hidden. The constructor values live only
 * in fields. A sheet the framework rebuilds through the no-argument constructor therefore has
 * empty values and closes itself in onCreate.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.main.roles.main.MainFragment

class InfoBottomSheetDialog(
    private val message: String,
    @DrawableRes private val iconRes: Int,
    private val action: CancelClickHandler,
    private val screenName: String
) : BaseBottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this("", 0, CancelClickHandler(MainFragment(), 0), "")

    private val versionNumber = "3.0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its message and screen, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.CaptionDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_dialog_info, container, false)
        // Each lookup is forced non-null, so a layout missing any of these ids throws here.
        val infoImage = view.findViewById<ImageView>(R.id.infoImage)!!
        val infoText = view.findViewById<TextView>(R.id.infoText)!!
        val settingsButton = view.findViewById<MaterialButton>(R.id.settingsButton)!!
        val okButton = view.findViewById<MaterialButton>(R.id.okButton)!!

        infoImage.setImageResource(iconRes)
        infoText.text = message
        settingsButton.visibility = View.GONE

        settingsButton.setOnClickListener {
            dismiss()
        }

        okButton.setOnClickListener {
            dismiss()
        }

        // Runs on every view creation, so the stored version is rewritten each time the sheet is
        // shown, not only the first time.
        saveVersion(requireContext(), versionNumber, screenName)

        return view
    }

    override fun onStart() {
        super.onStart()
        // The inflated content's parent is the container that carries the BottomSheetBehavior.
        // Expanding it opens the sheet at full height instead of peeking.
        val bottomSheet = requireView().parent as View
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet_dialog)
    }

    companion object {
        /**
         * The key is suffixed with the screen name, so each screen keeps its own value; for
         * example, screenName "home" writes key "info_dialog_version_home". apply overwrites any
         * earlier value without blocking.
         */
        fun saveVersion(context: Context, version: String, screenName: String) {
            context.getSharedPreferences("info_dialog_prefs", Context.MODE_PRIVATE).edit()
                .putString("info_dialog_version_$screenName", version)
                .apply()
        }
    }
}
