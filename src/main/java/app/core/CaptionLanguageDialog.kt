/*
 * A bottom sheet that lists the caption languages offered by the view model, marks the current one
 * and hands the tapped language to onLanguageSelected. Calls run in fragment lifecycle order.
 * onCreateView inflates the sheet and sets its title and icon. onViewCreated then fills the list.
 * onStart takes the sheet behavior from the parent view, expands it and registers stateCallback.
 * onStop removes that callback. The behavior field is the state shared by onStart and onStop.
 */
package app.core

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions

class CaptionLanguageDialog(
    val viewModel: VmCaptions?,
    val onLanguageSelected: (LanguageInfo) -> Unit,
    val onDismiss: () -> Unit
) : BaseBottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this(null, {}, {})

    companion object

    /**
     * Assigned in every onStart. onStop reads it, so it must not be used before the first start.
     */
    lateinit var behavior: BottomSheetBehavior<View>

    /**
     * A single instance is kept so that onStop removes exactly the callback that onStart added.
     */
    private val stateCallback = ViewStateCallback(1, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its view model and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.CaptionDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater
            .inflate(
                R.layout.bottom_sheet_dialog_language_change, container, false
            )
        val textView = view.findViewById<TextView>(R.id.textLanguageSelection)
        val iconImage = view.findViewById<ImageView>(R.id.iconImage)
        textView.text = requireContext().getString(R.string.dialog_captioning_language_audience)
        iconImage.setImageResource(R.drawable.ic_captions)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The behavior is attached to the container around this fragment's view, not to the view
        // itself, so it is looked up from the parent.
        behavior = BottomSheetBehavior.from(
            requireView().parent as View
        )
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.addBottomSheetCallback(stateCallback)
    }

    override fun onStop() {
        behavior.removeBottomSheetCallback(stateCallback)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.languageList)
        // Requires a non-null view model; an instance made with the no-argument constructor has
        // none and throws here.
        val selected = viewModel!!.currentLanguage
        val languages = viewModel!!.languageOptions()
        recyclerView.adapter = LanguageAdapter(
            languages, selected,
            LanguageSelectionListener(0, onLanguageSelected)
        )
    }

    override fun onCancel(dialog: DialogInterface) {
    }
}
