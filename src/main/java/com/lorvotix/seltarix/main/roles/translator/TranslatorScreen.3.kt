package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorvotix.seltarix.main.DrawableIds
import com.lorvotix.seltarix.main.R

// Top bar with a back button at the start and the small logo in the centre.
@Composable
fun TranslatorTopBar(
    onBack: () -> Unit,
    showInsets: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Pass showInsets = false when an enclosing layout already pads for the status bar; otherwise
    // the bar is pushed down twice.
    val insetsModifier = if (showInsets) {
        Modifier.windowInsetsPadding(WindowInsets.statusBars)
    } else {
        Modifier
    }

    // Insets padding comes before height, so the 56dp sits below the status bar and the whole bar
    // grows by the inset; the inner padding leaves 44dp of height for content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(insetsModifier)
            .height(56.dp)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Icon(
                imageVector = BackArrow,
                contentDescription = stringResource(id = R.string.back),
                tint = InterPearlWhite
            )
        }
        // A null description keeps the logo out of accessibility; the tint paints every drawn
        // pixel one colour.
        Icon(
            painter = painterResource(id = DrawableIds.ic_small_logo),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = Color(0xFFFF5D1F)
        )
    }
}
