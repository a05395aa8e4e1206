/*
 * Renders the inside of a button as either a three-dot loading indicator or a single-line row of
 * microphone icon and label, all tinted with the one colour given at construction.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.main.DrawableIds

/**
 * Content of the caption pane button: the timer while [showTimer] is set,
 * otherwise a microphone icon followed by [label].
 */
class ButtonContent(
    private val showTimer: Boolean,
    private val color: Color,
    private val label: String,
) {
    @Composable
    fun drawContent(buttonScope: RowScope) {
        // The choice is fixed for each instance because showTimer is a constructor value, so
        // switching between indicator and label means creating a new ButtonContent.
        if (showTimer) {
            ThreeDotsLoadingIndicator(color)
        } else {
            // Vertical centring keeps the 20 dp icon level with the 16 sp label.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With contentDescription set to null the icon is treated as decorative, so
                // accessibility services announce only the label beside it.
                Icon(
                    painter = painterResource(id = DrawableIds.ic_mic_simple),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = color,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // A long label is cut to one line ending in an ellipsis instead of wrapping.
                Text(
                    text = label,
                    color = color,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
