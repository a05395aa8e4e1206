/*
 * Shows a screen for picking one language from a searchable list that has a "recent" section and
 * an "available" section. In bilingual mode, the second language is pinned above the list and left
 * out of both sections. The chosen language lives in local remembered state, seeded from
 * initialLanguage. The search text is owned by the caller, which passes it in as searchQuery and
 * receives edits through onSearchQueryChange and onClearSearch. Two remembered derived lists feed
 * a LazyColumn, and the OK button reports the choice through onLanguageConfirmed and then calls
 * onNextClick.
 */
package com.lorvotix.seltarix.main.roles.translator.selection.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.roles.translator.selection.components.LanguageRow
import com.lorvotix.seltarix.main.roles.translator.selection.components.NextButton
import com.lorvotix.seltarix.main.roles.translator.selection.components.SearchBar
import com.lorvotix.seltarix.main.roles.translator.selection.components.SectionTitle
import com.lorvotix.seltarix.main.roles.translator.selection.LanguageSelectionTheme

/**
 * Composable screen for selecting a language.
 *
 * @param isBilingual Whether the "You speak" stage is shown, with [secondLanguage] pinned on top.
 * @param initialLanguage Initially selected language.
 * @param secondLanguage In bilingual mode, the language pinned on top and left out of the lists.
 * @param availableLanguages Full list of selectable languages.
 * @param recentLanguage1Codes Codes of recent languages, used when not bilingual.
 * @param recentLanguage2Codes Codes of recent languages, used in bilingual mode.
 * @param searchQuery Current search query.
 * @param onLanguageConfirmed Invoked with the selected language when OK is clicked.
 * @param onSearchQueryChange Invoked while typing search query.
 * @param onClearSearch Clears search query.
 * @param onNextClick Invoked when OK is clicked, after [onLanguageConfirmed].
 * @param onBackClick Shows a back button in the header when not null.
 */
@Composable
fun LanguageSelectionScreen(
    isBilingual: Boolean,
    initialLanguage: LanguageInfo?,
    secondLanguage: LanguageInfo?,
    availableLanguages: List<LanguageInfo>,
    recentLanguage1Codes: List<String>,
    recentLanguage2Codes: List<String>,
    searchQuery: String,
    onLanguageConfirmed: (LanguageInfo) -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onClearSearch: () -> Unit,
    onNextClick: () -> Unit,
    onBackClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // remember has no key here, so initialLanguage only seeds the selection once. A later change
    // to initialLanguage does not reset the selection while this composable stays in the
    // composition. Selection is compared by langCode everywhere, not by object identity.
    var selectedLanguage by remember { mutableStateOf(initialLanguage) }

    val headerTitle = if (isBilingual) "You speak" else "I speak"

    // Resolve recent and available languages from the given list
    val recentCodes = if (isBilingual) recentLanguage2Codes else recentLanguage1Codes
    // Recomputed only when one of its keys changes. It keeps the order of recentCodes and drops
    // any code not found in availableLanguages. Example: recentCodes ["fr", "xx", "de"] with fr
    // and de available gives [fr, de]; in bilingual mode with de pinned, it gives [fr].
    val recentLanguages = remember(availableLanguages, recentCodes, isBilingual, secondLanguage) {
        recentCodes
            .mapNotNull { code -> availableLanguages.firstOrNull { it.langCode == code } }
            .filter { lang ->
                // In bilingual mode, exclude the pinned second language from the list
                !(isBilingual && secondLanguage != null && lang.langCode == secondLanguage.langCode)
            }
    }

    // Three filters run in order. The first drops the pinned second language. The second keeps
    // entries whose name or code contains the query, ignoring case, so "EN" matches "French" by
    // name. The third, only while the query is blank, hides recent codes, because the recent
    // section already shows them.
    val filteredAvailable = remember(searchQuery, availableLanguages, isBilingual, secondLanguage, recentCodes) {
        availableLanguages
            .filter { !(isBilingual && secondLanguage != null && it.langCode == secondLanguage.langCode) }
            .filter { lang ->
                if (searchQuery.isBlank()) true else lang.langName.contains(searchQuery, ignoreCase = true) || lang.langCode.contains(searchQuery, ignoreCase = true)
            }
            .filter { lang ->
                // Hide recent from available list when not searching
                if (searchQuery.isBlank()) !recentCodes.contains(lang.langCode) else true
            }
    }

    // The same list state is passed to the LazyColumn and used by the effect below to scroll it.
    val listState = rememberLazyListState()

    // Restarts on every query change and reads filteredAvailable as already recomputed for the new
    // query. It scrolls to the top only for a non-blank query that has matches, so clearing the
    // search leaves the scroll position where it was.
    LaunchedEffect(searchQuery) {
        if (searchQuery.isNotBlank() && filteredAvailable.isNotEmpty()) {
            listState.scrollToItem(0)
        }
    }

    // fillMaxHeight gives the weighted list a bounded height to fill. Because windowInsetsPadding
    // consumes insets, the safeDrawing padding does not add the status bar height a second time.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(LanguageSelectionTheme.backgroundColor)
            .statusBarsPadding()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LanguageSelectionHeader(title = headerTitle, onBackClick = onBackClick)

        SearchBar(
            query = searchQuery,
            onQueryChange = onSearchQueryChange,
            onClear = onClearSearch,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
        )

        // In bilingual mode, pin the second language above the list
        if (isBilingual && secondLanguage != null) {
            // The pinned row always shows as selected and ignores clicks. It never becomes
            // selectedLanguage and cannot be changed from this screen.
            SectionTitle(text = "I speak")
            LanguageRow(
                language = secondLanguage,
                selected = true,
                enabled = true,
                onClick = { /* no-op */ }
            )
            Divider(color = LanguageSelectionTheme.dividerColor, thickness = 1.dp)
        }

        // weight(1f) lets the list take the space left between the pinned block and the OK button,
        // which keeps the button at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState
        ) {
            // The recent section appears only when there is no search text; during a search, every
            // match shows in the available section instead.
            if (searchQuery.isBlank() && recentLanguages.isNotEmpty()) {
                item(key = "recent_header") { RecentSectionHeader() }
                // The "recent_" prefix keeps these keys apart from the available rows, which use
                // the bare langCode as their key.
                items(
                    count = recentLanguages.size,
                    key = { index -> "recent_" + recentLanguages[index].langCode }
                ) { index ->
                    val lang = recentLanguages[index]
                    // Tapping a row replaces the local selection; nothing is reported to the
                    // caller until OK is pressed.
                    LanguageRow(
                        language = lang,
                        selected = selectedLanguage?.langCode == lang.langCode,
                        enabled = false,
                        onClick = { selectedLanguage = lang }
                    )
                }
            }

            // This header is emitted even when filteredAvailable is empty, for example when a
            // search has no matches.
            item(key = "available_header") { AvailableSectionHeader() }
            items(
                count = filteredAvailable.size,
                key = { index -> filteredAvailable[index].langCode }
            ) { index ->
                val lang = filteredAvailable[index]
                LanguageRow(
                    language = lang,
                    selected = selectedLanguage?.langCode == lang.langCode,
                    enabled = false,
                    onClick = { selectedLanguage = lang }
                )
            }
        }

        Box(
            modifier = Modifier.padding(20.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The button is enabled only once a language is selected. On click it calls
            // onLanguageConfirmed before onNextClick, so the caller has the language before moving
            // on.
            NextButton(
                enabled = selectedLanguage != null,
                text = "OK",
                onClick = {
                    selectedLanguage?.let { onLanguageConfirmed(it) }
                    onNextClick()
                }
            )
        }
    }
}

/**
 * Header with an optional back button, the language selection icon and a title.
 */
@Composable
private fun LanguageSelectionHeader(title: String, onBackClick: (() -> Unit)?) {
    // A fixed 56dp row that centres the optional back button, the icon and the title vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button and the spacer after it are shown only when a callback is supplied;
        // otherwise the icon starts at the row's edge.
        if (onBackClick != null) {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = LanguageSelectionTheme.iconTint
                )
            }
            Spacer(Modifier.width(8.dp))
        }
        // The icon and the title text both use iconTint, so they share one colour.
        Icon(
            painter = painterResource(id = R.drawable.ic_language_selection),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = LanguageSelectionTheme.iconTint
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = title,
            color = LanguageSelectionTheme.iconTint,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
