/*
 * Shows a bottom sheet that lists languages for incoming, outgoing or caption choice, and reports
 * picks and cancellation through the constructor callbacks. A show method sets the header title
 * and icon, then builds the list adapter through setLanguages and filterLanguages. onCreateView
 * applies the header and onViewCreated attaches the adapter, so a show method must run before the
 * view is created for the list to appear. onStart expands the sheet and registers sheetCallback,
 * which works with onCancel to turn a hide or cancel into one onCanceled call.
 */
package com.lorvotix.seltarix.main.ui.languages

import common.LanguageAdapter
import common.LanguageSelection
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty

/**
 * Picks from showCaptionLanguages go to onCaptioningLanguageChanged, picks from
 * showIncomingLanguages and showLanguages go to onIncomingLanguageUpdate, and picks from
 * showOutgoingLanguages go to onOutgoingLanguageUpdate.
 */
class LanguageBottomDialogFragment(
   private val screenName: String,
   private val onIncomingLanguageUpdate: (LanguageInfo) -> Unit,
   private val onOutgoingLanguageUpdate: (LanguageInfo) -> Unit,
   private val onCaptioningLanguageChanged: (LanguageInfo) -> Unit,
   private val onCanceled: () -> Unit
) : BottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this("", {}, {}, {}, {})

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: LanguageAdapter
    lateinit var behavior: BottomSheetBehavior<View>
    private var title: String? = null
    /**
     * -1 means no icon was chosen, and onCreateView turns it into the default audio icon; only the
     * caption and outgoing lists set a real resource.
     */
    private var iconRes: Int = -1
    private val languages = ArrayList<LanguageInfo>()
    /**
     * Reports a swipe or drag to hidden as a cancel; onCancel skips its own report in that state,
     * so onCanceled fires once.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                onCanceled()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.bottom_sheet_dialog_language_change, container, false)
        // The header is filled only when a show method supplied a non-empty title; otherwise the
        // layout's own text and icon stay.
        if (isNotNullOrEmpty(title)) {
            val textView = root.findViewById<TextView>(R.id.textLanguageSelection)
            val icon = root.findViewById<ImageView>(R.id.iconImage)
            textView.text = title
            if (iconRes == -1) {
                icon.setImageResource(R.drawable.icon_audio)
            } else {
                icon.setImageResource(iconRes)
            }
        }
        return root
    }

    fun showCaptionLanguages(
        languages: List<LanguageInfo>,
        selected: LanguageInfo?,
        current: LanguageInfo?,
        title: String
    ) {
        this.title = title
        // showOff is true only here, so a NONE entry in the caption list is shown as OFF.
        this.iconRes = R.drawable.ic_captions
        setLanguages(
            languages,
            selected,
            current?.let { LanguageSelection.Selected(it) },
            onCaptioningLanguageChanged,
            true
        )
    }

    fun showIncomingLanguages(
        languages: List<LanguageInfo>,
        selected: LanguageInfo?,
        current: LanguageInfo?,
        title: String
    ) {
        this.title = title
        this.iconRes = -1
        // Incoming marks the current language as Default, where caption and outgoing use Selected.
        setLanguages(
            languages,
            selected,
            current?.let { LanguageSelection.Default(it) },
            onIncomingLanguageUpdate
        )
    }

    fun setLanguages(
        languages: List<LanguageInfo>,
        selected: LanguageInfo?,
        active: LanguageSelection?,
        onSelected: (LanguageInfo) -> Unit,
        showOff: Boolean = false
    ) {
        val languageList = filterLanguages(languages, showOff)
        // Each pick is first reported through onSelected and then marked selected in the adapter;
        // the initial selected value is marked right after construction.
        adapter = LanguageAdapter(languageList, active, showSource = false) { adapter, info ->
            onSelected(info)
            adapter.select(info)
        }
        adapter.select(selected)
    }

    fun showLanguages(languages: List<LanguageInfo>, selected: LanguageInfo?, title: String) {
        this.title = title
        this.iconRes = -1
        setLanguages(languages, selected, null, onIncomingLanguageUpdate)
    }

    fun showOutgoingLanguages(
        languages: List<LanguageInfo>,
        selected: LanguageInfo?,
        active: LanguageInfo?,
        title: String
    ) {
        this.title = title
        iconRes = R.drawable.ic_outgoing_language
        setLanguages(
            languages,
            selected,
            active?.let { LanguageSelection.Selected(it) },
            onOutgoingLanguageUpdate
        )
    }

    override fun onStart() {
        super.onStart()
        behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // onStart can run more than once for a sheet, so the callback is removed before it is
        // added to keep a single registration.
        behavior.removeBottomSheetCallback(sheetCallback)
        behavior.addBottomSheetCallback(sheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.languageList)
        // The adapter exists only if a show method ran before this point; otherwise the list is
        // left without one.
        if (::adapter.isInitialized) {
            recyclerView.adapter = adapter
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A sheet swiped hidden has reported through sheetCallback before the dialog cancels itself.
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) onCanceled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its languages and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        this.setStyle(STYLE_NORMAL, R.style.CaptionDialog)
    }

    // Sorts the languages and moves the special entries (none/off, floor, source) to the top.
    fun filterLanguages(languages: List<LanguageInfo>, showOff: Boolean): List<LanguageInfo> {
        // Example with showOff true: [German, NONE, English, SOURCE] sorts to English, German,
        // None, source. NONE and SOURCE are removed, then SOURCE and OFF are each inserted at
        // index 0, giving Off, source, English, German. remove drops only the first equal entry,
        // so a duplicate stays in its sorted place.
        val noneExists = languages.contains(NONE)
        val sourceExists = languages.contains(SOURCE)
        val floorExists = languages.contains(FLOOR)

        return mutableListOf<LanguageInfo>().also { result ->
            result.addAll(languages.sortedWith(com.lorvotix.seltarix.main.ui.languages.LanguageInfoComparator()))
            if (noneExists) result.remove(NONE)
            if (sourceExists) result.remove(SOURCE)
            if (floorExists) result.remove(FLOOR)
            if (sourceExists) result.add(0, SOURCE)
            if (floorExists) result.add(0, FLOOR)
            if (noneExists) {
                if (showOff) {
                    result.add(0, OFF)
                } else {
                    result.add(0, NONE)
                }
            }
        }
    }

    companion object {
        /**
         * OFF and NONE share the code "NONE", and SOURCE and FLOOR share "SRC"; each pair differs
         * only in display name.
         */
        val OFF = LanguageInfo("NONE", "Off", false)
        val NONE = LanguageInfo("NONE", "None", false)
        var SOURCE = LanguageInfo("SRC", "source", false)
        var FLOOR = LanguageInfo("SRC", "Floor", false)
    }
}
