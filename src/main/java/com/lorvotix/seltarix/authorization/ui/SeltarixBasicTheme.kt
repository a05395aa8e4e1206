package com.lorvotix.seltarix.authorization.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.lorvotix.seltarix.authorization.R

/** Accent of the mode selectors, the pink of the translator screens. */
internal val ModeSelectorAccent = Color(0xFFFF4B9A)

/**
 * The Material colours of the sign-in screens written in Compose: the app's surface and text
 * colours, the translator screens' pink as the accent. [isPatient] is the callers' flag; the
 * mode selectors pass true and no other palette exists.
 */
@Composable
fun SeltarixBasicComposeTheme(isPatient: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = ModeSelectorAccent,
            primaryVariant = ModeSelectorAccent,
            secondary = ModeSelectorAccent,
            background = colorResource(R.color.appSurfaceColor),
            surface = colorResource(R.color.appSurfaceSecondaryColor),
            onPrimary = Color.White,
            onBackground = colorResource(R.color.appTextColor),
            onSurface = colorResource(R.color.appTextColor),
        ),
        content = content,
    )
}

/** The screen's background and default text colour, filling the screen. */
@Composable
fun SeltarixBasicTheme(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background,
        contentColor = MaterialTheme.colors.onBackground,
        content = content,
    )
}
