/*
 * Stateless Compose pieces of the language selection screen: a rounded search field, section
 * titles, one row per language and a full-width confirm button. Each draws only from its
 * parameters and reports typing or clicks through callbacks, so the screen that calls them owns
 * the query, the selection and the enabled flags. Colours come from LanguageSelectionTheme plus
 * one file-private accent colour.
 */
package com.lorvotix.seltarix.main.roles.translator.selection.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.translator.selection.LanguageSelectionTheme

/**
 * One accent colour marks the selected row's tint, name and check icon, the search cursor and the
 * enabled confirm button, so changing it recolours all of them together.
 */
private val accentColor = Color(0xFFFF5D1F)

/**
 * Search field of the language list; the clear button shows while the query is not empty.
 */
@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The field is controlled: it shows only query, and typed text reaches the screen only through
    // onQueryChange, so the caller must pass the new value back in or typing seems to do nothing.
    // The fill reuses the translucent divider colour, and both indicator lines are transparent so
    // only the rounded shape shows.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = LanguageSelectionTheme.iconTint) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // Clearing goes through its own callback instead of onQueryChange with an empty
                // string, so the caller decides what else a clear resets.
                IconButton(onClick = onClear) {
                    Icon(Icons.Filled.Clear, contentDescription = null, tint = LanguageSelectionTheme.iconTint)
                }
            }
        },
        shape = RoundedCornerShape(24.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = LanguageSelectionTheme.iconTint,
            backgroundColor = LanguageSelectionTheme.dividerColor,
            cursorColor = accentColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}

/**
 * Title above a block of rows.
 */
@Composable
fun SectionTitle(text: String) {
    // The title uses the icon tint at 70% alpha, so it reads dimmer than the language names below
    // it.
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        color = LanguageSelectionTheme.iconTint.copy(alpha = 0.7f),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * One language of the list. The whole row is the click target; the selected row is marked in the
 * accent colour, and a pinned row ([enabled]) is drawn bold.
 */
@Composable
fun LanguageRow(
    language: LanguageInfo,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the touch target is the whole 52 dp row, padding
    // included. A selected row gets the accent at 15% alpha as its background, and other rows stay
    // transparent.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable(onClick = onClick)
            .background(if (selected) accentColor.copy(alpha = 0.15f) else Color.Transparent)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name whatever width the check icon leaves. One line with an
        // ellipsis keeps a long name from wrapping past the fixed row height.
        Text(
            text = language.langName,
            modifier = Modifier.weight(1f),
            color = if (selected) accentColor else LanguageSelectionTheme.iconTint,
            fontSize = 16.sp,
            fontWeight = if (enabled) FontWeight.SemiBold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Only the selected row has a trailing icon, so names in the other rows can use the full
        // width.
        if (selected) {
            Icon(Icons.Filled.Check, contentDescription = null, tint = accentColor)
        }
    }
}

/**
 * Full-width confirm button of the screen.
 */
@Composable
fun NextButton(
    enabled: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    // With enabled false, Button ignores clicks and switches to the disabled colours: a grey
    // background with white content instead of the accent with black.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = accentColor,
            contentColor = Color.Black,
            disabledBackgroundColor = Color(0xFFABABAB),
            disabledContentColor = Color.White,
        ),
    ) {
        // The label sets no colour of its own, so it takes the button's content colour and turns
        // from black to white when the button is disabled.
        Text(text = text, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
