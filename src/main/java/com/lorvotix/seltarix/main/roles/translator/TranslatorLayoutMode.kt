package com.lorvotix.seltarix.main.roles.translator

/**
 * Stored by ordinal as "inverted_top" (0) and "bottom_buttons" (1); see TranslatorLambda.
 */
enum class TranslatorLayoutMode {
    InvertedTop,
    BottomLanguageButtons,
}
