/*
 * Shows a searchable language picker in a bottom sheet and reports taps on a language through the
 * callback given to setLanguages. The caller must create the sheet, set the header fields and call
 * setLanguages before the view exists; that call stores the list and the current choice and builds
 * the adapter. onViewCreated binds the views, attaches that adapter and rebuilds the rows on each
 * edit of the search box. With an empty query the rows are grouped under section headers, and
 * otherwise they form one flat filtered list. onStart expands the sheet and closes the dialog when
 * it is swiped hidden.
 */
package com.lorvotix.seltarix.main.ui.languages

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseBottomSheetDialogFragment
import app.core.DynamicListModel
import app.core.DynamicLanguageAdapter
import app.core.SelectionState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.language.LanguageListModel
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The callbacks and the previous-language list are held in memory only, so a sheet rebuilt by the
 * framework has none of them.
 */
class DynamicLanguageBottomDialogFragment(
    val incomingCallback: (LanguageInfo) -> Unit,
    val outgoingCallback: (LanguageInfo) -> Unit,
    private val onLanguageConfirmed: (LanguageInfo) -> Unit,
    val onDismissed: () -> Unit,
    private val previousLanguageList: List<LanguageInfo>,
    private val showErrorView: Boolean?
) : BaseBottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this({}, {}, {}, {}, emptyList(), null)

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var behavior: BottomSheetBehavior<View>
    /**
     * Stays null until setLanguages runs; onViewCreated attaches it only if it already exists.
     */
    private var adapter: DynamicLanguageAdapter? = null
    /**
     * onStart runs on every return to the foreground, and this flag keeps the hide listener from
     * being added more than once.
     */
    private var sheetCallbackAdded = false

    private lateinit var languagesList: MutableList<LanguageListModel>
    lateinit var recyclerView: RecyclerView
    lateinit var iconImageView: ImageView
    lateinit var clearText: ImageView
    lateinit var titleTextView: TextView
    lateinit var iconGuideline: Guideline
    lateinit var editTextSearch: EditText
    lateinit var errorView: ConstraintLayout

    /**
     * A value of -1 selects the default audio icon in onCreateView.
     */
    var iconResId = -1
    var selectedLanguageName: String? = null
    /**
     * Changes only when setLanguages receives a non-null selection, so a null there keeps the
     * earlier choice.
     */
    private var currentLanguage: LanguageInfo? = null
    /**
     * An empty value switches buildLanguageItems to the sectioned layout.
     */
    private var searchQuery: String = ""

    /**
     * Runs when the user cancels the dialog, for example with the back button or by tapping
     * outside it.
     */
    override fun onCancel(dialog: DialogInterface) {
        onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its languages and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style has to be set here because it only takes effect when the dialog is created,
        // which happens later.
        setStyle(STYLE_NORMAL, R.style.CaptionDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.bottom_sheet_dialog_dynamic_language_change,
            container,
            false
        )
        // These locals hide the fields of the same name, so the title and icon are set only when a
        // language name is present; otherwise the icon stays null and is left untouched.
        var titleTextView: TextView? = null
        var iconImageView: ImageView? = null
        if (selectedLanguageName.isNotNullOrEmpty()) {
            titleTextView = view.findViewById<TextView>(R.id.textLanguageSelection)!!
            iconImageView = view.findViewById(R.id.iconImage)
            titleTextView.text = selectedLanguageName
        }
        if (iconResId == -1) {
            iconImageView?.setImageResource(R.drawable.icon_audio)
        } else {
            iconImageView?.setImageResource(iconResId)
        }
        return view
    }

    override fun onStart() {
        super.onStart()

        // The sheet container that carries the behavior is the parent of this fragment's root
        // view.
        val bottomSheet = requireView().parent as View
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        if (sheetCallbackAdded) return
        sheetCallbackAdded = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // STATE_HIDDEN is reached when the user drags the sheet fully down.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
        })
    }

    /**
     * Reads languagesList, which is lateinit, so this throws unless setLanguages has run.
     */
    private fun buildLanguageItems(): ArrayList<DynamicListModel> {
        val dataList = ArrayList<DynamicListModel>()

        if (searchQuery.isEmpty()) {
            var selectedLanguage: LanguageListModel? = null
            val recentList = mutableListOf<LanguageListModel>()
            val availableList = mutableListOf<LanguageListModel>()

            val previousLanguageList = this.previousLanguageList.toMutableList()

            // Each language goes into exactly one bucket, and the current language comes before
            // recent, so it is never listed twice.
            languagesList.forEach { language ->
                when {
                    currentLanguage != null && currentLanguage?.langCode == language.code -> {
                        selectedLanguage = language
                    }
                    previousLanguageList.any { it.langCode == language.code } -> recentList.add(
                        language
                    )

                    else -> availableList.add(language)
                }
            }

            // Removes entries from the front until two remain. For example, with recent matches
            // en, de and es in list order, only de and es are shown.
            while (recentList.size > 2) {
                recentList.removeAt(0).also {
                    recentList.remove(it)
                }
            }

            val selectedAndRecentList = ArrayList<DynamicListModel>()

            // Section headers are rows with a title and a placeholder language
            selectedLanguage?.let { selectedItem ->
                selectedAndRecentList.add(
                    DynamicListModel(
                        "Selected", LanguageListModel(
                            24,
                            "",
                            "",
                            listOf<String>(),
                            false
                        )
                    )
                )

                selectedAndRecentList.add(
                    DynamicListModel(
                        "",
                        selectedItem
                    )
                )
            }

            // The "Selected" and "Recent languages" headers appear only when they have rows under
            // them, but "Available languages" is always added, even when nothing follows it.
            if (recentList.isNotEmpty()) {
                selectedAndRecentList.add(
                    DynamicListModel(
                        "Recent languages", LanguageListModel(
                            24,
                            "",
                            "",
                            listOf<String>(),
                            false
                        )
                    )
                )
                recentList.forEach { recentItem ->
                    selectedAndRecentList.add(
                        DynamicListModel(
                            "",
                            recentItem
                        )
                    )
                }
            }

            selectedAndRecentList.add(
                DynamicListModel(
                    "Available languages", LanguageListModel(
                        24,
                        "",
                        "",
                        listOf<String>(),
                        false
                    )
                )
            )

            availableList.forEach { availableItem ->
                selectedAndRecentList.add(
                    DynamicListModel(
                        "",
                        availableItem
                    )
                )
            }

            return selectedAndRecentList
        } else {
            // A language matches when its name, its code or any of its local names contains the
            // query, ignoring case, so "fr" matches code "fr" and the name "French". Null fields
            // count as no match, and the results keep the order of languagesList with no headers.
            val filteredLanguages = languagesList.filter { language ->
                language.name?.contains(searchQuery, ignoreCase = true) == true ||
                        language.code?.contains(searchQuery, ignoreCase = true) == true ||
                        language.localNames?.any { localName ->
                            localName.contains(searchQuery, ignoreCase = true)
                        } == true
            }.toMutableList()

            filteredLanguages.forEach { language ->
                dataList.add(
                    DynamicListModel(
                        "",
                        language
                    )
                )
            }

            return dataList
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.languageList)!!
        iconImageView = view.findViewById<ImageView>(R.id.iconImage)!!
        clearText = view.findViewById<ImageView>(R.id.clearText)!!
        titleTextView = view.findViewById<TextView>(R.id.textLanguageSelection)!!
        iconGuideline = view.findViewById<Guideline>(R.id.guideline9)!!
        editTextSearch = view.findViewById<EditText>(R.id.editTextSearch)!!
        errorView = view.findViewById<ConstraintLayout>(R.id.errorView)!!

        // Nothing is attached here if setLanguages has not run yet, and setLanguages does not
        // attach the adapter itself.
        adapter?.let { recyclerView.adapter = it }

        val lp = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        // LayoutParams height is given in pixels, so the list gets a fixed 1200-pixel height on
        // every screen density.
        lp.height = 1200
        recyclerView.layoutParams = lp

        clearText.setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty query, which brings back the
            // sectioned list.
            editTextSearch.text.clear()
        }

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty query.
                searchQuery = s?.toString() ?: ""
                adapter?.updateLanguageItems(buildLanguageItems())
            }
        })

        // A null or false value leaves the error view untouched.
        if (showErrorView == true) {
            errorView.visibility = View.VISIBLE
            // lifecycleScope is tied to the fragment, so the delayed hide is cancelled if the
            // fragment is destroyed first.
            lifecycleScope.launch {
                showErrorCoroutine()
            }
            return
        }
    }

    private suspend fun showErrorCoroutine() {
        // After 15 seconds the error view is hidden.
        delay(timeMillis = 15000)
        errorView.visibility = View.GONE
    }

    fun setLanguages(
        state: SelectionState?,
        onLangSelected: (LanguageInfo) -> Unit,
        selectedLangInfo: LanguageInfo?,
        languagesList: List<LanguageListModel>,
        enableDefaultSelection: Boolean
    ) {
        // The list is copied, so later changes to the caller's list do not change these rows.
        this.languagesList = languagesList.toMutableList()
        selectedLangInfo?.also {
            this.currentLanguage = selectedLangInfo
        }
        // Uses the current searchQuery, so calling this while a search is active builds the
        // filtered rows.
        val languagesItemsList = buildLanguageItems()
        val languagesAdapter = DynamicLanguageAdapter(
            languagesItemsList,
            state,
            { language -> onLangSelected(language) }
        )
        adapter = languagesAdapter
        // The selection is passed even when it is null, while currentLanguage keeps its earlier
        // value.
        languagesAdapter.setSelectedInfo(selectedLangInfo)
    }
}
