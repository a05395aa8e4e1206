package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon of TranslatorTopBar's start button.
 */
val BackArrow: ImageVector
    get() = Icons.AutoMirrored.Filled.ArrowBack

/**
 * Tint of TranslatorTopBar's start button, on the dark translator background.
 */
val InterPearlWhite = Color(0xFFF8F8F8)
