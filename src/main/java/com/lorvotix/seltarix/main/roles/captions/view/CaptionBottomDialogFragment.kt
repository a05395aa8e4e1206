/*
 * Shows a bottom sheet that lists captioning languages and reports the one the user picks.
 * onCreate sets the dialog style, onCreateView fills in the header text and icon, and
 * onViewCreated builds the list from the view model's languages, with the current language marked.
 * Each tap is passed to onLanguageUpdate. In onStart the sheet is opened fully expanded and a
 * callback is attached that calls onCanceled once the sheet is hidden.
 */
package com.lorvotix.seltarix.main.roles.captions.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions
import com.lorvotix.seltarix.main.ui.languages.LanguageInfo
import common.LanguageAdapter

class CaptionBottomDialogFragment(
    private val viewModel: VmCaptions?,
    private val onLanguageUpdate: (LanguageInfo) -> Unit,
    private val onCanceled: () -> Unit,
) : BottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this(null, {}, {})

    lateinit var recyclerView: RecyclerView
    lateinit var behavior: BottomSheetBehavior<View>

    /**
     * Only STATE_HIDDEN is handled, so dragging or sliding the sheet never triggers onCanceled.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                onCanceled.invoke()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.bottom_sheet_dialog_language_change, container, false);
        val textView: TextView = view.findViewById(R.id.textLanguageSelection);
        val imageView: ImageView = view.findViewById(R.id.iconImage);
        textView.text = requireContext().getString(R.string.dialog_captioning_language_audience)
        imageView.setImageResource(R.drawable.ic_captions)
        return view;
    }

    override fun onStart() {
        super.onStart()
        // The BottomSheetBehavior sits on the dialog's container, the parent of the inflated view,
        // which exists only once the dialog is showing, hence onStart.
        behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // onStart can run again each time the sheet returns to the foreground. Removing first
        // keeps a single registration, so a hide calls onCanceled once.
        behavior.removeBottomSheetCallback(sheetCallback)
        behavior.addBottomSheetCallback(sheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.languageList);
        // The current language goes to the adapter so it can mark that entry as selected.
        recyclerView.adapter = prepareLanguageList(viewModel!!.getCurrentLanguage(), onLanguageUpdate)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The adapter's click lambda takes two arguments, and only the second, the chosen
     * LanguageInfo, is passed on.
     */
    fun prepareLanguageList(selectedLanguageInfo: LanguageInfo?, onLangSelected: (LanguageInfo) -> Unit) =
        LanguageAdapter(viewModel!!.getLanguages(), selectedLanguageInfo) { _, selected -> onLangSelected.invoke(selected) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its view model and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle takes effect only before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CaptionDialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    companion object

}
