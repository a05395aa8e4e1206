package com.lorvotix.seltarix.main.roles.translator.selection.screen

import androidx.compose.runtime.Composable
import com.lorvotix.seltarix.main.roles.translator.selection.components.SectionTitle

/**
 * Header of the recent languages, shown while no search runs.
 */
@Composable
fun RecentSectionHeader() {
    SectionTitle(text = "Recent")
}

/**
 * Header of the list of every language.
 */
@Composable
fun AvailableSectionHeader() {
    SectionTitle(text = "All languages")
}
