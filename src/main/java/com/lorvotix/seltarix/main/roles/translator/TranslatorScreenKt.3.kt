package com.lorvotix.seltarix.main.roles.translator

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorvotix.seltarix.main.DrawableIds
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget

object TranslatorScreenKt {

    @Composable
    fun LandscapeLayout(
        state: TranslatorState,
        isRotated: Boolean,
        isActive: Boolean,
        onSelectSpeaker: (SpeakTarget) -> Unit,
        onSubscribeSourceWidget: (CaptioningWidget) -> Unit,
        onSubscribeTargetWidget: (CaptioningWidget) -> Unit,
        onRequestLanguageSwitch: () -> Unit,
        onRequestStopSpeaking: () -> Unit = {},
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars),
        ) {
            // weight(1f) gives the panes all the height the SpeakerBar leaves over.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 12.dp, end = 20.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The left pane shows the target widget and is the only one that follows
                    // isRotated; the right pane (source) is never rotated.
                    CaptioningView(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        isRotated,
                        onSubscribeTargetWidget,
                        false,
                    )
                    CaptioningView(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        false,
                        onSubscribeSourceWidget,
                        false,
                    )
                }
                // Placeholder while neither side is active
                if (!state.isSourceActive && !state.isTargetActive) {
                    // Declared after the Row inside the same Box, so it draws over both panes. It
                    // shows only while neither side is active.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = 64.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Height fills the box and width follows the ratio. For example, 226dp of
                        // height gives about 402dp of width (226 × 1.778761).
                        Icon(
                            painter = painterResource(DrawableIds.ic_translator_placeholder),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1.778761f),
                            tint = Color.White,
                        )
                    }
                }
            }

            // A title stays null until its language is set.
            val sourceTitle = state.sourceLanguage?.let { languageTitle(it) }
            val targetTitle = state.targetLanguage?.let { languageTitle(it) }
            // Arguments are positional. Both the click lambdas and the highlight flags list Second
            // before First, so any reordering must move both pairs together. The last argument is
            // true whenever any speaker is active.
            SpeakerBar(
                sourceTitle,
                targetTitle,
                state.speakTarget,
                isActive,
                isRotated,
                { selectSecondSpeaker(onSelectSpeaker) },
                { selectFirstSpeaker(onSelectSpeaker) },
                onRequestLanguageSwitch,
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                state.activeSpeaker == SpeakTarget.Second,
                state.activeSpeaker == SpeakTarget.First,
                state.sourceTime,
                state.targetTime,
                onRequestStopSpeaking,
                state.activeSpeaker != SpeakTarget.None,
            )
        }
    }

    private fun createWidget(context: Context, onCreated: (CaptioningWidget) -> Unit): CaptioningWidget {
        // onCreated gets the new widget before the caller does.
        return CaptioningWidget(context).also(onCreated)
    }

    private fun setWidgetRotation(view: CaptioningWidget, rotated: Boolean) {
        // Passing false resets to 0°, so the same call also undoes an earlier rotation.
        view.rotation = if (rotated) 180f else 0f
    }

    private fun selectSecondSpeaker(onSelectSpeaker: (SpeakTarget) -> Unit) {
        onSelectSpeaker(SpeakTarget.Second)
    }

    private fun selectFirstSpeaker(onSelectSpeaker: (SpeakTarget) -> Unit) {
        onSelectSpeaker(SpeakTarget.First)
    }

}
