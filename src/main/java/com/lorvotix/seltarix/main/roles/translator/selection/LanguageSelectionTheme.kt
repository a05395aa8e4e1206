package com.lorvotix.seltarix.main.roles.translator.selection

import androidx.compose.ui.graphics.Color

/**
 * Colours of the language selection screen, on the dark translator background.
 */
object LanguageSelectionTheme {
    val backgroundColor = Color(0xFF141416)
    val dividerColor = Color(0x33FFFFFF)
    val iconTint = Color.White
}
