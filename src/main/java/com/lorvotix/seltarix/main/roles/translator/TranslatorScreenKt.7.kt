package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.lorvotix.seltarix.core.R
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget

/**
 * Translator screen: picks a tablet portrait, landscape or phone layout from the
 * available size and arranges the language panes, captioning and controls.
 */
@Composable
fun TranslatorScreen(
    state: TranslatorState,
    onFirstLanguageClick: () -> Unit,
    onSecondLanguageClick: () -> Unit,
    onSpeakClick: (SpeakTarget) -> Unit,
    onFirstCaptioningReady: (CaptioningWidget) -> Unit,
    onSecondCaptioningReady: (CaptioningWidget) -> Unit,
    onSettingsClick: () -> Unit,
    onStatusClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // This colour fills the whole screen, so it shows through the 16dp gaps and the padding
    // between panes.
    val outlineColor = colorResource(id = R.color.subtitleBgColorDark)
    // True as soon as either language is selected to speak; every pane receives it, not only the
    // selected one.
    val hasActiveTarget = state.speakTarget != SpeakTarget.None

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(outlineColor),
    ) {
        // The larger side decides the size class, so rotating a device does not change it. For
        // example, 800x1280dp gives 1280 >= 600, which counts as a tablet.
        val isTablet = maxOf(maxWidth, maxHeight) >= 600.dp
        // A square area (width equal to height) counts as portrait. Every landscape size, tablet
        // or not, takes the landscape branch below.
        val isLandscape = maxWidth > maxHeight
        val isTabletPortrait = isTablet && !isLandscape
        val isInvertedTop = state.layoutMode == TranslatorLayoutMode.InvertedTop

        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Tablet portrait only. Tablet landscape falls through to the landscape branch.
            if (isTabletPortrait) {
                if (isInvertedTop) {
                    // A Box rather than a Column, so that the mute button drawn after the Column
                    // overlays it instead of taking a row.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.navigationBars),
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // The first language's status sits at the top and the second's at the
                            // bottom. The weighted Row between them takes all remaining height.
                            showTranslationStatus(
                                state.firstLanguage?.let { languageLabel(it) },
                                state.speakTarget == SpeakTarget.First,
                                hasActiveTarget,
                                true,
                                { onSpeakClick(SpeakTarget.First) },
                                Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                                state.statusTarget == SpeakTarget.First,
                                state.statusStartMillis,
                                state.statusDurationMillis,
                                onStatusClick,
                                state.statusTarget != SpeakTarget.None,
                            )

                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // The widget receives a "disabled" flag, so the enabled state from
                                // the screen state is negated here.
                                showCaptioningWidget(
                                    Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .padding(start = 20.dp, top = 14.dp, bottom = 14.dp),
                                    true,
                                    onFirstCaptioningReady,
                                    !state.firstCaptioningEnabled,
                                )
                                showCaptioningWidget(
                                    Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .padding(top = 14.dp, end = 20.dp, bottom = 14.dp),
                                    false,
                                    onSecondCaptioningReady,
                                    !state.secondCaptioningEnabled,
                                )
                            }

                            showTranslationStatus(
                                state.secondLanguage?.let { languageLabel(it) },
                                state.speakTarget == SpeakTarget.Second,
                                hasActiveTarget,
                                false,
                                { onSpeakClick(SpeakTarget.Second) },
                                Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                                state.statusTarget == SpeakTarget.Second,
                                state.statusStartMillis,
                                state.statusDurationMillis,
                                onStatusClick,
                                state.statusTarget != SpeakTarget.None,
                            )
                        }

                        // Drawn last so it sits above the panes, vertically centred against the
                        // end edge.
                        showMuteButton(
                            onSettingsClick,
                            false,
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterEnd)
                                .padding(horizontal = 12.dp),
                        )
                    }
                } else {
                    // Here the mute button takes its own row above the two side-by-side panes.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.navigationBars),
                    ) {
                        showMuteButton(
                            onSettingsClick,
                            false,
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp),
                        )

                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            translatorControls(
                                state.firstLanguage?.let { languageLabel(it) },
                                state.showFirstLanguageName,
                                state.speakTarget == SpeakTarget.First,
                                hasActiveTarget,
                                onFirstLanguageClick,
                                { onSpeakClick(SpeakTarget.First) },
                                onFirstCaptioningReady,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(start = 20.dp, bottom = 20.dp),
                                compact = false,
                                captioningDisabled = !state.firstCaptioningEnabled,
                                isStatusTarget = state.statusTarget == SpeakTarget.First,
                                statusStartMillis = state.statusStartMillis,
                                statusDurationMillis = state.statusDurationMillis,
                                onStatusClick = onStatusClick,
                                hasStatus = state.statusTarget != SpeakTarget.None,
                            )

                            translatorControls(
                                state.secondLanguage?.let { languageLabel(it) },
                                state.showSecondLanguageName,
                                state.speakTarget == SpeakTarget.Second,
                                hasActiveTarget,
                                onSecondLanguageClick,
                                { onSpeakClick(SpeakTarget.Second) },
                                onSecondCaptioningReady,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(end = 20.dp, bottom = 20.dp),
                                compact = false,
                                captioningDisabled = !state.secondCaptioningEnabled,
                                isStatusTarget = state.statusTarget == SpeakTarget.Second,
                                statusStartMillis = state.statusStartMillis,
                                statusDurationMillis = state.statusDurationMillis,
                                onStatusClick = onStatusClick,
                                hasStatus = state.statusTarget != SpeakTarget.None,
                            )
                        }
                    }
                }
            } else if (isLandscape) {
                // All landscape layouts, phone or tablet, are delegated here with the raw state
                // and callbacks.
                showTranslatorControls(
                    state,
                    isInvertedTop,
                    hasActiveTarget,
                    onSpeakClick,
                    onFirstCaptioningReady,
                    onSecondCaptioningReady,
                    onSettingsClick,
                    onStatusClick,
                )
            } else {
                // Always the inverse of showLanguageButton. The bottom-buttons layout replaces the
                // per-pane language buttons with the selector below.
                val isButtonsLayout = state.layoutMode == TranslatorLayoutMode.BottomLanguageButtons
                val showLanguageButton = state.layoutMode != TranslatorLayoutMode.BottomLanguageButtons
                // In the inverted-top mode the upper pane belongs to the second language. Its
                // speak target, label, captioning callback and enabled flag are all swapped
                // together, so tapping a pane always targets the language it shows. Change them as
                // a set.
                val firstLanguageToggleTarget =
                    if (isInvertedTop) SpeakTarget.Second else SpeakTarget.First
                val secondLanguageToggleTarget =
                    if (isInvertedTop) SpeakTarget.First else SpeakTarget.Second
                val firstLanguageToggleLabel = if (isInvertedTop) {
                    state.secondLanguage?.let { languageLabel(it) }
                } else {
                    state.firstLanguage?.let { languageLabel(it) }
                }
                val secondLanguageToggleLabel = if (isInvertedTop) {
                    state.firstLanguage?.let { languageLabel(it) }
                } else {
                    state.secondLanguage?.let { languageLabel(it) }
                }
                val (firstLanguageOnCaptioningReady, secondLanguageOnCaptioningReady) = if (isInvertedTop) {
                    onSecondCaptioningReady to onFirstCaptioningReady
                } else {
                    onFirstCaptioningReady to onSecondCaptioningReady
                }
                val firstLanguageToggled = if (isInvertedTop) {
                    state.secondCaptioningEnabled
                } else {
                    state.firstCaptioningEnabled
                }
                val secondLanguageToggled = if (isInvertedTop) {
                    state.firstCaptioningEnabled
                } else {
                    state.secondCaptioningEnabled
                }
                // Leaves room at the top for the settings button of the bottom-buttons layout.
                val insetsModifier = if (isButtonsLayout) {
                    Modifier
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .padding(top = 56.dp)
                } else {
                    Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(insetsModifier),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // These arguments are positional, so their order must follow
                    // translatorControls' parameter order exactly. The label is passed in two
                    // positions.
                    translatorControls(
                        firstLanguageToggleLabel,
                        state.showFirstLanguageName,
                        state.speakTarget == firstLanguageToggleTarget,
                        hasActiveTarget,
                        onFirstLanguageClick,
                        { onSpeakClick(firstLanguageToggleTarget) },
                        firstLanguageOnCaptioningReady,
                        firstLanguageToggleLabel,
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        isInvertedTop,
                        isInvertedTop,
                        false,
                        showLanguageButton,
                        !isButtonsLayout,
                        !firstLanguageToggled,
                        !isButtonsLayout && state.statusTarget == firstLanguageToggleTarget,
                        state.statusStartMillis,
                        state.statusDurationMillis,
                        onStatusClick,
                        state.statusTarget != SpeakTarget.None,
                    )

                    // Outside the bottom-buttons layout, the mute button sits between the two
                    // panes.
                    if (!isButtonsLayout) {
                        showMuteButton(
                            onSettingsClick,
                            false,
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp),
                        )
                    }

                    translatorControls(
                        secondLanguageToggleLabel,
                        state.showSecondLanguageName,
                        state.speakTarget == secondLanguageToggleTarget,
                        hasActiveTarget,
                        onSecondLanguageClick,
                        { onSpeakClick(secondLanguageToggleTarget) },
                        secondLanguageOnCaptioningReady,
                        secondLanguageToggleLabel,
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                        compact = false,
                        showLanguageButton = showLanguageButton,
                        captioningDisabled = !secondLanguageToggled,
                        isStatusTarget = !isButtonsLayout && state.statusTarget == secondLanguageToggleTarget,
                        statusStartMillis = state.statusStartMillis,
                        statusDurationMillis = state.statusDurationMillis,
                        onStatusClick = onStatusClick,
                        hasStatus = state.statusTarget != SpeakTarget.None,
                    )

                    if (isButtonsLayout) {
                        // The second language is listed first. The two callbacks follow the same
                        // order: the first opens Second, the second opens First.
                        showSpeakTargetSelector(
                            state.secondLanguage?.let { languageLabel(it) },
                            state.firstLanguage?.let { languageLabel(it) },
                            state.speakTarget,
                            { onSpeakClick(SpeakTarget.Second) },
                            { onSpeakClick(SpeakTarget.First) },
                            Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                            state.statusTarget,
                            state.statusStartMillis,
                            state.statusDurationMillis,
                            onStatusClick,
                        )
                    }
                }

                // Drawn after the Column inside the Box so it layers on top, in the space reserved
                // by the top padding.
                if (isButtonsLayout) {
                    showMuteButton(
                        onSettingsClick,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                }
            }
        }
    }
}
