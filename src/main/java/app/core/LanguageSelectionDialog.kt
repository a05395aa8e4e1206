/*
 * Bottom sheet that lists languages for selection. Callers must call showCaptions or setupAdapter
 * before the view is created: onCreateView reads the header name and icon, and onViewCreated
 * attaches the adapter that setupAdapter built. A tap on a language is passed to the function that
 * setupAdapter received. Cancelling or swiping the sheet hidden reports once through
 * onCancelCallback. A sheet that is rebuilt from saved state closes at once.
 */
package app.core

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty

class LanguageSelectionDialog(
    val incomingCallback: (LanguageInfo) -> Unit,
    val outgoingCallback: (LanguageInfo) -> Unit,
    private val onLanguageSelected: (LanguageInfo) -> Unit,
    val onCancelCallback: (() -> Unit)
) : BaseBottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this({}, {}, {}, {})

    private val topLanguages: MutableList<LanguageInfo> = mutableListOf()
    lateinit var recyclerView: RecyclerView
    private var adapter: LanguageListAdapter? = null
    private lateinit var behavior: BottomSheetBehavior<View>
    /**
     * Reports a cancel when the sheet reaches the hidden state. It is added in onStart and removed
     * in onStop, so it is registered only while the sheet is started.
     */
    private val stateCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                onCancelCallback.invoke()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }
    var selectedLanguageName: String? = null

    /**
     * The value -1 means that no icon was chosen, and onCreateView then shows icon_audio.
     * showCaptions sets the captions icon.
     */
    @DrawableRes
    var iconResId = -1
    var isFixedHeight = false

    /**
     * A cancel reports only through onCancelCallback. No language callback runs.
     * A sheet swiped hidden has reported already through stateCallback before the dialog cancels
     * itself, so that cancel reports nothing more.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) onCancelCallback.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its languages and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()

        setStyle(STYLE_NORMAL, R.style.CaptionDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogView = inflater.inflate(R.layout.bottom_sheet_dialog_language_change, container, false)

        // The header text and icon are set only when a name was given. Otherwise the layout's own
        // content stays.
        if (selectedLanguageName.isNotNullOrEmpty()) {
            val tvSelection = dialogView.findViewById<TextView>(R.id.textLanguageSelection)!!
            val iconImage = dialogView.findViewById<ImageView>(R.id.iconImage)!!
            tvSelection.text = selectedLanguageName
            if (iconResId == -1) iconImage.setImageResource(R.drawable.icon_audio)
            else iconImage.setImageResource(iconResId)
        }
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // The sheet behavior sits on the parent of the fragment's view. onCancel and onStop read
        // behavior, which is assigned only here.
        behavior = BottomSheetBehavior.from(requireView().parent as View).apply {
            setState(BottomSheetBehavior.STATE_EXPANDED)
            setState(BottomSheetBehavior.STATE_EXPANDED)
            // ViewStateCallback's kind 3 (a sheet swiped hidden reports a cancel), inline until that
            // class joins the build with its kind 1 (CaptionLanguageDialog).
            addBottomSheetCallback(stateCallback)
        }
    }

    override fun onStop() {
        behavior.removeBottomSheetCallback(stateCallback)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.languageList)!!

        // A null adapter means that setupAdapter has not run, and the list is then left without an
        // adapter.
        adapter?.let {
            recyclerView.adapter = it
        }

        // 1200 is a height in pixels for the list, applied only when isFixedHeight was set before
        // the view was created.
        if (isFixedHeight) {
            val marginParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
            marginParams.height = 1200
            recyclerView.layoutParams = marginParams
        }
    }

    /**
     * Builds the list with an "Off" entry, using the constructor's onLanguageSelected, and sets
     * the header name and the captions icon for onCreateView.
     */
    fun showCaptions(languageInfo: LanguageInfo, languageName: String?, languages: List<LanguageInfo>) {
        selectedLanguageName = languageName
        iconResId = R.drawable.ic_captions
        setupAdapter(
            null,
            this.onLanguageSelected,
            languageInfo,
            languages,
            true
        )
    }

    /**
     * Sorts the languages case-insensitively by name, then moves the special entries to the top in
     * the order none, floor, source. For example, [Spanish, source, English, None, Floor] with
     * showOffOption sorts to [English, Floor, None, source, Spanish], becomes [English, Spanish]
     * once the special entries are removed, and ends as [Off, Floor, source, English, Spanish].
     * Each remove drops only the first equal entry, so a duplicate special entry keeps its sorted
     * place.
     */
    fun setupAdapter(
        selectionState: SelectionState?,
        onLanguageSelected: (LanguageInfo) -> Unit,
        languageInfo: LanguageInfo?,
        languages: List<LanguageInfo>,
        showOffOption: Boolean
    ) {
        val hasNone = languages.contains(noneLanguage)
        val hasSource = languages.contains(sourceLanguage)
        val hasFloor = languages.contains(floorLanguage)
        val languageList = ArrayList<LanguageInfo>()
        languageList.addAll(languages.sortedBy { it.langName.lowercase() })
        if (hasNone) {
            languageList.remove(noneLanguage)
        }
        if (hasSource) {
            languageList.remove(sourceLanguage)
        }
        if (hasFloor) {
            languageList.remove(floorLanguage)
        }

        if (hasSource) {
            languageList.add(0, sourceLanguage)
        }
        if (hasFloor) {
            languageList.add(0, floorLanguage)
        }
        if (hasNone) {
            if (showOffOption) {
                languageList.add(0, offCaptionsLanguage)
            } else {
                languageList.add(0, noneLanguage)
            }
        }

        // This replaces any earlier adapter but does not attach it. Only onViewCreated attaches
        // it, so a later call does not change a list that is already shown.
        adapter = LanguageListAdapter(languageList, selectionState, false) { language ->
            onLanguageSelected.invoke(language)
        }
        // Marks languageInfo as the current choice in the new adapter.
        adapter?.setSelectedLanguage(languageInfo)
    }


    companion object {
        /**
         * The off and none entries share the code "NONE", and the source and floor entries share
         * "SRC". They differ only in their display names.
         */
        val offCaptionsLanguage = LanguageInfo("NONE", "Off")
        val noneLanguage = LanguageInfo("NONE", "None")
        val sourceLanguage = LanguageInfo("SRC", "source")
        val floorLanguage = LanguageInfo("SRC", "Floor")
    }
}
