/*
 * Builds the translator screen as composable functions that take a ComposerHandle and change
 * masks, and most of them store a restart record when they finish. translatorScreen paints the
 * background and hands the state and callbacks to a content lambda. translatorContent lays out two
 * captioning panels side by side, shows a placeholder image while neither side reports captioning
 * ready, and then calls speakLanguageRow. speakLanguageRow places two languageCard buttons around
 * a middle row; a card can show audioControls, which draws audioProgressBarTrack, and a selected
 * card gets the rippleEffect modifier. languageSection, languagePanel, languageOption,
 * languageSelectionBar, captioningView and the two loading indicators apply similar selection,
 * lock, warning and color rules to other layouts.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import app.core.Alignments;
import app.core.AnimatedFloat;
import app.core.AudioControlsRestart;
import app.core.AudioProgressBarTrackRestart;
import app.core.BinaryCallback;
import app.core.BoxAlign;
import app.core.BoxMeasurer;
import app.core.BundleUtils;
import app.core.ButtonColorSet;
import app.core.ButtonElevationSpec;
import app.core.ButtonStyles;
import app.core.CallbackAdapter;
import app.core.CaptionViewFactory;
import app.core.CaptionViewUpdater;
import app.core.CaptioningPanelRestart;
import app.core.CaptioningViewRestart;
import app.core.CollectionSizes;
import app.core.ColorPalette;
import app.core.ColorUnits;
import app.core.ColumnPolicies;
import app.core.ColumnWeight;
import app.core.CommonUtils;
import app.core.ComposeNodes;
import app.core.ComposerEngine;
import app.core.ComposerHandle;
import app.core.ComposerSlots;
import app.core.ComputeScope;
import app.core.CoreHelpers;
import app.core.DpFactory;
import app.core.DurationValue;
import app.core.EasingCurve;
import app.core.Easings;
import app.core.EmptyMarker;
import app.core.EmptyModifier;
import app.core.FontWeights;
import app.core.IconContents;
import app.core.IconPainter;
import app.core.IndexedRestart;
import app.core.InsetsRegistry;
import app.core.InsetsSpec;
import app.core.IntCursor;
import app.core.IntSpan;
import app.core.JsonDefaults;
import app.core.KeyHashes;
import app.core.LanguageBarContent;
import app.core.LanguageCardContent;
import app.core.LanguageCardRestart;
import app.core.LanguageOptionRestart;
import app.core.LanguagePanelRestart;
import app.core.LanguageSectionRestart;
import app.core.LanguageSelectionBarRestart;
import app.core.ListHelpers;
import app.core.LoadingDotsRestart;
import app.core.LocalKey;
import app.core.MutableValue;
import app.core.NodeConstants;
import app.core.ObservableValue;
import app.core.PaddingSpec;
import app.core.PixelDensity;
import app.core.PressInteractions;
import app.core.RippleDrawer;
import app.core.RoundShape;
import app.core.RowPolicies;
import app.core.RowWeight;
import app.core.ScopeRecord;
import app.core.ShapeConstants;
import app.core.ShapeSet;
import app.core.ShapeSpec;
import app.core.SpanIterator;
import app.core.SpeakLanguageRowRestart;
import app.core.SpeakerIconContent;
import app.core.StringJoins;
import app.core.TextResources;
import app.core.TimedTween;
import app.core.ToggleLabelContent;
import app.core.TranslatorContentRestart;
import app.core.TranslatorHeaderRestart;
import app.core.TranslatorScreenContent;
import app.core.TranslatorScreenRestart;
import app.core.TranslatorUiState;
import app.core.UiModifier;
import app.core.UnaryCallback;
import app.core.VerticalAlign;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt$navigationBarsPadding$$inlined$windowInsetsPadding$1;
import androidx.compose.foundation.layout.q;
import androidx.compose.material.s;
import androidx.compose.material.t;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.models.LanguageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Holds only static functions. Every function here that takes a ComposerHandle casts it to
 * ComposerEngine, so a caller must pass that implementation or the cast throws ClassCastException
 * before anything is drawn.
 */
public abstract class TranslatorScreenKt {

    /**
     * Draws a rounded track whose filled part shows how much of durationMs has passed since
     * startTimeMs, reading the wall clock at each composition. An animated progress holder and an
     * effect block are kept in the composer's remembered slots. Each is rebuilt only when a value
     * it depends on changes, so the holder survives recompositions that leave the duration alone.
     */
    public static final void audioProgressBarTrack(long durationMs, long startTimeMs, Action onReplay, UiModifier modifier,
            ComposerHandle $composer, int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        // The restart group opened here is closed by endRestartGroup at the end on both the
        // skipping path and the drawing path, so the two paths leave the group stack in the same
        // state.
        $composer2.startRestartGroup(-1446306176);
        int $dirty;
        // $dirty packs one three-bit slot per parameter, with slot n starting at bit 3n+1. The
        // slot holds 4 shifted into place when the composer reports a new value and 2 when the
        // value matches the stored one. A slot the caller already filled in $changed is kept and
        // not compared again. For example, startTimeMs is slot 1, so a new value adds 32 and an
        // equal one adds 16.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedLong(durationMs) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedLong(startTimeMs) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changedInstance(onReplay) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedObject(modifier) ? 2048 : 1024;
        }
        // Skips the body when no argument changed since the last composition.
        if (($dirty & 0x493) == 1170 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // accentYellow colors the whole track and progressFillColor the filled part; both are
            // fixed colors and are not compared between compositions.
            long accentYellow = ColorUnits.color(4293388263L);
            long progressFillColor = ColorUnits.color(4289999616L);
            long elapsedTime;
            // A startTimeMs of 0 or less means playback has not started, so elapsed time is 0 and
            // the bar starts empty instead of measuring from the epoch, which subtracting 0 from
            // currentTimeMillis would do.
            if (startTimeMs > 0L) {
                elapsedTime = System.currentTimeMillis() - startTimeMs;
            } else {
                elapsedTime = 0L;
            }
            float elapsedRatio = 0.0F;
            // Dividing only when durationMs is positive prevents a division by zero for an empty
            // or negative duration, which leaves the ratio at 0. The result is clamped to 0..1: a
            // duration of 10000 with 4000 elapsed gives 0.4, and 12000 elapsed would give 1.2,
            // clamped to 1.0.
            if (durationMs > 0L) {
                elapsedRatio = CommonUtils.coerceIn((float) elapsedTime / durationMs, 0.0F, 1.0F);
            }
            // Remaining time is floored at 0. With 10000 and 4000 elapsed it is 6000. With 12000
            // elapsed it would be -2000 and becomes 0, and the same clamp gives 0 whenever
            // durationMs is 0.
            long remainingMs = durationMs - elapsedTime;
            if (remainingMs < 0L) {
                remainingMs = 0L;
            }
            $composer2.startReplaceGroup(5004770);
            // The value is 1 only when slot 0 holds 4, the new-value code for durationMs. A new
            // duration then replaces the remembered progress holder with one that starts at the
            // current elapsedRatio. Otherwise the holder made on first composition, when the slot
            // still holds the empty marker, is reused with its own value.
            int durationChanged = ($dirty & 0xe) == 4 ? 1 : 0;
            Object progressValue = $composer2.rememberedValue();
            EmptyMarker empty = ComposerSlots.empty;
            if (durationChanged != 0 || progressValue == empty) {
                progressValue = BundleUtils.animatable(elapsedRatio);
                $composer2.updateRememberedValue(progressValue);
            }
            androidx.compose.animation.core.a progress = (androidx.compose.animation.core.a) progressValue;
            $composer2.endGroup(false);
            // durationMs is boxed so it can be passed as the key object to
            // CoreHelpers.launchEffect below.
            Long effectKey = durationMs;
            $composer2.startReplaceGroup(-1746271574);
            // The block is rebuilt when onReplay's slot holds 256, its new-value code, or when
            // remainingMs or the progress holder differ from the stored values. The
            // non-short-circuit | makes both changedLong and changedInstance run on every
            // composition. remainingMs is recomputed from the clock, so it differs whenever time
            // has moved and the remaining time is above zero.
            boolean effectChanged = ($dirty & 0x380) == 256
                    | ($composer2.changedLong(remainingMs) | $composer2.changedInstance(progress));
            Object effectValue = $composer2.rememberedValue();
            if (effectChanged || effectValue == empty) {
                // The new block captures remainingMs, the progress holder and onReplay, and is
                // stored so later compositions reuse it until one of them changes.
                effectValue = new TranslatorScreenKt$AudioProgressBarTrack$1$1(remainingMs, progress, onReplay, null);
                $composer2.updateRememberedValue(effectValue);
            }
            BinaryCallback effectBlock = (BinaryCallback) effectValue;
            $composer2.endGroup(false);
            // The stored block is handed to CoreHelpers.launchEffect with durationMs as its key,
            // after the replace group that holds it has been closed.
            CoreHelpers.launchEffect($composer2, effectBlock, effectKey);
            UiModifier heightModifier = androidx.compose.foundation.layout.b.g(modifier, 6);
            float cornerRadius = 3;
            UiModifier trackModifier = androidx.compose.foundation.c.c(heightModifier, accentYellow,
                    DpFactory.rounded(cornerRadius));
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, trackModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            // On the first composition the composer is inserting, so a new layout node is created
            // from nodeFactory; later compositions reuse the existing node. The measure policy,
            // local map and modifier are then written into it, and the compound key hash only when
            // inserting or when the stored hash differs. The matching endGroup(true) closes the
            // node after its children.
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.e, boxMeasurePolicy);
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.d, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.c, materialized);
            // The fill fraction is read from the remembered progress holder, not from
            // elapsedRatio. The ratio only seeds a new holder, so between duration changes the bar
            // follows the holder.
            float trackFraction = ((Number) progress.d()).floatValue();
            androidx.compose.foundation.layout.e.a(androidx.compose.foundation.c.c(
                    androidx.compose.foundation.layout.b.e(androidx.compose.foundation.layout.b.b, trackFraction),
                    progressFillColor, DpFactory.rounded(cornerRadius)), $composer2, 0);
            $composer2.endGroup(true);
        }
        // endRestartGroup returns null when there is no scope to record. Otherwise every argument
        // and the raw $changed are stored in an AudioProgressBarTrackRestart on the record.
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new AudioProgressBarTrackRestart(durationMs, startTimeMs, onReplay, modifier, $changed);
        }
    }

    /**
     * Draws one language column: an optional title row with a toggle button, the language bar,
     * optional audio controls, and a caption area. The caption area hosts a platform caption view,
     * or a preview label in compact mode, and can carry a placeholder image. The bar goes above or
     * below the caption area depending on barOnTop. Its colors come from the selection, lock,
     * busy, warning and press state computed first, and parameters flagged in $default fall back
     * to fixed values.
     */
    public static final void languageSection(String languageName, boolean isToggleEnabled, boolean isSelected,
            boolean isSpeakLocked, Action onToggleClick, Action onLanguageClick, UnaryCallback onSubtitleView,
            String labelOverride, UiModifier modifier, boolean isRotated, boolean isMirrored, boolean showToggleRow,
            boolean showAudioControls, boolean barOnTop, boolean showPlaceholder, boolean isPlaying, long durationMs,
            long startTimeMs, Action onReplay, boolean isAistBusy, boolean isAist, boolean isPlaybackAllowed,
            Action onSpeakerClick, boolean controlsVisible, boolean controlsDisabled, boolean isSessionReady,
            ComposerHandle $composer, int $changed, int $default) {
        // This value is passed as the change argument each time the bar lambda is invoked,
        // whichever side of the caption area it lands on.
        Integer groupChanged = 6;
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(492491818);
        // Unlike most functions here, this one compares every slot with the composer no matter
        // what $changed carries, and then ORs the result into $changed.
        int $dirty = $changed | ($composer2.changedObject(languageName) ? 4 : 2);
        $dirty |= $composer2.changedBoolean(isToggleEnabled) ? 32 : 16;
        $dirty |= $composer2.changedBoolean(isSelected) ? 256 : 128;
        $dirty |= $composer2.changedBoolean(isSpeakLocked) ? 2048 : 1024;
        $dirty |= $composer2.changedInstance(onToggleClick) ? 16384 : 8192;
        $dirty |= $composer2.changedInstance(onLanguageClick) ? 131072 : 65536;
        $dirty |= $composer2.changedInstance(onSubtitleView) ? 1048576 : 524288;
        // Bit n of $default marks parameter n, counting from zero, as omitted; labelOverride is
        // parameter 7, hence 0x80. An omitted parameter gets both low bits of its slot (0xc00000
        // here) instead of a comparison, so its unchanged bit is set and it cannot trigger the
        // body.
        int labelDefault = $default & 0x80;
        if (labelDefault != 0) {
            $dirty |= 0xc00000;
        } else {
            $dirty |= $composer2.changedObject(labelOverride) ? 8388608 : 4194304;
        }
        $dirty |= $composer2.changedObject(modifier) ? 67108864 : 33554432;
        // isRotated is parameter 9, so its omitted bit is 0x200 and its slot covers bits 28 to 30
        // of $dirty. That slot is filled with 0x30000000 when the parameter is omitted.
        int rotatedDefault = $default & 0x200;
        if (rotatedDefault != 0) {
            $dirty |= 0x30000000;
        } else {
            $dirty |= $composer2.changedBoolean(isRotated) ? 536870912 : 268435456;
        }
        int mirroredDefault = $default & 0x400;
        int $dirty1;
        if (mirroredDefault != 0) {
            // $dirty1 restarts at slot 0 with parameter 10, isMirrored. An omitted isMirrored puts
            // 6 in that slot, which includes the unchanged bit 2.
            $dirty1 = 54;
        } else {
            $dirty1 = 0x30 | ($composer2.changedBoolean(isMirrored) ? 4 : 2);
        }
        int controlsDefault = $default & 0x1000;
        if (controlsDefault != 0) {
            $dirty1 |= 0x180;
        } else {
            $dirty1 |= $composer2.changedBoolean(showAudioControls) ? 256 : 128;
        }
        int barOnTopDefault = $default & 0x2000;
        if (barOnTopDefault != 0) {
            $dirty1 |= 0xc00;
        } else {
            $dirty1 |= $composer2.changedBoolean(barOnTop) ? 2048 : 1024;
        }
        $dirty1 |= $composer2.changedBoolean(showPlaceholder) ? 16384 : 8192;
        $dirty1 |= $composer2.changedBoolean(isPlaying) ? 131072 : 65536;
        $dirty1 |= $composer2.changedLong(durationMs) ? 1048576 : 524288;
        $dirty1 |= $composer2.changedLong(startTimeMs) ? 8388608 : 4194304;
        $dirty1 |= $composer2.changedInstance(onReplay) ? 67108864 : 33554432;
        $dirty1 |= $composer2.changedBoolean(isAistBusy) ? 536870912 : 268435456;
        // $dirty2 holds parameters 20 to 25, from isAist to isSessionReady, each in its own slot
        // starting again at slot 0.
        int $dirty2 = $composer2.changedBoolean(isAist) ? 4 : 2;
        $dirty2 |= $composer2.changedBoolean(isPlaybackAllowed) ? 32 : 16;
        $dirty2 |= $composer2.changedInstance(onSpeakerClick) ? 256 : 128;
        $dirty2 |= $composer2.changedBoolean(controlsVisible) ? 2048 : 1024;
        $dirty2 |= $composer2.changedBoolean(controlsDisabled) ? 16384 : 8192;
        $dirty2 |= $composer2.changedBoolean(isSessionReady) ? 131072 : 65536;
        String labelValue;
        // All three masks must show every slot unchanged with bit 0 clear: 0x12492493 checks ten
        // slots in $dirty and $dirty1, and 0x12493 checks the six in $dirty2. A single differing
        // parameter, such as a new durationMs that sets bit 20 of $dirty1 instead of bit 19, makes
        // the body run.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x12492493) == 306783378 && ($dirty2 & 0x12493) == 74898
                && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
            // On the skipping path labelOverride is kept exactly as given, so the restart record
            // carries the caller's value.
            labelValue = labelOverride;
        } else {
            // Omitted parameters take their defaults here: labelOverride null, isRotated false,
            // isMirrored false, showAudioControls true and barOnTop false.
            labelValue = labelDefault != 0 ? null : labelOverride;
            if (rotatedDefault != 0) {
                isRotated = false;
            }
            boolean mirrored = mirroredDefault != 0 ? false : isMirrored;
            boolean showControls = controlsDefault != 0 ? true : showAudioControls;
            if (barOnTopDefault != 0) {
                barOnTop = false;
            }
            // The Context read through the composer is needed later to build the caption view and
            // is part of that factory's rebuild condition.
            Context context = (Context) $composer2.consume(AndroidCompositionLocals_androidKt.b);
            // When isCompactMode is true, the caption area shows a text preview instead of
            // creating the platform caption view.
            boolean isCompactMode = (Boolean) $composer2.consume(androidx.compose.ui.platform.o.a);
            String hintText = TextResources.string(R.string.select_i_speak_language, $composer2);
            String shownLabel;
            if (labelValue == null) {
                shownLabel = languageName;
            } else {
                shownLabel = labelValue;
            }
            // The bar text falls back in order: labelOverride, then languageName, then the
            // select-language hint. With no override and languageName "French" it shows "French";
            // with both null it shows the hint, and the side counts as having no language.
            String displayText = shownLabel == null ? hintText : shownLabel;
            long colorDarkBlue = ColorUnits.color(4294925599L);
            long cardColor = ColorUnits.color(4289999616L);
            long white = DurationValue.white;
            // containerBgColor is white at 6% alpha, drawn behind the caption area in the
            // 16-radius containerShape.
            long containerBgColor = DurationValue.withAlpha(white, 0.06F);
            long textMessageColor = BundleUtils.colorRes(R.color.white, $composer2);
            RoundShape containerShape = DpFactory.rounded(16);
            float cardCornerRadius = 28;
            RoundShape cardShape = DpFactory.rounded(cardCornerRadius);
            $composer2.startReplaceGroup(1849434622);
            Object interactionValue = $composer2.rememberedValue();
            EmptyMarker empty = ComposerSlots.empty;
            if (interactionValue == empty) {
                // PressInteractions is remembered once under its own group, so the same
                // interaction source survives recomposition. isPressedFlow reads its pressed
                // state, and the bar colors below depend on that state.
                interactionValue = new PressInteractions();
                $composer2.updateRememberedValue(interactionValue);
            }
            PressInteractions interactions = (PressInteractions) interactionValue;
            $composer2.endGroup(false);
            ObservableValue isPressedFlow = androidx.compose.foundation.interaction.a.a(interactions, $composer2);
            long colorGoogleGrey = ColorUnits.color(4289440683L);
            boolean canSpeak;
            // Speaking is possible only with a shown label, a ready session and isAistBusy clear,
            // and either no speak lock or this side being the selected one. The result goes into
            // the bar content, not into a click guard here.
            if (shownLabel != null && (!isSpeakLocked || isSelected) && !isAistBusy && isSessionReady) {
                canSpeak = true;
            } else {
                canSpeak = false;
            }
            boolean showWarning;
            // A shown label on a session that is not ready is treated as a warning, and the
            // warning takes priority over the busy color below.
            if (shownLabel != null && !isSessionReady) {
                showWarning = true;
            } else {
                showWarning = false;
            }
            boolean isBusy;
            // && binds tighter than ||, so the side is busy either when another side holds the
            // speak lock (locked, not selected, label shown) or when isAistBusy is set on its own.
            if (isSpeakLocked && !isSelected && shownLabel != null || isAistBusy) {
                isBusy = true;
            } else {
                isBusy = false;
            }
            int noLanguage;
            if (shownLabel == null) {
                noLanguage = 1;
            } else {
                noLanguage = 0;
            }
            long goldWarn = ColorUnits.color(4291311872L);
            // Bar color, first match wins. No label gives colorGoogleGrey, and a selected side
            // keeps the initial cardColor. Otherwise a warning gives goldWarn, busy gives
            // colorGoogleGrey, an unpressed bar gives colorDarkBlue, and a pressed bar keeps the
            // initial cardColor. Example: label shown, not selected, session not ready gives
            // goldWarn.
            if (noLanguage == 0) {
                if (!isSelected) {
                    if (showWarning) {
                        cardColor = goldWarn;
                    } else if (isBusy) {
                        cardColor = colorGoogleGrey;
                    } else if (!(Boolean) isPressedFlow.getValue()) {
                        cardColor = colorDarkBlue;
                    }
                }
            } else {
                cardColor = colorGoogleGrey;
            }
            // Content is black only for an unselected, labelled, idle, warning-free and unpressed
            // bar, which is exactly the colorDarkBlue case above; every other case uses white.
            long contentColor = !isSelected && noLanguage == 0 && !isBusy && !showWarning
                    && !((Boolean) isPressedFlow.getValue()).booleanValue() ? DurationValue.black : white;
            androidx.compose.foundation.layout.h columnMeasurePolicy = ColumnPolicies.columnPolicy(
                    androidx.compose.foundation.layout.a.g(14), Alignments.horizontalStart, $composer2, 6);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, modifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            // This opens the outer column node; the column measure policy spaces children by 14
            // and aligns them to the start. It is closed by the last endGroup(true) before the
            // restart record.
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, columnMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            $composer2.startReplaceGroup(-2133301136);
            EmptyModifier emptyModifier = EmptyModifier.instance;
            // The replace group around the title row is opened whether or not showToggleRow is
            // set, so the group structure that follows sits at the same place in both cases.
            if (showToggleRow) {
                UiModifier toggleRowModifier = androidx.compose.foundation.layout.b.e(emptyModifier, 1.0F);
                VerticalAlign rowAlignment = Alignments.verticalCenter;
                androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowPolicy(
                        androidx.compose.foundation.layout.a.a, rowAlignment, $composer2, 48);
                int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap1 = $composer2.currentLocalMap();
                UiModifier materialized1 = androidx.compose.ui.b.c($composer2, toggleRowModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, rowMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap1);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                    KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized1);
                // The title uses languageName or, when null, the hint; unlike the bar text it
                // ignores labelOverride.
                String titleText = languageName == null ? hintText : languageName;
                long titleSize = ColorUnits.sp(18);
                FontWeights titleWeight = FontWeights.medium;
                t.b(titleText, RowWeight.weighted(), textMessageColor, titleSize, titleWeight, 0L, 0L, 2, false, 1, 0,
                        null, $composer2, 199680, 3120, 120784);
                // ToggleLabelContent receives textMessageColor and is wrapped by
                // ComposeNodes.composableLambda under its own key, so the toggle's label is
                // tracked as a separate lambda.
                androidx.compose.runtime.internal.a toggleContent = ComposeNodes.composableLambda(939573148,
                        new ToggleLabelContent(textMessageColor), $composer2);
                // onToggleClick's slot (slot 4 of $dirty) moves down to slot 0 and
                // isToggleEnabled's slot 1 moves up to slot 2, matching where those values sit in
                // the button call. The final mask clears bit 0 and bit 31.
                int toggleFlags = $dirty >> 12 & 0xe | 0x30000000 | $dirty << 3 & 0x380;
                RoundShape smallShape = ((ShapeSet) $composer2.consume(s.a)).small;
                PaddingSpec basePadding = ButtonStyles.basePadding;
                long transparent = DurationValue.transparent;
                LocalKey colorsKey = androidx.compose.material.e.a;
                // primaryColor is read from the theme palette's primary holder and is placed
                // second in the toggle's ButtonColorSet, between two transparent entries, with
                // disabledContentColor last.
                long primaryColor = ((DurationValue) ((MutableValue) ((ColorPalette) $composer2.consume(colorsKey)).primary)
                        .getValue()).value;
                long onSurfaceColor = ((ColorPalette) $composer2.consume(colorsKey)).onSurface();
                long localContentColor = ((DurationValue) $composer2.consume(androidx.compose.material.g.a)).value;
                if (((ColorPalette) $composer2.consume(colorsKey)).isLight()) {
                    ColorUnits.luminance(localContentColor);
                } else {
                    ColorUnits.luminance(localContentColor);
                }
                // disabledContentColor is onSurface at 38% alpha.
                long disabledContentColor = DurationValue.withAlpha(onSurfaceColor, 0.38F);
                androidx.compose.material.b.a(onToggleClick, emptyModifier, isToggleEnabled, null, null, smallShape,
                        new ButtonColorSet(transparent, primaryColor, transparent, disabledContentColor),
                        ButtonStyles.textPadding, toggleContent, $composer2, toggleFlags & 0x7ffffffe, 0);
                $composer2.endGroup(true);
            }
            $composer2.endGroup(false);
            // cardCornerRadius of 28 is converted to pixels with the current PixelDensity and
            // handed to the bar content together with the colors and flags computed above.
            float rippleRadius = ((PixelDensity) $composer2.consume(androidx.compose.ui.platform.k.h)).toPx(cardCornerRadius);
            // The bar lambda is built once and invoked in one of two places below, so both
            // barOnTop layouts draw the same bar.
            androidx.compose.runtime.internal.a barContent = ComposeNodes.composableLambda(-95807732,
                    new LanguageBarContent(showControls, isSelected, colorDarkBlue, rippleRadius, mirrored, canSpeak,
                            showWarning, isBusy, cardColor, contentColor, goldWarn, colorGoogleGrey, onLanguageClick,
                            interactions, cardShape, displayText), $composer2);
            $composer2.startReplaceGroup(-2133171072);
            // With barOnTop the order is bar, then controls padded above. Otherwise the caption
            // area comes first, then the controls and then the bar, in the branch after the
            // caption box. Controls appear only when showControls and controlsVisible are both
            // true.
            if (barOnTop) {
                barContent.invoke($composer2, groupChanged);
                if (showControls && controlsVisible) {
                    UiModifier controlsModifier = androidx.compose.foundation.layout.b.m(emptyModifier, 0.0F, 6, 0.0F,
                            0.0F, 13);
                    int shiftedDirty1 = $dirty1 >> 12;
                    int shiftedDirty2 = $dirty2 << 9;
                    // The slots are remapped into audioControls' order. isAist stays at slot 0.
                    // isPlaying, durationMs and startTimeMs move down 12 bits from $dirty1 slots 5
                    // to 7 into slots 1 to 3. isPlaybackAllowed and onSpeakerClick move up 9 bits
                    // from $dirty2, onReplay moves down 6, and isMirrored moves up 24 from slot 0
                    // to slot 8. 0xc00000 marks the modifier slot fixed, so audioControls does not
                    // compare the padding modifier built here.
                    audioControls(isAist, isPlaying, durationMs, startTimeMs, isPlaybackAllowed, onSpeakerClick, onReplay,
                            controlsModifier, mirrored, !controlsDisabled, $composer2,
                            $dirty2 & 0xe | 0xc00000 | shiftedDirty1 & 0x70 | shiftedDirty1 & 0x380
                                    | shiftedDirty1 & 0x1c00 | shiftedDirty2 & 0xe000 | shiftedDirty2 & 0x70000
                                    | $dirty1 >> 6 & 0x380000 | $dirty1 << 24 & 0xe000000, 0);
                }
            }
            $composer2.endGroup(false);
            // The caption area background is containerBgColor clipped to containerShape; this box
            // contains both the caption content and the optional placeholder.
            UiModifier captionBoxModifier = androidx.compose.foundation.c.c(
                    androidx.compose.foundation.layout.b.e(ColumnWeight.weighted(), 1.0F), containerBgColor,
                    containerShape);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap1 = $composer2.currentLocalMap();
            UiModifier materialized1 = androidx.compose.ui.b.c($composer2, captionBoxModifier);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap1);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized1);
            FillElement fillMaxSize = androidx.compose.foundation.layout.b.c;
            // In compact mode no platform view is made. A faint full-size box holds the
            // "Captioning preview" label, and its rotation value is 180 when isRotated is set.
            if (isCompactMode) {
                $composer2.startReplaceGroup(-1600347260);
                UiModifier previewModifier = androidx.compose.ui.graphics.b.c(androidx.compose.foundation.c.c(fillMaxSize,
                        DurationValue.withAlpha(white, 0.04F), ShapeConstants.rectangle), 0.0F, 0.0F, 0.0F,
                        isRotated ? 180.0F : 0.0F, null, 524031);
                BoxMeasurer previewMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.center, false);
                int keyHash2 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap2 = $composer2.currentLocalMap();
                UiModifier materialized2 = androidx.compose.ui.b.c($composer2, previewModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, previewMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap2);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash2)) {
                    KeyHashes.apply(keyHash2, $composer2, keyHash2, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized2);
                t.b("Captioning preview", null, DurationValue.withAlpha(textMessageColor, 0.7F), ColorUnits.sp(12), null,
                        0L, 0L, 0, false, 0, 0, null, $composer2, 3078, 0, 131058);
                $composer2.endGroup(true);
                $composer2.endGroup(false);
            } else {
                $composer2.startReplaceGroup(-1599783928);
                UiModifier captionViewModifier = androidx.compose.foundation.c.c(fillMaxSize, DurationValue.transparent,
                        ShapeConstants.rectangle);
                $composer2.startReplaceGroup(-1633490746);
                // The view factory is rebuilt when onSubtitleView's slot 6 holds 1048576, its
                // new-value code, or when the Context instance changes. CaptionViewFactory
                // receives the context, the callback and variant 0.
                boolean factoryChanged = ($dirty & 0x380000) == 1048576 | $composer2.changedInstance(context);
                Object factoryValue = $composer2.rememberedValue();
                if (factoryChanged || factoryValue == empty) {
                    factoryValue = new CaptionViewFactory(context, onSubtitleView, 0);
                    $composer2.updateRememberedValue(factoryValue);
                }
                UnaryCallback viewFactory = (UnaryCallback) factoryValue;
                $composer2.endGroup(false);
                $composer2.startReplaceGroup(5004770);
                // The updater is rebuilt only when isRotated's slot holds 536870912, its new-value
                // code. An omitted isRotated leaves 0x30000000 in that slot, which never matches,
                // so the updater made on first composition stays.
                int rotationChanged = ($dirty & 0x70000000) == 536870912 ? 1 : 0;
                Object updaterValue = $composer2.rememberedValue();
                if (rotationChanged != 0 || updaterValue == empty) {
                    updaterValue = new CaptionViewUpdater(1, isRotated);
                    $composer2.updateRememberedValue(updaterValue);
                }
                UnaryCallback viewUpdater = (UnaryCallback) updaterValue;
                $composer2.endGroup(false);
                androidx.compose.ui.viewinterop.c.a(viewFactory, captionViewModifier, viewUpdater, $composer2, 48);
                $composer2.endGroup(false);
            }
            $composer2.startReplaceGroup(-882877331);
            // The placeholder image is added inside the caption box after the caption content only
            // when showPlaceholder is set, with the same 180 rotation rule as the preview.
            if (showPlaceholder) {
                float placeholderRotation = isRotated ? 180.0F : 0.0F;
                UiModifier placeholderModifier = androidx.compose.ui.graphics.b.c(androidx.compose.foundation.layout.b.c,
                        0.0F, 0.0F, 0.0F, placeholderRotation, null, 524031);
                BoxMeasurer placeholderMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.center, false);
                int keyHash2 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap2 = $composer2.currentLocalMap();
                UiModifier materialized2 = androidx.compose.ui.b.c($composer2, placeholderModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, placeholderMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap2);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash2)) {
                    KeyHashes.apply(keyHash2, $composer2, keyHash2, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized2);
                IconPainter placeholderPainter = JsonDefaults.painter(R.drawable.ic_translator_placeholder, 0, $composer2);
                long unspecifiedTint = DurationValue.unspecified;
                androidx.compose.material.l.a(placeholderPainter, null,
                        androidx.compose.foundation.layout.b.c(androidx.compose.foundation.layout.b.e(emptyModifier, 0.5F),
                                1.778761F), unspecifiedTint, $composer2, 3504, 0);
                $composer2.endGroup(true);
            }
            $composer2.endGroup(false);
            // This closes the caption box node. The group that follows holds the controls and bar
            // placed below the caption area.
            $composer2.endGroup(true);
            $composer2.startReplaceGroup(-2133085980);
            // This branch mirrors the barOnTop branch with the order reversed: controls padded
            // below come first, then the bar.
            if (!barOnTop) {
                $composer2.startReplaceGroup(-2133084869);
                if (showControls && controlsVisible) {
                    UiModifier controlsModifier = androidx.compose.foundation.layout.b.m(emptyModifier, 0.0F, 0.0F, 0.0F,
                            6, 7);
                    int shiftedDirty1 = $dirty1 >> 12;
                    int shiftedDirty2 = $dirty2 << 9;
                    audioControls(isAist, isPlaying, durationMs, startTimeMs, isPlaybackAllowed, onSpeakerClick, onReplay,
                            controlsModifier, mirrored, !controlsDisabled, $composer2,
                            $dirty2 & 0xe | 0xc00000 | shiftedDirty1 & 0x70 | shiftedDirty1 & 0x380
                                    | shiftedDirty1 & 0x1c00 | shiftedDirty2 & 0xe000 | shiftedDirty2 & 0x70000
                                    | $dirty1 >> 6 & 0x380000 | $dirty1 << 24 & 0xe000000, 0);
                }
                $composer2.endGroup(false);
                barContent.invoke($composer2, groupChanged);
            }
            $composer2.endGroup(false);
            $composer2.endGroup(true);
            // The resolved defaults are written back into the parameters, so the restart record
            // receives concrete values rather than the omitted ones.
            showAudioControls = showControls;
            isMirrored = mirrored;
        }
        // LanguageSectionRestart receives every argument, including labelValue and the resolved
        // defaults, plus the raw $changed and $default.
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new LanguageSectionRestart(languageName, isToggleEnabled, isSelected, isSpeakLocked,
                    onToggleClick, onLanguageClick, onSubtitleView, labelValue, modifier, isRotated, isMirrored,
                    showToggleRow, showAudioControls, barOnTop, showPlaceholder, isPlaying, durationMs, startTimeMs,
                    onReplay, isAistBusy, isAist, isPlaybackAllowed, onSpeakerClick, controlsVisible, controlsDisabled,
                    isSessionReady, $changed, $default);
        }
    }

    /**
     * Draws a caption area on its own: a rounded translucent box holding either a compact-mode
     * preview label or a platform caption view, plus an optional placeholder image. isFirstControl
     * drives the rotation here the way isRotated does in languageSection.
     */
    public static final void captioningView(UiModifier modifier, boolean isFirstControl, UnaryCallback onSubtitleView,
            boolean showPlaceholder, ComposerHandle $composer, int $changed) {
        ShapeSpec rectangle = ShapeConstants.rectangle;
        BoxAlign centerAlignment = Alignments.center;
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(-1547776075);
        // isFirstControl has no slot comparison in $dirty. The updater group below calls
        // changedBoolean on it directly.
        int $dirty = $changed | ($composer2.changedObject(modifier) ? 4 : 2)
                | ($composer2.changedInstance(onSubtitleView) ? 256 : 128)
                | ($composer2.changedBoolean(showPlaceholder) ? 2048 : 1024);
        if (($dirty & 0x493) == 1170 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // The Context is read on every composition and is part of the view factory's rebuild
            // condition below.
            Context context = (Context) $composer2.consume(AndroidCompositionLocals_androidKt.b);
            boolean isCompactMode = (Boolean) $composer2.consume(androidx.compose.ui.platform.o.a);
            long white = DurationValue.white;
            long containerBgColor = DurationValue.withAlpha(white, 0.06F);
            long textMessageColor = BundleUtils.colorRes(R.color.white, $composer2);
            UiModifier containerModifier = androidx.compose.foundation.c.c(modifier, containerBgColor,
                    DpFactory.rounded(16));
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, containerModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            FillElement fillMaxSize = androidx.compose.foundation.layout.b.c;
            // Compact mode swaps the platform view for a text preview, so no caption view is
            // created there.
            if (isCompactMode) {
                $composer2.startReplaceGroup(-1388068857);
                UiModifier previewModifier = androidx.compose.ui.graphics.b.c(androidx.compose.foundation.c.c(fillMaxSize,
                        DurationValue.withAlpha(white, 0.04F), rectangle), 0.0F, 0.0F, 0.0F,
                        isFirstControl ? 180.0F : 0.0F, null, 524031);
                BoxMeasurer previewMeasurePolicy = androidx.compose.foundation.layout.e.e(centerAlignment, false);
                int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap1 = $composer2.currentLocalMap();
                UiModifier materialized1 = androidx.compose.ui.b.c($composer2, previewModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, previewMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap1);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                    KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized1);
                t.b("Captioning preview", null, DurationValue.withAlpha(textMessageColor, 0.7F), ColorUnits.sp(12), null,
                        0L, 0L, 0, false, 0, 0, null, $composer2, 3078, 0, 131058);
                $composer2.endGroup(true);
                $composer2.endGroup(false);
            } else {
                $composer2.startReplaceGroup(-1387560333);
                UiModifier captionViewModifier = androidx.compose.foundation.c.c(fillMaxSize, DurationValue.transparent,
                        rectangle);
                $composer2.startReplaceGroup(-1633490746);
                // The factory, CaptionViewFactory variant 2, is rebuilt when the Context changes
                // or onSubtitleView's slot holds 256, its new-value code.
                boolean factoryChanged = $composer2.changedInstance(context) | ($dirty & 0x380) == 256;
                Object factoryValue = $composer2.rememberedValue();
                EmptyMarker empty = ComposerSlots.empty;
                if (factoryChanged || factoryValue == empty) {
                    factoryValue = new CaptionViewFactory(context, onSubtitleView, 2);
                    $composer2.updateRememberedValue(factoryValue);
                }
                UnaryCallback viewFactory = (UnaryCallback) factoryValue;
                $composer2.endGroup(false);
                $composer2.startReplaceGroup(5004770);
                // Rebuilt when isFirstControl differs from the value stored at the last
                // composition, so the platform view follows the preview label and the
                // placeholder rotation.
                boolean rotationChanged = $composer2.changedBoolean(isFirstControl);
                Object updaterValue = $composer2.rememberedValue();
                if (rotationChanged || updaterValue == empty) {
                    updaterValue = new CaptionViewUpdater(0, isFirstControl);
                    $composer2.updateRememberedValue(updaterValue);
                }
                UnaryCallback viewUpdater = (UnaryCallback) updaterValue;
                $composer2.endGroup(false);
                androidx.compose.ui.viewinterop.c.a(viewFactory, captionViewModifier, viewUpdater, $composer2, 48);
                $composer2.endGroup(false);
            }
            $composer2.startReplaceGroup(1894914058);
            // The placeholder is drawn only when showPlaceholder is set, with a rotation value of
            // 180 when isFirstControl is true.
            if (showPlaceholder) {
                float placeholderRotation = isFirstControl ? 180.0F : 0.0F;
                UiModifier placeholderModifier = androidx.compose.ui.graphics.b.c(androidx.compose.foundation.layout.b.c,
                        0.0F, 0.0F, 0.0F, placeholderRotation, null, 524031);
                BoxMeasurer placeholderMeasurePolicy = androidx.compose.foundation.layout.e.e(centerAlignment, false);
                int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap1 = $composer2.currentLocalMap();
                UiModifier materialized1 = androidx.compose.ui.b.c($composer2, placeholderModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, placeholderMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap1);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                    KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized1);
                IconPainter placeholderPainter = JsonDefaults.painter(R.drawable.ic_translator_placeholder, 0, $composer2);
                long unspecifiedTint = DurationValue.unspecified;
                androidx.compose.material.l.a(placeholderPainter, null,
                        androidx.compose.foundation.layout.b.c(androidx.compose.foundation.layout.b.e(EmptyModifier.instance,
                                0.5F), 1.778761F), unspecifiedTint, $composer2, 3504, 0);
                $composer2.endGroup(true);
            }
            $composer2.endGroup(false);
            $composer2.endGroup(true);
        }
        // CaptioningViewRestart stores the four arguments and the raw $changed.
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new CaptioningViewRestart(modifier, isFirstControl, onSubtitleView, showPlaceholder,
                    $changed);
        }
    }

    /**
     * Draws the bottom row: two language cards with a middle row between them that holds the
     * speak-original button and the small logo. For each side it computes whether it is selected,
     * locked, enabled, warned or busy, and whether its audio controls show. It then passes these
     * to languageCard with remembered speaker-click adapters. Only the first card receives
     * isRotated.
     */
    public static final void speakLanguageRow(String firstLangLabel, String secondLangLabel, SpeakTarget activeTarget,
            boolean isSpeaking, boolean isRotated, Action onFirstLanguageClick, Action onSecondLanguageClick,
            Action onSpeakOriginalClick, UiModifier modifier, boolean isFirstAistTarget, boolean isSecondAistTarget,
            long durationMs, long startTimeMs, Action onReplay, boolean isAistActive, boolean isAist,
            boolean isFirstPlaybackAllowed, boolean isSecondPlaybackAllowed, UnaryCallback onSpeakClick,
            boolean showAudioControls, boolean isAistPlaying, boolean isSessionReady, boolean speakLock,
            ComposerHandle $composer, int $changed, int $changed1) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(1725123428);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedObject(firstLangLabel) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedObject(secondLangLabel) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            // activeTarget is compared by ordinal(), so it must not be null; a null value throws
            // NullPointerException here.
            $dirty |= $composer2.changedInt(activeTarget.ordinal()) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedBoolean(isSpeaking) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changedBoolean(isRotated) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            $dirty |= $composer2.changedInstance(onFirstLanguageClick) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            $dirty |= $composer2.changedInstance(onSecondLanguageClick) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            $dirty |= $composer2.changedInstance(onSpeakOriginalClick) ? 8388608 : 4194304;
        }
        if (($changed & 0x6000000) == 0) {
            $dirty |= $composer2.changedObject(modifier) ? 67108864 : 33554432;
        }
        if (($changed & 0x30000000) == 0) {
            $dirty |= $composer2.changedBoolean(isFirstAistTarget) ? 536870912 : 268435456;
        }
        int $dirty1;
        if (($changed1 & 6) == 0) {
            $dirty1 = ($composer2.changedBoolean(isSecondAistTarget) ? 4 : 2) | $changed1;
        } else {
            $dirty1 = $changed1;
        }
        if (($changed1 & 0x30) == 0) {
            $dirty1 |= $composer2.changedLong(durationMs) ? 32 : 16;
        }
        if (($changed1 & 0x180) == 0) {
            $dirty1 |= $composer2.changedLong(startTimeMs) ? 256 : 128;
        }
        if (($changed1 & 0xc00) == 0) {
            $dirty1 |= $composer2.changedInstance(onReplay) ? 2048 : 1024;
        }
        if (($changed1 & 0x6000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAistActive) ? 16384 : 8192;
        }
        if (($changed1 & 0x30000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAist) ? 131072 : 65536;
        }
        if (($changed1 & 0x180000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isFirstPlaybackAllowed) ? 1048576 : 524288;
        }
        if (($changed1 & 0xc00000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isSecondPlaybackAllowed) ? 8388608 : 4194304;
        }
        if (($changed1 & 0x6000000) == 0) {
            $dirty1 |= $composer2.changedInstance(onSpeakClick) ? 67108864 : 33554432;
        }
        if (($changed1 & 0x30000000) == 0) {
            $dirty1 |= $composer2.changedBoolean(showAudioControls) ? 536870912 : 268435456;
        }
        int $dirty2 = ($composer2.changedBoolean(isAistPlaying) ? 4 : 2) | ($composer2.changedBoolean(isSessionReady) ? 32 : 16)
                | ($composer2.changedBoolean(speakLock) ? 256 : 128);
        // $dirty and $dirty1 hold ten slots each and $dirty2 three (isAistPlaying, isSessionReady
        // and speakLock, checked by 0x93 against 146). All of them must report unchanged with bit
        // 0 clear before the body is skipped.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x12492493) == 306783378 && ($dirty2 & 0x93) == 146
                && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            String hintText = TextResources.string(R.string.select_i_speak_language, $composer2);
            long colorDarkBlue = ColorUnits.color(4294925599L);
            long bgColorPeachSoft = ColorUnits.color(4289999616L);
            long colorGoogleGrey = ColorUnits.color(4289440683L);
            RoundShape cardShape = DpFactory.rounded(28);
            boolean firstLangSelected;
            // The sides are crossed: the first card counts as selected when activeTarget is
            // SpeakTarget.Second and the second when it is First. None selects neither card.
            if (activeTarget == SpeakTarget.Second) {
                firstLangSelected = true;
            } else {
                firstLangSelected = false;
            }
            boolean secondLangSelected;
            if (activeTarget == SpeakTarget.First) {
                secondLangSelected = true;
            } else {
                secondLangSelected = false;
            }
            int firstLocked;
            // A side is locked when speakLock is set and that side is the selected one.
            if (speakLock && firstLangSelected) {
                firstLocked = 1;
            } else {
                firstLocked = 0;
            }
            int secondLocked;
            if (speakLock && secondLangSelected) {
                secondLocked = 1;
            } else {
                secondLocked = 0;
            }
            // A side is enabled when it has a label, the session is ready, it is not locked, and
            // either no one is speaking or it is the selected side. Example: activeTarget Second,
            // isSpeaking, session ready, no speakLock gives an enabled first card and a disabled
            // second one. With speakLock set, the first card becomes locked, so it is disabled and
            // shows a warning.
            boolean firstEnabled = firstLangLabel != null && (!isSpeaking || firstLangSelected) && isSessionReady
                    && firstLocked == 0;
            boolean secondEnabled = secondLangLabel != null && (!isSpeaking || secondLangSelected) && isSessionReady
                    && secondLocked == 0;
            boolean firstWarning;
            // A warning shows for a labelled side when the session is not ready or that side is
            // locked.
            if (firstLangLabel != null && (!isSessionReady || firstLocked != 0)) {
                firstWarning = true;
            } else {
                firstWarning = false;
            }
            boolean secondWarning = secondLangLabel != null && (!isSessionReady || secondLocked != 0);
            // While isAistPlaying is true, only the card flagged by isFirstAistTarget or
            // isSecondAistTarget keeps its controls. Otherwise both cards follow
            // showAudioControls.
            boolean firstControls = showAudioControls && (!isAistPlaying || isFirstAistTarget);
            boolean secondControls = showAudioControls && (!isAistPlaying || isSecondAistTarget);
            UiModifier rowModifier = androidx.compose.foundation.layout.b.e(modifier, 1.0F);
            VerticalAlign rowAlignment = Alignments.verticalBottom;
            // The row aligns its children to the bottom and spaces them by 12, so cards of
            // different heights, some with controls above them, line up at their bases.
            androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowPolicy(
                    androidx.compose.foundation.layout.a.g(12), rowAlignment, $composer2, 54);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, rowModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, rowMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            boolean firstLangLocked;
            // The first card is passed as locked when someone is speaking, it is not selected and
            // it has a label; languageCard treats this as busy.
            if (isSpeaking && !firstLangSelected && firstLangLabel != null) {
                firstLangLocked = true;
            } else {
                firstLangLocked = false;
            }
            UiModifier firstCardModifier = RowWeight.weighted();
            $composer2.startReplaceGroup(5004770);
            // Both speaker adapters wrap onSpeakClick, as variants 4 and 5. They are rebuilt when
            // onSpeakClick's slot 8 in $dirty1 holds 67108864, its new-value code; one test serves
            // both because both depend only on that callback.
            int speakClickFlags = $dirty1 & 0xe000000;
            int firstClickChanged = speakClickFlags == 67108864 ? 1 : 0;
            Object firstClickValue = $composer2.rememberedValue();
            EmptyMarker empty = ComposerSlots.empty;
            if (firstClickChanged != 0 || firstClickValue == empty) {
                firstClickValue = new CallbackAdapter(onSpeakClick, 4, false);
                $composer2.updateRememberedValue(firstClickValue);
            }
            Action onFirstSpeakerClick = (Action) firstClickValue;
            $composer2.endGroup(false);
            int shiftedDirty = $dirty << 3;
            int shiftedDirty1 = $dirty1 << 9;
            int durationFlags = shiftedDirty1 & 0xe000;
            int startFlags = shiftedDirty1 & 0x70000;
            int replayFlags = shiftedDirty1 & 0x380000;
            int activeFlags = shiftedDirty1 & 0x1c00000;
            int aistFlags = shiftedDirty1 & 0xe000000;
            int extraFlags = $dirty2 << 6 & 0x380;
            // In the first mask, firstLangLabel stays at slot 0 and isRotated and
            // onFirstLanguageClick move up one slot to 5 and 6. 0x36000000 marks the two color
            // slots fixed, so languageCard skips comparing them. In the second mask, 6 fixes
            // disabledColor, isFirstAistTarget moves from slot 9 to 3, and the timing, replay,
            // AIST and playback slots move up three. extraFlags carries isAistPlaying into
            // controlsDisabled's slot.
            languageCard(firstLangLabel, hintText, firstEnabled, firstLangSelected, firstLangLocked, isRotated,
                    onFirstLanguageClick, cardShape, colorDarkBlue, bgColorPeachSoft, colorGoogleGrey, firstCardModifier,
                    firstWarning, isFirstAistTarget, durationMs, startTimeMs, onReplay, isAistActive, isAist,
                    isFirstPlaybackAllowed, onFirstSpeakerClick, firstControls, isAistPlaying, $composer2,
                    $dirty & 0xe | 0x36000000 | shiftedDirty & 0x70000 | shiftedDirty & 0x380000,
                    $dirty >> 18 & 0x1c00 | 6 | durationFlags | startFlags | replayFlags | activeFlags | aistFlags
                            | shiftedDirty1 & 0x70000000, extraFlags);
            // The middle row centers its children vertically and spaces them by 8, independent of
            // the outer row's bottom alignment.
            VerticalAlign centerAlignment = Alignments.verticalCenter;
            androidx.compose.foundation.layout.n middleMeasurePolicy = RowPolicies.rowPolicy(
                    androidx.compose.foundation.layout.a.g(8), centerAlignment, $composer2, 54);
            int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap1 = $composer2.currentLocalMap();
            UiModifier materialized1 = androidx.compose.ui.b.c($composer2, EmptyModifier.instance);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, middleMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap1);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized1);
            // onSpeakOriginalClick moves from slot 7 of $dirty down to slot 0 for the
            // speak-original button, which shows IconContents.speakOriginalIcon. The ic_small_logo
            // image follows it in the same row.
            androidx.compose.material.k.a(onSpeakOriginalClick, null, false, IconContents.speakOriginalIcon, $composer2,
                    $dirty >> 21 & 0xe | 0x6000, 14);
            androidx.compose.material.l.a(JsonDefaults.painter(R.drawable.ic_small_logo, 0, $composer2), null, null,
                    ColorUnits.color(4294925599L), $composer2, 3120, 4);
            $composer2.endGroup(true);
            // The second card is locked under the same rule as the first: someone is speaking, it
            // is not selected and it has a label.
            boolean secondLangLocked = isSpeaking && !secondLangSelected && secondLangLabel != null;
            UiModifier secondCardModifier = RowWeight.weighted();
            $composer2.startReplaceGroup(5004770);
            int secondClickChanged = speakClickFlags == 67108864 ? 1 : 0;
            Object secondClickValue = $composer2.rememberedValue();
            if (secondClickChanged != 0 || secondClickValue == empty) {
                secondClickValue = new CallbackAdapter(onSpeakClick, 5, false);
                $composer2.updateRememberedValue(secondClickValue);
            }
            Action onSecondSpeakerClick = (Action) secondClickValue;
            $composer2.endGroup(false);
            // The second card is never rotated, so 0x30000 marks its isRotated slot fixed.
            // secondLangLabel moves from slot 1 to 0, isSecondAistTarget comes from slot 0 of
            // $dirty1, and isSecondPlaybackAllowed comes from slot 7.
            languageCard(secondLangLabel, hintText, secondEnabled, secondLangSelected, secondLangLocked, false,
                    onSecondLanguageClick, cardShape, colorDarkBlue, bgColorPeachSoft, colorGoogleGrey,
                    secondCardModifier, secondWarning, isSecondAistTarget, durationMs, startTimeMs, onReplay,
                    isAistActive, isAist, isSecondPlaybackAllowed, onSecondSpeakerClick, secondControls, isAistPlaying,
                    $composer2, $dirty >> 3 & 0xe | 0x36030000 | $dirty & 0x380000,
                    shiftedDirty1 & 0x1c00 | 6 | durationFlags | startFlags | replayFlags | activeFlags | aistFlags
                            | $dirty1 << 6 & 0x70000000, extraFlags);
            $composer2.endGroup(true);
        }
        // SpeakLanguageRowRestart stores every argument and both raw change masks.
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new SpeakLanguageRowRestart(firstLangLabel, secondLangLabel, activeTarget, isSpeaking,
                    isRotated, onFirstLanguageClick, onSecondLanguageClick, onSpeakOriginalClick, modifier,
                    isFirstAistTarget, isSecondAistTarget, durationMs, startTimeMs, onReplay, isAistActive, isAist,
                    isFirstPlaybackAllowed, isSecondPlaybackAllowed, onSpeakClick, showAudioControls, isAistPlaying,
                    isSessionReady, speakLock, $changed, $changed1);
        }
    }

    /**
     * Draws the caption panel used by translatorContent. It follows captioningView's layout
     * without the placeholder image, and uses CaptionViewFactory variant 1 and CaptionViewUpdater
     * variant 2.
     */
    public static final void captioningPanel(UiModifier modifier, boolean isFirstControl, UnaryCallback onSubtitleView,
            ComposerHandle $composer, int $changed) {
        ShapeSpec rectangle = ShapeConstants.rectangle;
        BoxAlign centerAlignment = Alignments.center;
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(361258275);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedObject(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedBoolean(isFirstControl) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changedInstance(onSubtitleView) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedBoolean(false) ? 2048 : 1024;
        }
        // Four slots are checked here; translatorContent passes fixed bits for the fourth, so that
        // slot does not prevent skipping.
        if (($dirty & 0x493) == 1170 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            Context context = (Context) $composer2.consume(AndroidCompositionLocals_androidKt.b);
            boolean isCompactMode = (Boolean) $composer2.consume(androidx.compose.ui.platform.o.a);
            long white = DurationValue.white;
            long containerBgColor = DurationValue.withAlpha(white, 0.06F);
            RoundShape containerShape = DpFactory.rounded(16);
            long textMessageColor = BundleUtils.colorRes(R.color.white, $composer2);
            UiModifier containerModifier = androidx.compose.foundation.c.c(modifier, containerBgColor, containerShape);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, containerModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            FillElement fillMaxSize = androidx.compose.foundation.layout.b.c;
            if (isCompactMode) {
                $composer2.startReplaceGroup(-1086768987);
                UiModifier previewModifier = androidx.compose.ui.graphics.b.c(androidx.compose.foundation.c.c(fillMaxSize,
                        DurationValue.withAlpha(white, 0.04F), rectangle), 0.0F, 0.0F, 0.0F,
                        isFirstControl ? 180.0F : 0.0F, null, 524031);
                BoxMeasurer previewMeasurePolicy = androidx.compose.foundation.layout.e.e(centerAlignment, false);
                int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap1 = $composer2.currentLocalMap();
                UiModifier materialized1 = androidx.compose.ui.b.c($composer2, previewModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, previewMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap1);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                    KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized1);
                t.b("Captioning preview", null, DurationValue.withAlpha(textMessageColor, 0.7F), ColorUnits.sp(12), null,
                        0L, 0L, 0, false, 0, 0, null, $composer2, 3078, 0, 131058);
                $composer2.endGroup(true);
                $composer2.endGroup(false);
            } else {
                $composer2.startReplaceGroup(-1086260463);
                UiModifier captionViewModifier = androidx.compose.foundation.c.c(fillMaxSize, DurationValue.transparent,
                        rectangle);
                $composer2.startReplaceGroup(-1633490746);
                // The factory is rebuilt when the Context changes or onSubtitleView's slot holds
                // 256, its new-value code.
                boolean factoryChanged = $composer2.changedInstance(context) | ($dirty & 0x380) == 256;
                Object factoryValue = $composer2.rememberedValue();
                EmptyMarker empty = ComposerSlots.empty;
                if (factoryChanged || factoryValue == empty) {
                    factoryValue = new CaptionViewFactory(context, onSubtitleView, 1);
                    $composer2.updateRememberedValue(factoryValue);
                }
                UnaryCallback viewFactory = (UnaryCallback) factoryValue;
                $composer2.endGroup(false);
                $composer2.startReplaceGroup(5004770);
                // The updater is rebuilt when isFirstControl's slot 1 holds 32, its new-value
                // code. For the first panel, translatorContent feeds isRotated into that slot, so
                // a rotation change rebuilds it.
                int rotationChanged = ($dirty & 0x70) == 32 ? 1 : 0;
                Object updaterValue = $composer2.rememberedValue();
                if (rotationChanged != 0 || updaterValue == empty) {
                    updaterValue = new CaptionViewUpdater(2, isFirstControl);
                    $composer2.updateRememberedValue(updaterValue);
                }
                UnaryCallback viewUpdater = (UnaryCallback) updaterValue;
                $composer2.endGroup(false);
                androidx.compose.ui.viewinterop.c.a(viewFactory, captionViewModifier, viewUpdater, $composer2, 48);
                $composer2.endGroup(false);
            }
            $composer2.startReplaceGroup(1211896792);
            $composer2.endGroup(false);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new CaptioningPanelRestart(modifier, isFirstControl, onSubtitleView, $changed);
        }
    }

    /**
     * Fills the screen with a column. A padded box holds two captioning panels in a row and shows
     * a placeholder image until either side reports captioning ready; the speakLanguageRow sits
     * below it. Language labels, AIST flags and control visibility are derived from the state
     * here, and the two language-click adapters are remembered here.
     */
    public static final void translatorContent(TranslatorUiState state, boolean isRotated, boolean isSpeaking,
            UnaryCallback onLanguageClick, UnaryCallback onSecondCaptioningReady, UnaryCallback onFirstCaptioningReady,
            Action onSpeakOriginalClick, Action onReplay, UnaryCallback onSpeakClick, ComposerHandle $composer,
            int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(-1754818000);
        int $dirty = $changed | ($composer2.changedInstance(state) ? 4 : 2)
                | ($composer2.changedBoolean(isRotated) ? 32 : 16) | ($composer2.changedBoolean(isSpeaking) ? 256 : 128)
                | ($composer2.changedInstance(onLanguageClick) ? 2048 : 1024)
                | ($composer2.changedInstance(onSecondCaptioningReady) ? 16384 : 8192)
                | ($composer2.changedInstance(onFirstCaptioningReady) ? 131072 : 65536)
                | ($composer2.changedInstance(onSpeakOriginalClick) ? 1048576 : 524288)
                | ($composer2.changedInstance(onReplay) ? 8388608 : 4194304)
                | ($composer2.changedInstance(onSpeakClick) ? 67108864 : 33554432);
        // Nine slots (0x2492493) are checked against 38347922, one per parameter from state to
        // onSpeakClick.
        if ((0x2492493 & $dirty) == 38347922 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            WeakHashMap insetsViews = InsetsRegistry.views;
            InsetsSpec paddingValues = androidx.compose.foundation.layout.g.d($composer2).f;
            FillElement fillMaxSize = androidx.compose.foundation.layout.b.c;
            // The outer column is padded by the window insets read from the composer and then laid
            // out top to bottom.
            UiModifier contentModifier = q.a(fillMaxSize, paddingValues);
            androidx.compose.foundation.layout.h columnMeasurePolicy = ColumnPolicies.columnPolicy(
                    androidx.compose.foundation.layout.a.b, Alignments.horizontalStart, $composer2, 0);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, contentModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, columnMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            UiModifier panelsModifier = androidx.compose.foundation.layout.b.e(ColumnWeight.weighted(), 1.0F);
            // horizontalPadding and verticalPadding are reused for the language row below, so the
            // row lines up with the panel area.
            float horizontalPadding = 20;
            float verticalPadding = 12;
            UiModifier paddedPanelsModifier = androidx.compose.foundation.layout.b.m(panelsModifier, horizontalPadding,
                    verticalPadding, horizontalPadding, 0.0F, 8);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap1 = $composer2.currentLocalMap();
            UiModifier materialized1 = androidx.compose.ui.b.c($composer2, paddedPanelsModifier);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap1);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized1);
            // The panels row aligns children to the top and spaces them by 16; each panel takes an
            // equal RowWeight share and the full height.
            androidx.compose.foundation.layout.n panelsRowMeasurePolicy = RowPolicies.rowPolicy(
                    androidx.compose.foundation.layout.a.g(16), Alignments.verticalTop, $composer2, 6);
            int keyHash2 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap2 = $composer2.currentLocalMap();
            UiModifier materialized2 = androidx.compose.ui.b.c($composer2, fillMaxSize);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, panelsRowMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap2);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash2)) {
                KeyHashes.apply(keyHash2, $composer2, keyHash2, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized2);
            UiModifier firstPanelWeight = RowWeight.weighted();
            FillElement fillMaxHeight = androidx.compose.foundation.layout.b.b;
            // The first panel gets isRotated as isFirstControl and onFirstCaptioningReady as its
            // callback. isRotated's slot 1 passes straight across, onFirstCaptioningReady moves
            // from slot 5 down to 2, and 0xc00 fixes the fourth slot.
            captioningPanel(firstPanelWeight.then(fillMaxHeight), isRotated, onFirstCaptioningReady, $composer2,
                    $dirty & 0x70 | 0xc00 | $dirty >> 9 & 0x380);
            // The second panel is never rotated. 0xc30 fixes its isFirstControl slot and its
            // fourth slot, and onSecondCaptioningReady moves from slot 4 to 2.
            captioningPanel(RowWeight.weighted().then(fillMaxHeight), false, onSecondCaptioningReady, $composer2,
                    $dirty >> 6 & 0x380 | 0xc30);
            $composer2.endGroup(true);
            $composer2.startReplaceGroup(2036800664);
            // The placeholder shows only while both firstCaptioningReady and secondCaptioningReady
            // are false. It disappears once either side is ready.
            if (!state.firstCaptioningReady && !state.secondCaptioningReady) {
                UiModifier placeholderModifier = androidx.compose.foundation.layout.b.l(fillMaxSize, 0.0F, 64, 1);
                BoxMeasurer placeholderMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.center, false);
                int keyHash3 = Long.hashCode($composer2.compoundKeyHash);
                ComputeScope localMap3 = $composer2.currentLocalMap();
                UiModifier materialized3 = androidx.compose.ui.b.c($composer2, placeholderModifier);
                $composer2.startNode();
                if ($composer2.inserting) {
                    $composer2.createNode(nodeFactory);
                } else {
                    $composer2.useNode();
                }
                ComposeNodes.set($composer2, setMeasurePolicy, placeholderMeasurePolicy);
                ComposeNodes.set($composer2, setLocalMap, localMap3);
                if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash3)) {
                    KeyHashes.apply(keyHash3, $composer2, keyHash3, setKeyHash);
                }
                ComposeNodes.set($composer2, setModifier, materialized3);
                IconPainter placeholderPainter = JsonDefaults.painter(R.drawable.ic_translator_placeholder, 0, $composer2);
                long unspecifiedTint = DurationValue.unspecified;
                androidx.compose.material.l.a(placeholderPainter, null,
                        androidx.compose.foundation.layout.b.c(fillMaxHeight, 1.778761F), unspecifiedTint, $composer2,
                        3504, 0);
                $composer2.endGroup(true);
            }
            $composer2.endGroup(false);
            $composer2.endGroup(true);
            LanguageInfo firstLanguage = state.firstLanguage;
            String secondLangLabel = null;
            String firstLangLabel;
            // A label is the language's first display name, or its code when the list has no first
            // element. A null language gives a null label, which the card replaces with the hint.
            // This is the same rule as languageDisplayName below.
            if (firstLanguage != null) {
                firstLangLabel = (String) ListHelpers.firstOrNull(firstLanguage.getDisplayNames());
                if (firstLangLabel == null) {
                    firstLangLabel = firstLanguage.getCode();
                }
            } else {
                firstLangLabel = null;
            }
            LanguageInfo secondLanguage = state.secondLanguage;
            if (secondLanguage != null) {
                secondLangLabel = (String) ListHelpers.firstOrNull(secondLanguage.getDisplayNames());
                if (secondLangLabel == null) {
                    secondLangLabel = secondLanguage.getCode();
                }
            }
            SpeakTarget activeTarget = state.speakTarget;
            SpeakTarget aistTarget = state.aistTarget;
            // The sides are crossed as in speakLanguageRow: the first card is the AIST target when
            // aistTarget is Second, and the second when it is First.
            boolean isFirstAistTarget = aistTarget == SpeakTarget.Second;
            boolean isSecondAistTarget = aistTarget == SpeakTarget.First;
            long durationMs = state.aistDurationMs;
            long startTimeMs = state.aistStartTimeMs;
            // Any aistTarget other than None counts as active, which makes both cards busy in
            // languageCard.
            boolean isAistActive = aistTarget != SpeakTarget.None;
            boolean isAistPlaying = state.isAistPlaying;
            // isAist is true while AIST audio is playing or pending.
            boolean isAist = isAistPlaying || state.isAistPending;
            boolean isFirstPlaybackAllowed = state.firstPlaybackAllowed;
            boolean isSecondPlaybackAllowed = state.secondPlaybackAllowed;
            // showAudioControls is the negation of the state's audioControlsHidden flag.
            boolean showAudioControls = !state.audioControlsHidden;
            boolean isSessionReady = state.sessionReady;
            boolean speakLock = state.speakLock;
            // The language row is built from the navigationBarsPadding window-insets element and
            // then padded by horizontalPadding and verticalPadding, keeping it clear of the
            // navigation bar.
            UiModifier languageRowModifier = androidx.compose.foundation.layout.b.k(androidx.compose.ui.b.a(
                    androidx.compose.foundation.layout.b.e(EmptyModifier.instance, 1.0F),
                    androidx.compose.ui.platform.n.a,
                    new WindowInsetsPadding_androidKt$navigationBarsPadding$$inlined$windowInsetsPadding$1()),
                    horizontalPadding, verticalPadding);
            $composer2.startReplaceGroup(5004770);
            // Both adapters wrap onLanguageClick, as variants 6 and 7. They are rebuilt when its
            // slot 3 holds 2048, the new-value code.
            int languageClickFlags = $dirty & 0x1c00;
            int firstClickChanged = languageClickFlags == 2048 ? 1 : 0;
            Object firstClickValue = $composer2.rememberedValue();
            EmptyMarker empty = ComposerSlots.empty;
            if (firstClickChanged != 0 || firstClickValue == empty) {
                firstClickValue = new CallbackAdapter(onLanguageClick, 6, false);
                $composer2.updateRememberedValue(firstClickValue);
            }
            Action onFirstLanguageClick = (Action) firstClickValue;
            $composer2.endGroup(false);
            $composer2.startReplaceGroup(5004770);
            int secondClickChanged = languageClickFlags == 2048 ? 1 : 0;
            Object secondClickValue = $composer2.rememberedValue();
            if (secondClickChanged != 0 || secondClickValue == empty) {
                secondClickValue = new CallbackAdapter(onLanguageClick, 7, false);
                $composer2.updateRememberedValue(secondClickValue);
            }
            Action onSecondLanguageClick = (Action) secondClickValue;
            $composer2.endGroup(false);
            int shiftedDirty = $dirty << 3;
            // isSpeaking moves from slot 2 to 3, isRotated from slot 1 to 4, and
            // onSpeakOriginalClick from slot 6 to 7. In the second mask, onReplay moves from slot
            // 7 to 3 and onSpeakClick stays in slot 8. All other slots, including the labels and
            // activeTarget derived above, are left for speakLanguageRow to compare.
            speakLanguageRow(firstLangLabel, secondLangLabel, activeTarget, isSpeaking, isRotated, onFirstLanguageClick,
                    onSecondLanguageClick, onSpeakOriginalClick, languageRowModifier, isFirstAistTarget,
                    isSecondAistTarget, durationMs, startTimeMs, onReplay, isAistActive, isAist, isFirstPlaybackAllowed,
                    isSecondPlaybackAllowed, onSpeakClick, showAudioControls, isAistPlaying, isSessionReady, speakLock,
                    $composer2, shiftedDirty & 0x1c00 | $dirty << 9 & 0xe000 | shiftedDirty & 0x1c00000,
                    $dirty >> 12 & 0x1c00 | $dirty & 0xe000000);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new TranslatorContentRestart(state, isRotated, isSpeaking, onLanguageClick,
                    onSecondCaptioningReady, onFirstCaptioningReady, onSpeakOriginalClick, onReplay, onSpeakClick,
                    $changed);
        }
    }

    /**
     * Draws one language button with optional audio controls above it. Border and content colors
     * come from the selection, label, lock, AIST, warning and press state. A selected card carries
     * rippleEffect, and isRotated turns the card by 180 and mirrors the controls. onLanguageClick
     * fires only when the card is clickable.
     */
    public static final void languageCard(String languageName, String hintText, boolean isEnabled, boolean isSelected,
            boolean isLocked, boolean isRotated, Action onLanguageClick, RoundShape cardShape, long cardBgColor,
            long selectedColor, long disabledColor, UiModifier modifier, boolean showWarning, boolean isAistTarget,
            long durationMs, long startTimeMs, Action onReplay, boolean isAistActive, boolean isAist,
            boolean isPlaybackAllowed, Action onSpeakerClick, boolean showControls, boolean controlsDisabled,
            ComposerHandle $composer, int $changed, int $changed1, int $changed2) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(1174172640);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedObject(languageName) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedObject(hintText) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changedBoolean(isEnabled) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedBoolean(isSelected) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changedBoolean(isLocked) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            $dirty |= $composer2.changedBoolean(isRotated) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            $dirty |= $composer2.changedInstance(onLanguageClick) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            $dirty |= $composer2.changedObject(cardShape) ? 8388608 : 4194304;
        }
        if (($changed & 0x6000000) == 0) {
            $dirty |= $composer2.changedLong(cardBgColor) ? 67108864 : 33554432;
        }
        if (($changed & 0x30000000) == 0) {
            $dirty |= $composer2.changedLong(selectedColor) ? 536870912 : 268435456;
        }
        int $dirty1;
        if (($changed1 & 6) == 0) {
            $dirty1 = ($composer2.changedLong(disabledColor) ? 4 : 2) | $changed1;
        } else {
            $dirty1 = $changed1;
        }
        if (($changed1 & 0x30) == 0) {
            $dirty1 |= $composer2.changedObject(modifier) ? 32 : 16;
        }
        if (($changed1 & 0x180) == 0) {
            $dirty1 |= $composer2.changedBoolean(showWarning) ? 256 : 128;
        }
        if (($changed1 & 0xc00) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAistTarget) ? 2048 : 1024;
        }
        if (($changed1 & 0x6000) == 0) {
            $dirty1 |= $composer2.changedLong(durationMs) ? 16384 : 8192;
        }
        if (($changed1 & 0x30000) == 0) {
            $dirty1 |= $composer2.changedLong(startTimeMs) ? 131072 : 65536;
        }
        if (($changed1 & 0x180000) == 0) {
            $dirty1 |= $composer2.changedInstance(onReplay) ? 1048576 : 524288;
        }
        if (($changed1 & 0xc00000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAistActive) ? 8388608 : 4194304;
        }
        if (($changed1 & 0x6000000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAist) ? 67108864 : 33554432;
        }
        if (($changed1 & 0x30000000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isPlaybackAllowed) ? 536870912 : 268435456;
        }
        int $dirty2;
        if (($changed2 & 6) == 0) {
            $dirty2 = $changed2 | ($composer2.changedInstance(onSpeakerClick) ? 4 : 2);
        } else {
            $dirty2 = $changed2;
        }
        if (($changed2 & 0x30) == 0) {
            $dirty2 |= $composer2.changedBoolean(showControls) ? 32 : 16;
        }
        if (($changed2 & 0x180) == 0) {
            $dirty2 |= $composer2.changedBoolean(controlsDisabled) ? 256 : 128;
        }
        // $dirty and $dirty1 have ten slots each and $dirty2 three, so the last check uses mask
        // 0x93 against 146.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x12492493) == 306783378 && ($dirty2 & 0x93) == 146
                && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // The interaction source is remembered once and shared by the button and the
            // press-dependent colors, so a press changes both together.
            $composer2.startReplaceGroup(1849434622);
            Object interactionValue = $composer2.rememberedValue();
            if (interactionValue == ComposerSlots.empty) {
                interactionValue = new PressInteractions();
                $composer2.updateRememberedValue(interactionValue);
            }
            PressInteractions interactions = (PressInteractions) interactionValue;
            $composer2.endGroup(false);
            ObservableValue isPressedFlow = androidx.compose.foundation.interaction.a.a(interactions, $composer2);
            int noLanguage;
            if (languageName == null) {
                noLanguage = 1;
            } else {
                noLanguage = 0;
            }
            boolean isBusy;
            // The card is busy when it is locked by another side's speech or when any AIST target
            // is active.
            if (!isLocked && !isAistActive) {
                isBusy = false;
            } else {
                isBusy = true;
            }
            long goldWarn = ColorUnits.color(4291311872L);
            long borderColor;
            // Border color, first match wins. No label gives disabledColor and selected gives
            // selectedColor. Otherwise a warning gives goldWarn, busy gives disabledColor, an
            // unpressed card gives cardBgColor, and a pressed one gives selectedColor. Example:
            // label shown, not selected, not busy, pressed gives selectedColor with white content.
            if (noLanguage == 0) {
                if (!isSelected) {
                    if (showWarning) {
                        borderColor = goldWarn;
                    } else if (isBusy) {
                        borderColor = disabledColor;
                    } else if (!(Boolean) isPressedFlow.getValue()) {
                        borderColor = cardBgColor;
                    } else {
                        borderColor = selectedColor;
                    }
                } else {
                    borderColor = selectedColor;
                }
            } else {
                borderColor = disabledColor;
            }
            // Black content goes with the unpressed cardBgColor case; every other state uses
            // white.
            long contentColor = !isSelected && noLanguage == 0 && !isBusy && !showWarning
                    && !((Boolean) isPressedFlow.getValue()).booleanValue() ? DurationValue.black : DurationValue.white;
            // 28 is converted to pixels with PixelDensity and becomes rippleEffect's start radius.
            float rippleRadius = ((PixelDensity) $composer2.consume(androidx.compose.ui.platform.k.h)).toPx(28);
            androidx.compose.foundation.layout.h cardColumnMeasurePolicy = ColumnPolicies.columnPolicy(
                    androidx.compose.foundation.layout.a.b, Alignments.horizontalStart, $composer2, 0);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, modifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, cardColumnMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            $composer2.startReplaceGroup(-1182795707);
            EmptyModifier emptyModifier = EmptyModifier.instance;
            // When showControls is set, the controls sit above the card with space under them.
            // isAistTarget is passed in audioControls' isPlaying position and isRotated as
            // isMirrored.
            if (showControls) {
                UiModifier controlsModifier = androidx.compose.foundation.layout.b.m(emptyModifier, 0.0F, 0.0F, 0.0F, 4, 7);
                int shiftedDirty1 = $dirty1 >> 6;
                // isAist moves from slot 8 of $dirty1 to slot 0. isAistTarget, durationMs and
                // startTimeMs move down two slots into slots 1 to 3. isPlaybackAllowed moves from
                // slot 9 to 4, onSpeakerClick from $dirty2 slot 0 to 5, and isRotated from $dirty
                // slot 5 to 8. onReplay stays at slot 6 and the modifier slot is fixed.
                audioControls(isAist, isAistTarget, durationMs, startTimeMs, isPlaybackAllowed, onSpeakerClick, onReplay,
                        controlsModifier, isRotated, !controlsDisabled, $composer2,
                        shiftedDirty1 & 0x1c00 | ($dirty1 >> 24 & 0xe | 0xc00000 | shiftedDirty1 & 0x70
                                | shiftedDirty1 & 0x380) | $dirty1 >> 15 & 0xe000 | $dirty2 << 15 & 0x70000
                                | 0x380000 & $dirty1 | $dirty << 9 & 0xe000000, 0);
            }
            $composer2.endGroup(false);
            UiModifier cardHeightModifier = androidx.compose.foundation.layout.b.g(emptyModifier, 48);
            int shiftedDirty = $dirty >> 6;
            int shiftedDirtyHigh = $dirty >> 18;
            // rippleEffect gets isSelected from slot 3 and cardBgColor from slot 8, moved into its
            // slots 1 and 2, with 6 fixing the receiver slot. The rotation wraps the ripple
            // result, so the rings turn with the card.
            UiModifier cardModifier = androidx.compose.ui.graphics.b.c(rippleEffect(cardHeightModifier, isSelected,
                    cardBgColor, rippleRadius, $composer2, shiftedDirty & 0x70 | 6 | shiftedDirtyHigh & 0x380), 0.0F, 0.0F,
                    0.0F, isRotated ? 180.0F : 0.0F, null, 524031);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap1 = $composer2.currentLocalMap();
            UiModifier materialized1 = androidx.compose.ui.b.c($composer2, cardModifier);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap1);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized1);
            // The card is clickable only when it is enabled, no AIST target is active, and it has
            // no warning and is not busy.
            boolean isClickable = isEnabled && !isAistActive && !showWarning && !isBusy;
            PaddingSpec basePadding = ButtonStyles.basePadding;
            // The third color passed is goldWarn on a warning card and disabledColor otherwise;
            // contentColor fills both content positions.
            ButtonColorSet colors = ButtonStyles.colors(borderColor, contentColor, showWarning ? goldWarn : disabledColor,
                    contentColor, $composer2, 0, 0);
            float noElevation = 0;
            ButtonElevationSpec elevation = ButtonStyles.elevation(noElevation, noElevation, noElevation, $composer2, 438,
                    24);
            // LanguageCardContent variant 0 receives the warning and busy flags, contentColor, the
            // language name and the hint text.
            androidx.compose.runtime.internal.a cardContent = ComposeNodes.composableLambda(-1373849524,
                    new LanguageCardContent(showWarning, isBusy, contentColor, languageName, hintText, 0), $composer2);
            // onLanguageClick moves from slot 6 to 0 and cardShape from 7 to 5 in the button's
            // mask; the button shares the remembered interactions.
            androidx.compose.material.b.a(onLanguageClick, androidx.compose.foundation.layout.b.c, isClickable,
                    interactions, elevation, cardShape, colors, null, cardContent, $composer2,
                    0x30000c30 | shiftedDirtyHigh & 0xe | shiftedDirty & 0x70000, 320);
            $composer2.endGroup(true);
            $composer2.endGroup(true);
        }
        // LanguageCardRestart stores every argument and all three raw masks.
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new LanguageCardRestart(languageName, hintText, isEnabled, isSelected, isLocked,
                    isRotated, onLanguageClick, cardShape, cardBgColor, selectedColor, disabledColor, modifier,
                    showWarning, isAistTarget, durationMs, startTimeMs, onReplay, isAistActive, isAist,
                    isPlaybackAllowed, onSpeakerClick, showControls, controlsDisabled, $changed, $changed1, $changed2);
        }
    }

    /**
     * Draws the same layout as languageCard without rotation. Colors fall back to colorGoogleGrey
     * instead of a passed disabled color, the ripple starts from 24 converted to pixels, and
     * clicks are blocked when this option is the AIST target rather than when any target is
     * active.
     */
    public static final void languageOption(String languageName, String hintText, boolean isEnabled, boolean isSelected,
            boolean isLocked, Action onLanguageClick, RoundShape cardShape, long cardBgColor, long selectedColor,
            long contentTint, UiModifier modifier, boolean showWarning, boolean isAistTarget, long durationMs,
            long startTimeMs, Action onReplay, boolean isAistActive, boolean isAist, boolean isPlaybackAllowed,
            Action onSpeakerClick, boolean showControls, boolean controlsDisabled, ComposerHandle $composer,
            int $changed, int $changed1, int $changed2) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(1430084540);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedObject(languageName) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedObject(hintText) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changedBoolean(isEnabled) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedBoolean(isSelected) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changedBoolean(isLocked) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            $dirty |= $composer2.changedInstance(onLanguageClick) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            $dirty |= $composer2.changedObject(cardShape) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            $dirty |= $composer2.changedLong(cardBgColor) ? 8388608 : 4194304;
        }
        if (($changed & 0x6000000) == 0) {
            $dirty |= $composer2.changedLong(selectedColor) ? 67108864 : 33554432;
        }
        int $dirty1;
        if (($changed1 & 6) == 0) {
            $dirty1 = ($composer2.changedObject(modifier) ? 4 : 2) | $changed1;
        } else {
            $dirty1 = $changed1;
        }
        if (($changed1 & 0x30) == 0) {
            $dirty1 |= $composer2.changedBoolean(showWarning) ? 32 : 16;
        }
        if (($changed1 & 0x180) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAistTarget) ? 256 : 128;
        }
        if (($changed1 & 0xc00) == 0) {
            $dirty1 |= $composer2.changedLong(durationMs) ? 2048 : 1024;
        }
        if (($changed1 & 0x6000) == 0) {
            $dirty1 |= $composer2.changedLong(startTimeMs) ? 16384 : 8192;
        }
        if (($changed1 & 0x30000) == 0) {
            $dirty1 |= $composer2.changedInstance(onReplay) ? 131072 : 65536;
        }
        if (($changed1 & 0x180000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAistActive) ? 1048576 : 524288;
        }
        if (($changed1 & 0xc00000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isAist) ? 8388608 : 4194304;
        }
        if (($changed1 & 0x6000000) == 0) {
            $dirty1 |= $composer2.changedBoolean(isPlaybackAllowed) ? 67108864 : 33554432;
        }
        if (($changed1 & 0x30000000) == 0) {
            $dirty1 |= $composer2.changedInstance(onSpeakerClick) ? 536870912 : 268435456;
        }
        int $dirty2;
        if (($changed2 & 6) == 0) {
            $dirty2 = $changed2 | ($composer2.changedBoolean(showControls) ? 4 : 2);
        } else {
            $dirty2 = $changed2;
        }
        if (($changed2 & 0x30) == 0) {
            $dirty2 |= $composer2.changedBoolean(controlsDisabled) ? 32 : 16;
        }
        // $dirty fills only slots 0 to 8, so its mask 0x2492493 checks nine slots. $dirty2 has two
        // slots, checked by 0x13 against 18.
        if (($dirty & 0x2492493) == 38347922 && (0x12492493 & $dirty1) == 306783378 && ($dirty2 & 0x13) == 18
                && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            long colorGoogleGrey = ColorUnits.color(4289440683L);
            long goldWarn = ColorUnits.color(4291311872L);
            $composer2.startReplaceGroup(1849434622);
            Object interactionValue = $composer2.rememberedValue();
            if (interactionValue == ComposerSlots.empty) {
                interactionValue = new PressInteractions();
                $composer2.updateRememberedValue(interactionValue);
            }
            PressInteractions interactions = (PressInteractions) interactionValue;
            $composer2.endGroup(false);
            ObservableValue isPressedFlow = androidx.compose.foundation.interaction.a.a(interactions, $composer2);
            int noLanguage;
            if (languageName == null) {
                noLanguage = 1;
            } else {
                noLanguage = 0;
            }
            boolean isBusy;
            // The option is busy when it is locked or any AIST target is active; a busy option is
            // drawn in colorGoogleGrey unless selected or warned.
            if (!isLocked && !isAistActive) {
                isBusy = false;
            } else {
                isBusy = true;
            }
            long borderColor;
            // Border color, first match wins. No label or busy gives colorGoogleGrey, selected or
            // pressed gives selectedColor, a warning gives goldWarn, and an idle unpressed option
            // gives cardBgColor.
            if (noLanguage == 0) {
                if (!isSelected) {
                    if (showWarning) {
                        borderColor = goldWarn;
                    } else if (isBusy) {
                        borderColor = colorGoogleGrey;
                    } else if (!(Boolean) isPressedFlow.getValue()) {
                        borderColor = cardBgColor;
                    } else {
                        borderColor = selectedColor;
                    }
                } else {
                    borderColor = selectedColor;
                }
            } else {
                borderColor = colorGoogleGrey;
            }
            long contentColor = !isSelected && noLanguage == 0 && !isBusy && !showWarning
                    && !((Boolean) isPressedFlow.getValue()).booleanValue() ? DurationValue.black : DurationValue.white;
            // 24 is converted to pixels as the ripple start radius, a smaller radius than the 28
            // used by languageCard.
            float rippleRadius = ((PixelDensity) $composer2.consume(androidx.compose.ui.platform.k.h)).toPx(24);
            androidx.compose.foundation.layout.h columnMeasurePolicy = ColumnPolicies.columnPolicy(
                    androidx.compose.foundation.layout.a.b, Alignments.horizontalStart, $composer2, 0);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, modifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, columnMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            $composer2.startReplaceGroup(1217358198);
            EmptyModifier emptyModifier = EmptyModifier.instance;
            if (showControls) {
                UiModifier controlsModifier = androidx.compose.foundation.layout.b.m(emptyModifier, 0.0F, 0.0F, 0.0F, 4, 7);
                int shiftedDirty1 = $dirty1 >> 3;
                int shiftedDirty1High = $dirty1 >> 12;
                // isMirrored is passed as false and flagged omitted by 256 in $default (bit 8, its
                // parameter index), so audioControls takes its default. isAist moves from slot 7
                // of $dirty1 to 0 and isAistTarget, durationMs and startTimeMs move down one slot.
                audioControls(isAist, isAistTarget, durationMs, startTimeMs, isPlaybackAllowed, onSpeakerClick, onReplay,
                        controlsModifier, false, !controlsDisabled, $composer2,
                        shiftedDirty1 & 0x1c00 | ($dirty1 >> 21 & 0xe | 0xc00000 | shiftedDirty1 & 0x70
                                | shiftedDirty1 & 0x380) | shiftedDirty1High & 0xe000 | shiftedDirty1High & 0x70000
                                | 0x380000 & $dirty1 << 3, 256);
            }
            $composer2.endGroup(false);
            UiModifier cardHeightModifier = androidx.compose.foundation.layout.b.g(emptyModifier, 48);
            int shiftedDirty = $dirty >> 15;
            // isSelected moves from slot 3 to 1 and cardBgColor from slot 7 to 2 for rippleEffect,
            // with 6 fixing the receiver slot.
            UiModifier cardModifier = rippleEffect(cardHeightModifier, isSelected, cardBgColor, rippleRadius, $composer2,
                    $dirty >> 6 & 0x70 | 6 | shiftedDirty & 0x380);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap1 = $composer2.currentLocalMap();
            UiModifier materialized1 = androidx.compose.ui.b.c($composer2, cardModifier);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap1);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized1);
            // The option is clickable only when it is enabled, it is not the AIST target, and it
            // has no warning and is not busy.
            boolean isClickable = isEnabled && !isAistTarget && !showWarning && !isBusy;
            PaddingSpec basePadding = ButtonStyles.basePadding;
            // The third color passed is goldWarn when warned and colorGoogleGrey otherwise;
            // contentColor fills both content positions.
            ButtonColorSet colors = ButtonStyles.colors(borderColor, contentColor,
                    showWarning ? goldWarn : colorGoogleGrey, contentColor, $composer2, 0, 0);
            float noElevation = 0;
            ButtonElevationSpec elevation = ButtonStyles.elevation(noElevation, noElevation, noElevation, $composer2, 438,
                    24);
            androidx.compose.runtime.internal.a content = ComposeNodes.composableLambda(1515479336,
                    new LanguageCardContent(showWarning, isBusy, contentColor, languageName, hintText, 1), $composer2);
            androidx.compose.material.b.a(onLanguageClick, androidx.compose.foundation.layout.b.c, isClickable,
                    interactions, elevation, cardShape, colors, null, content, $composer2,
                    0x30000c30 | shiftedDirty & 0xe | $dirty >> 3 & 0x70000, 320);
            $composer2.endGroup(true);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new LanguageOptionRestart(languageName, hintText, isEnabled, isSelected, isLocked,
                    onLanguageClick, cardShape, cardBgColor, selectedColor, contentTint, modifier, showWarning,
                    isAistTarget, durationMs, startTimeMs, onReplay, isAistActive, isAist, isPlaybackAllowed,
                    onSpeakerClick, showControls, controlsDisabled, $changed, $changed1, $changed2);
        }
    }

    /**
     * Draws a row of two languageOption cards. Like speakLanguageRow it crosses the sides: First
     * selects the second option and Second the first. For each side it derives availability, busy,
     * lock, warning and control visibility, and it remembers two speaker-click adapters.
     */
    public static final void languagePanel(String firstLangLabel, String secondLangLabel, SpeakTarget activeTarget,
            Action onFirstLanguageClick, Action onSecondLanguageClick, UiModifier modifier, boolean isSessionReady,
            SpeakTarget aistProgressTarget, long durationMs, long startTimeMs, Action onReplay, boolean isAist,
            boolean isSecondPlaybackAllowed, boolean isFirstPlaybackAllowed, UnaryCallback onSpeakClick,
            boolean showAudioControls, boolean isAistPlaying, boolean speakLock, ComposerHandle $composer,
            int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(817761751);
        int $dirty = $changed | ($composer2.changedObject(firstLangLabel) ? 4 : 2)
                | ($composer2.changedObject(secondLangLabel) ? 32 : 16);
        $dirty |= $composer2.changedInt(activeTarget.ordinal()) ? 256 : 128;
        $dirty |= $composer2.changedInstance(onFirstLanguageClick) ? 2048 : 1024;
        $dirty |= $composer2.changedInstance(onSecondLanguageClick) ? 16384 : 8192;
        $dirty |= $composer2.changedBoolean(isSessionReady) ? 1048576 : 524288;
        // A null aistProgressTarget is compared as -1, so ordinal() is never called on null here.
        $dirty |= ($composer2.changedInt(aistProgressTarget == null ? -1 : aistProgressTarget.ordinal()) ? 8388608 : 4194304)
                | ($composer2.changedLong(durationMs) ? 67108864 : 33554432)
                | ($composer2.changedLong(startTimeMs) ? 536870912 : 268435456);
        int $dirty1 = ($composer2.changedInstance(onReplay) ? 4 : 2) | ($composer2.changedBoolean(isAist) ? 32 : 16)
                | ($composer2.changedBoolean(isSecondPlaybackAllowed) ? 256 : 128)
                | ($composer2.changedBoolean(isFirstPlaybackAllowed) ? 2048 : 1024)
                | ($composer2.changedInstance(onSpeakClick) ? 16384 : 8192)
                | ($composer2.changedBoolean(showAudioControls) ? 131072 : 65536)
                | ($composer2.changedBoolean(isAistPlaying) ? 1048576 : 524288)
                | ($composer2.changedBoolean(speakLock) ? 8388608 : 4194304);
        // $dirty has ten slots, and $dirty1 has eight, checked by 0x492493 against 4793490.
        if (($dirty & 0x12492493) == 306783378 && (0x492493 & $dirty1) == 4793490 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            String hintText = TextResources.string(R.string.select_i_speak_language, $composer2);
            long textColorPrimary = BundleUtils.colorRes(R.color.white, $composer2);
            long colorDarkBlue = ColorUnits.color(4294925599L);
            long bgColorPeachSoft = ColorUnits.color(4289999616L);
            RoundShape cardShape = DpFactory.rounded(24);
            SpeakTarget secondTarget = SpeakTarget.Second;
            // firstLangSelected is true when activeTarget is Second, matching the crossing in
            // speakLanguageRow.
            boolean firstLangSelected = activeTarget == secondTarget;
            SpeakTarget firstTarget = SpeakTarget.First;
            boolean secondLangSelected;
            if (activeTarget == firstTarget) {
                secondLangSelected = true;
            } else {
                secondLangSelected = false;
            }
            SpeakTarget noTarget = SpeakTarget.None;
            int hasTarget;
            // hasTarget is 1 whenever activeTarget is not None. The unselected side is then passed
            // as busy and is no longer available.
            if (activeTarget != noTarget) {
                hasTarget = 1;
            } else {
                hasTarget = 0;
            }
            // Any aistProgressTarget other than None makes isAistActive true, which marks both
            // options busy.
            boolean isAistActive;
            if (aistProgressTarget != noTarget) {
                isAistActive = true;
            } else {
                isAistActive = false;
            }
            int firstLocked = speakLock && firstLangSelected ? 1 : 0;
            int secondLocked;
            if (speakLock && secondLangSelected) {
                secondLocked = 1;
            } else {
                secondLocked = 0;
            }
            // Available means a label and either no active target or this side being selected;
            // enabled also needs a ready session and no lock. Example: activeTarget First with
            // both labels gives secondAvailable 1, firstAvailable 0 and firstBusy true.
            int firstAvailable = firstLangLabel != null && (hasTarget == 0 || firstLangSelected) ? 1 : 0;
            int secondAvailable = secondLangLabel != null && (hasTarget == 0 || secondLangSelected) ? 1 : 0;
            // While isAistPlaying is true, the first option keeps its controls only when
            // aistProgressTarget is Second, and the second only when it is First.
            boolean firstControls = showAudioControls && (!isAistPlaying || aistProgressTarget == secondTarget);
            boolean secondControls = showAudioControls && (!isAistPlaying || aistProgressTarget == firstTarget);
            UiModifier rowModifier = androidx.compose.foundation.layout.b.e(modifier, 1.0F);
            androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowPolicy(
                    androidx.compose.foundation.layout.a.g(12), Alignments.verticalBottom, $composer2, 54);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, rowModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.e, rowMeasurePolicy);
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.d, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.c, materialized);
            // A disabled first option still shows its warning when the session is not ready or it
            // is locked.
            boolean firstEnabled = firstAvailable != 0 && isSessionReady && firstLocked == 0;
            // The first option is busy when some side is speaking and it is not the selected one.
            boolean firstBusy = hasTarget != 0 && !firstLangSelected;
            boolean firstWarning;
            if (firstLangLabel != null && (!isSessionReady || firstLocked != 0)) {
                firstWarning = true;
            } else {
                firstWarning = false;
            }
            boolean isFirstAistTarget = aistProgressTarget == secondTarget;
            UiModifier firstCardModifier = RowWeight.weighted();
            $composer2.startReplaceGroup(5004770);
            // The adapters wrap onSpeakClick, as variants 8 and 9. They are rebuilt when its slot
            // 4 in $dirty1 holds 16384, the new-value code.
            int speakClickFlags = 0xe000 & $dirty1;
            int firstClickChanged = speakClickFlags == 16384 ? 1 : 0;
            Object firstClickValue = $composer2.rememberedValue();
            EmptyMarker empty = ComposerSlots.empty;
            if (firstClickChanged != 0 || firstClickValue == empty) {
                firstClickValue = new CallbackAdapter(onSpeakClick, 8, false);
                $composer2.updateRememberedValue(firstClickValue);
            }
            Action onFirstSpeakerClick = (Action) firstClickValue;
            $composer2.endGroup(false);
            int shiftedDirty1 = $dirty1 << 15;
            int shiftedDirty1High = $dirty1 << 18;
            // sharedFlags moves durationMs and startTimeMs from slots 8 and 9 down to 3 and 4,
            // onReplay from $dirty1 slot 0 to 5, and isAist from slot 1 to 7, for both options.
            // extraFlags carries isAistPlaying into controlsDisabled's slot.
            int sharedFlags = $dirty >> 15 & 0xfc00 | shiftedDirty1 & 0x70000 | shiftedDirty1High & 0x1c00000;
            int extraFlags = $dirty1 >> 15 & 0x70;
            // 0x6c00000 marks the two color slots fixed. firstLangLabel stays at slot 0,
            // onFirstLanguageClick moves from slot 3 to 5, and isFirstPlaybackAllowed moves from
            // slot 3 of $dirty1 to 8.
            languageOption(firstLangLabel, hintText, firstEnabled, firstLangSelected, firstBusy, onFirstLanguageClick,
                    cardShape, colorDarkBlue, bgColorPeachSoft, textColorPrimary, firstCardModifier, firstWarning,
                    isFirstAistTarget, durationMs, startTimeMs, onReplay, isAistActive, isAist, isFirstPlaybackAllowed,
                    onFirstSpeakerClick, firstControls, isAistPlaying, $composer2,
                    $dirty & 0xe | 0x6c00000 | $dirty << 6 & 0x70000, sharedFlags | shiftedDirty1 & 0xe000000,
                    extraFlags);
            boolean secondEnabled;
            if (secondAvailable != 0 && isSessionReady && secondLocked == 0) {
                secondEnabled = true;
            } else {
                secondEnabled = false;
            }
            boolean secondBusy = hasTarget != 0 && !secondLangSelected;
            boolean secondWarning = secondLangLabel != null && (!isSessionReady || secondLocked != 0);
            boolean isSecondAistTarget = aistProgressTarget == firstTarget;
            UiModifier secondCardModifier = RowWeight.weighted();
            $composer2.startReplaceGroup(5004770);
            int secondClickChanged = speakClickFlags == 16384 ? 1 : 0;
            Object secondClickValue = $composer2.rememberedValue();
            if (secondClickChanged != 0 || secondClickValue == empty) {
                secondClickValue = new CallbackAdapter(onSpeakClick, 9, false);
                $composer2.updateRememberedValue(secondClickValue);
            }
            Action onSecondSpeakerClick = (Action) secondClickValue;
            $composer2.endGroup(false);
            // For the second option, secondLangLabel moves from slot 1 to 0, onSecondLanguageClick
            // from slot 4 to 5, and isSecondPlaybackAllowed from $dirty1 slot 2 to 8.
            languageOption(secondLangLabel, hintText, secondEnabled, secondLangSelected, secondBusy,
                    onSecondLanguageClick, cardShape, colorDarkBlue, bgColorPeachSoft, textColorPrimary,
                    secondCardModifier, secondWarning, isSecondAistTarget, durationMs, startTimeMs, onReplay,
                    isAistActive, isAist, isSecondPlaybackAllowed, onSecondSpeakerClick, secondControls, isAistPlaying,
                    $composer2, $dirty >> 3 & 0xe | 0x6c00000 | $dirty << 3 & 0x70000,
                    sharedFlags | shiftedDirty1High & 0xe000000, extraFlags);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new LanguagePanelRestart(firstLangLabel, secondLangLabel, activeTarget,
                    onFirstLanguageClick, onSecondLanguageClick, modifier, isSessionReady, aistProgressTarget, durationMs,
                    startTimeMs, onReplay, isAist, isSecondPlaybackAllowed, isFirstPlaybackAllowed, onSpeakClick,
                    showAudioControls, isAistPlaying, speakLock, $changed);
        }
    }

    /**
     * Draws a speaker button plus a track. The track is a live audioProgressBarTrack when progress
     * can be shown and a static rounded bar otherwise. isMirrored moves the button after the track
     * and swaps the row's spacing arrangement.
     */
    public static final void audioControls(boolean isAist, boolean isPlaying, long durationMs, long startTimeMs,
            boolean isPlaybackAllowed, Action onRewind, Action onReplay, UiModifier modifier, boolean isMirrored,
            boolean isEnabled, ComposerHandle $composer, int $changed, int $default) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(1722819713);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedBoolean(isAist) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedBoolean(isPlaying) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changedLong(durationMs) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            $dirty |= $composer2.changedLong(startTimeMs) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            $dirty |= $composer2.changedBoolean(isPlaybackAllowed) ? 16384 : 8192;
        }
        if ((0x30000 & $changed) == 0) {
            $dirty |= $composer2.changedInstance(onRewind) ? 131072 : 65536;
        }
        if ((0x180000 & $changed) == 0) {
            $dirty |= $composer2.changedInstance(onReplay) ? 1048576 : 524288;
        }
        if ((0xc00000 & $changed) == 0) {
            $dirty |= $composer2.changedObject(modifier) ? 8388608 : 4194304;
        }
        // isMirrored is parameter 8, so bit 0x100 of $default marks it omitted. Its slot then gets
        // 0x6000000, and the body sets it to false.
        int mirroredDefault = $default & 0x100;
        if (mirroredDefault != 0) {
            $dirty |= 0x6000000;
        } else if (($changed & 0x6000000) == 0) {
            $dirty |= $composer2.changedBoolean(isMirrored) ? 67108864 : 33554432;
        }
        if (($changed & 0x30000000) == 0) {
            $dirty |= $composer2.changedBoolean(isEnabled) ? 536870912 : 268435456;
        }
        // All ten slots must report unchanged with bit 0 clear before the body is skipped.
        if (($dirty & 0x12492493) == 306783378 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (mirroredDefault != 0) {
                isMirrored = false;
            }
            // Progress shows when something plays (isAist or isPlaying), durationMs is positive
            // and playback is allowed. Example: isPlaying true, durationMs 5000 and playback
            // allowed gives 1; the same with durationMs 0 gives 0 and the static bar.
            int canShowProgress = !isAist && !isPlaying || durationMs <= 0L || !isPlaybackAllowed ? 0 : 1;
            UiModifier rowModifier = androidx.compose.foundation.layout.b.e(modifier, 1.0F);
            VerticalAlign rowAlignment = Alignments.verticalCenter;
            // The row centers children vertically with a spacing of 4; the mirrored case picks a
            // different arrangement from the same package for that spacing.
            androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowPolicy(
                    isMirrored ? androidx.compose.foundation.layout.a.h(4) : androidx.compose.foundation.layout.a.g(4),
                    rowAlignment, $composer2, 48);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, rowModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.e, rowMeasurePolicy);
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.d, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.c, materialized);
            $composer2.startReplaceGroup(-1164105482);
            EmptyModifier emptyModifier = EmptyModifier.instance;
            // The speaker button sits before the progress bar unless the row is mirrored.
            if (!isMirrored) {
                // onRewind moves from slot 5 to 0 and isEnabled from slot 9 to 2.
                // SpeakerIconContent variant 0 receives isPlaybackAllowed.
                androidx.compose.material.k.a(onRewind, androidx.compose.foundation.layout.b.o(emptyModifier, 46),
                        isEnabled, ComposeNodes.composableLambda(1665283398,
                                new SpeakerIconContent(0, isPlaybackAllowed), $composer2), $composer2,
                        $dirty >> 15 & 0xe | 0x6030 | $dirty >> 21 & 0x380, 8);
            }
            $composer2.endGroup(false);
            // The two branches use separate replace groups, so switching between the live track
            // and the static bar replaces the content rather than reusing the track's remembered
            // values.
            if (canShowProgress != 0) {
                $composer2.startReplaceGroup(-1726914951);
                // durationMs and startTimeMs move down two slots together into slots 0 and 1 (mask
                // 0x7e), and onReplay moves from slot 6 to 2. The weighted modifier's slot is left
                // for the track to compare.
                audioProgressBarTrack(durationMs, startTimeMs, onReplay, RowWeight.weighted(), $composer2,
                        $dirty >> 6 & 0x7e | $dirty >> 12 & 0x380);
                $composer2.endGroup(false);
            } else {
                $composer2.startReplaceGroup(-1726644600);
                // The static bar uses the same radius 3 shape and 6 size argument as the live
                // track, so the layout does not jump when progress appears.
                androidx.compose.foundation.layout.e.a(androidx.compose.foundation.c.c(
                        androidx.compose.foundation.layout.b.g(RowWeight.weighted(), 6), ColorUnits.color(4283452749L),
                        DpFactory.rounded(3)), $composer2, 0);
                $composer2.endGroup(false);
            }
            $composer2.startReplaceGroup(-1164069049);
            if (isMirrored) {
                // This is the mirrored position for the button, with SpeakerIconContent variant 1
                // and the same flag remapping as the first position. Both groups around the track
                // are opened on every composition, so each position keeps a stable group.
                androidx.compose.material.k.a(onRewind, androidx.compose.foundation.layout.b.o(emptyModifier, 46),
                        isEnabled, ComposeNodes.composableLambda(895022734,
                                new SpeakerIconContent(1, isPlaybackAllowed), $composer2), $composer2,
                        $dirty >> 15 & 0xe | 0x6030 | $dirty >> 21 & 0x380, 8);
            }
            $composer2.endGroup(false);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new AudioControlsRestart(isAist, isPlaying, durationMs, startTimeMs, isPlaybackAllowed,
                    onRewind, onReplay, modifier, isMirrored, isEnabled, $changed, $default);
        }
    }

    /**
     * Draws a spinning loading icon: ic_loading_icon tinted white, rotated by an animated value
     * that repeats indefinitely.
     */
    public static final void loadingSpinner(UiModifier modifier, ComposerHandle $composer, int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(-2117900763);
        UiModifier modifier2;
        // ($changed | 6) & 3 always has bit 1 set, so the test equals 2 exactly when bit 0 of
        // $changed is clear; the body is then skipped if the composer allows it.
        if ((($changed | 6) & 3) == 2 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            // rotation comes from a transition labelled "spinner", with target -360 and a
            // repeating linear tween of 800 labelled "spinner_rotation". Its current value is
            // passed as the icon's rotation on each composition.
            AnimatedFloat rotation = androidx.compose.animation.core.d.c(
                    androidx.compose.animation.core.d.g("spinner", $composer2), -360.0F,
                    JsonDefaults.repeating(JsonDefaults.tween(800, 2, Easings.linear)), "spinner_rotation", $composer2,
                    28728);
            IconPainter spinnerPainter = JsonDefaults.painter(R.drawable.ic_loading_icon, 0, $composer2);
            long white = DurationValue.white;
            // The body builds on EmptyModifier rather than the argument, and modifier2 is what the
            // restart record receives.
            modifier2 = EmptyModifier.instance;
            androidx.compose.material.l.a(spinnerPainter, null,
                    androidx.compose.ui.graphics.b.c(androidx.compose.foundation.layout.b.o(modifier2, 24), 0.0F, 0.0F,
                            0.0F, ((Number) rotation.getValue()).floatValue(), null, 524031), white, $composer2, 3120, 0);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            // IndexedRestart stores the raw $changed, variant 11 and modifier2.
            scopeRecord.scopeRef = new IndexedRestart($changed, 11, modifier2);
        }
    }

    /**
     * Draws a single language bar with optional audio controls below it. It uses languageSection's
     * bar rules for label, lock, busy, warning and color, adds a ripple when selected, and rotates
     * by 180 when isRotated is set.
     */
    public static final void languageSelectionBar(String languageName, boolean isSelected, boolean isSpeakLocked,
            boolean isRotated, Action onLanguageClick, UiModifier modifier, boolean isSessionReady, boolean isAistTarget,
            long durationMs, long startTimeMs, Action onReplay, boolean isAistBusy, boolean isAist,
            boolean isPlaybackAllowed, Action onSpeakerClick, boolean showControls, boolean controlsDisabled,
            ComposerHandle $composer, int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(1865282111);
        // Comparisons here ignore $changed for most slots and OR the results into it. Only the
        // modifier slot honors a value the caller already supplied.
        int $dirty = $changed | ($composer2.changedObject(languageName) ? 4 : 2);
        $dirty |= $composer2.changedBoolean(isSelected) ? 32 : 16;
        $dirty |= $composer2.changedBoolean(isSpeakLocked) ? 256 : 128;
        $dirty |= $composer2.changedInstance(onLanguageClick) ? 16384 : 8192;
        if (($changed & 0x30000) == 0) {
            $dirty |= $composer2.changedObject(modifier) ? 131072 : 65536;
        }
        $dirty |= ($composer2.changedBoolean(isSessionReady) ? 1048576 : 524288)
                | ($composer2.changedBoolean(isAistTarget) ? 8388608 : 4194304)
                | ($composer2.changedLong(durationMs) ? 67108864 : 33554432)
                | ($composer2.changedLong(startTimeMs) ? 536870912 : 268435456);
        int $dirty1 = ($composer2.changedInstance(onReplay) ? 4 : 2) | ($composer2.changedBoolean(isAistBusy) ? 32 : 16)
                | ($composer2.changedBoolean(isAist) ? 256 : 128)
                | ($composer2.changedBoolean(isPlaybackAllowed) ? 2048 : 1024)
                | ($composer2.changedInstance(onSpeakerClick) ? 16384 : 8192)
                | ($composer2.changedBoolean(showControls) ? 131072 : 65536)
                | ($composer2.changedBoolean(controlsDisabled) ? 1048576 : 524288);
        // $dirty has ten slots, and $dirty1 has seven, checked by 0x92493 against 599186.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x92493) == 599186 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            String hintText = TextResources.string(R.string.select_i_speak_language, $composer2);
            long colorDarkBlue = ColorUnits.color(4294925599L);
            long cardColor = ColorUnits.color(4289999616L);
            long colorGoogleGrey = ColorUnits.color(4289440683L);
            long goldWarn = ColorUnits.color(4291311872L);
            float cardCornerRadius = 28;
            RoundShape cardShape = DpFactory.rounded(cardCornerRadius);
            $composer2.startReplaceGroup(1849434622);
            Object interactionValue = $composer2.rememberedValue();
            if (interactionValue == ComposerSlots.empty) {
                interactionValue = new PressInteractions();
                $composer2.updateRememberedValue(interactionValue);
            }
            PressInteractions interactions = (PressInteractions) interactionValue;
            $composer2.endGroup(false);
            ObservableValue isPressedFlow = androidx.compose.foundation.interaction.a.a(interactions, $composer2);
            // showWarning starts true and is cleared when there is no language or the session is
            // ready, so it stays true only for a language on a session that is not ready.
            boolean showWarning = true;
            int noLanguage;
            if (languageName == null) {
                noLanguage = 1;
            } else {
                noLanguage = 0;
            }
            if (languageName == null || isSessionReady) {
                showWarning = false;
            }
            // Selection is possible with a language, a ready session and isAistBusy clear, and
            // either no speak lock or this side being selected.
            int canSelect = languageName != null && (!isSpeakLocked || isSelected) && !isAistBusy && isSessionReady ? 1 : 0;
            boolean isBusy;
            // && binds tighter than ||, so isAistBusy alone makes the bar busy.
            if (isSpeakLocked && !isSelected && languageName != null || isAistBusy) {
                isBusy = true;
            } else {
                isBusy = false;
            }
            // Bar color, first match wins. No language gives colorGoogleGrey and a selected bar
            // keeps the initial cardColor. Otherwise a warning gives goldWarn, busy gives
            // colorGoogleGrey, an unpressed bar gives colorDarkBlue, and a pressed bar keeps
            // cardColor. Example: a language with an unready session gives goldWarn.
            if (noLanguage == 0) {
                if (!isSelected) {
                    if (showWarning) {
                        cardColor = goldWarn;
                    } else if (!isBusy) {
                        if (!(Boolean) isPressedFlow.getValue()) {
                            cardColor = colorDarkBlue;
                        }
                    } else {
                        cardColor = colorGoogleGrey;
                    }
                }
            } else {
                cardColor = colorGoogleGrey;
            }
            long contentColor;
            // Black content goes only with the colorDarkBlue case; every other state uses white.
            if (!isSelected && noLanguage == 0 && !isBusy && !showWarning && !(Boolean) isPressedFlow.getValue()) {
                contentColor = DurationValue.black;
            } else {
                contentColor = DurationValue.white;
            }
            // cardCornerRadius is converted to pixels so the ripple starts from the card's corner
            // radius.
            float rippleRadius = ((PixelDensity) $composer2.consume(androidx.compose.ui.platform.k.h)).toPx(cardCornerRadius);
            UiModifier columnModifier = androidx.compose.foundation.layout.b.e(modifier, 1.0F);
            androidx.compose.foundation.layout.h columnMeasurePolicy = ColumnPolicies.columnPolicy(
                    androidx.compose.foundation.layout.a.b, Alignments.horizontalStart, $composer2, 0);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, columnModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            BinaryCallback setMeasurePolicy = androidx.compose.ui.node.d.e;
            ComposeNodes.set($composer2, setMeasurePolicy, columnMeasurePolicy);
            BinaryCallback setLocalMap = androidx.compose.ui.node.d.d;
            ComposeNodes.set($composer2, setLocalMap, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            BinaryCallback setModifier = androidx.compose.ui.node.d.c;
            ComposeNodes.set($composer2, setModifier, materialized);
            EmptyModifier emptyModifier = EmptyModifier.instance;
            // rippleEffect gets isSelected's slot 1 unchanged. 0x186 fixes the receiver slot (6)
            // and the color slot (0x180), since colorDarkBlue is a constant rather than a
            // parameter. The rotation wraps the ripple result.
            UiModifier cardModifier = androidx.compose.ui.graphics.b.c(rippleEffect(
                    androidx.compose.foundation.layout.b.g(androidx.compose.foundation.layout.b.e(emptyModifier, 1.0F), 56),
                    isSelected, colorDarkBlue, rippleRadius, $composer2, $dirty & 0x70 | 0x186), 0.0F, 0.0F, 0.0F,
                    isRotated ? 180.0F : 0.0F, null, 524031);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash1 = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap1 = $composer2.currentLocalMap();
            UiModifier materialized1 = androidx.compose.ui.b.c($composer2, cardModifier);
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, setMeasurePolicy, boxMeasurePolicy);
            ComposeNodes.set($composer2, setLocalMap, localMap1);
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash1)) {
                KeyHashes.apply(keyHash1, $composer2, keyHash1, setKeyHash);
            }
            ComposeNodes.set($composer2, setModifier, materialized1);
            // The bar is clickable only when selection is possible and it has no warning and is
            // not busy.
            boolean isClickable = canSelect != 0 && !showWarning && !isBusy;
            PaddingSpec basePadding = ButtonStyles.basePadding;
            // The third color passed is goldWarn when warned and colorGoogleGrey otherwise.
            ButtonColorSet colors = ButtonStyles.colors(cardColor, contentColor, showWarning ? goldWarn : colorGoogleGrey,
                    contentColor, $composer2, 0, 0);
            float noElevation = 0;
            ButtonElevationSpec elevation = ButtonStyles.elevation(noElevation, noElevation, noElevation, $composer2, 438,
                    24);
            androidx.compose.runtime.internal.a content = ComposeNodes.composableLambda(1206375339,
                    new LanguageCardContent(showWarning, isBusy, contentColor, languageName, hintText, 2), $composer2);
            // onLanguageClick moves from slot 4 to slot 0 of the button's mask; the button shares
            // the remembered interactions with the color logic.
            androidx.compose.material.b.a(onLanguageClick, androidx.compose.foundation.layout.b.c, isClickable,
                    interactions, elevation, cardShape, colors, null, content, $composer2,
                    $dirty >> 12 & 0xe | 0x30000c30, 320);
            $composer2.endGroup(true);
            $composer2.startReplaceGroup(-1103476481);
            // The controls group is opened whether or not showControls is set, so the groups that
            // follow keep their place.
            if (showControls) {
                UiModifier controlsModifier = androidx.compose.foundation.layout.b.m(emptyModifier, 0.0F, 6, 0.0F, 0.0F,
                        13);
                int shiftedDirty = $dirty >> 18;
                int shiftedDirty1 = $dirty1 << 3;
                // Moves isAistTarget, durationMs and startTimeMs (shifted right by 18),
                // isPlaybackAllowed, onSpeakerClick and onReplay from $dirty1, and isAist into
                // audioControls' slots. 0xc00000 marks the modifier as fixed. isMirrored is passed
                // from isRotated, whose slot 3 flags move to isMirrored's slot (shifted left by 15).
                audioControls(isAist, isAistTarget, durationMs, startTimeMs, isPlaybackAllowed, onSpeakerClick, onReplay,
                        controlsModifier, isRotated, !controlsDisabled, $composer2,
                        $dirty1 >> 6 & 0xe | 0xc00000 | shiftedDirty & 0x70 | shiftedDirty & 0x380
                                | shiftedDirty & 0x1c00 | 0xe000 & shiftedDirty1 | shiftedDirty1 & 0x70000
                                | 0x380000 & $dirty1 << 18 | $dirty << 15 & 0xe000000, 0);
            }
            $composer2.endGroup(false);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new LanguageSelectionBarRestart(languageName, isSelected, isSpeakLocked, isRotated,
                    onLanguageClick, modifier, isSessionReady, isAistTarget, durationMs, startTimeMs, onReplay,
                    isAistBusy, isAist, isPlaybackAllowed, onSpeakerClick, showControls, controlsDisabled, $changed);
        }
    }

    /**
     * Draws three dots that grow and shrink in turn, all driven by one repeating animated value
     * with target 1.
     */
    public static final void loadingDots(long dotColor, UiModifier modifier, ComposerHandle $composer, int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(-565299093);
        UiModifier modifier2;
        // dotColor is the only slot compared here, and 0x30 fixes the modifier slot. The body is
        // therefore skipped only when dotColor is unchanged and bit 0 is clear.
        if (((($composer2.changedLong(dotColor) ? 4 : 2) | $changed | 0x30) & 0x13) == 18 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            // dotsProgress comes from a transition labelled "dots" with a repeating linear tween
            // of 900 labelled "dots_progress"; all three dots read this one value.
            AnimatedFloat dotsProgress = androidx.compose.animation.core.d.c(
                    androidx.compose.animation.core.d.g("dots", $composer2), 1.0F,
                    JsonDefaults.repeating(JsonDefaults.tween(900, 2, Easings.linear)), "dots_progress", $composer2,
                    29112);
            float dotSize = 8;
            androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowPolicy(
                    androidx.compose.foundation.layout.a.g(6), Alignments.verticalCenter, $composer2, 54);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            modifier2 = EmptyModifier.instance;
            UiModifier materialized = androidx.compose.ui.b.c($composer2, modifier2);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.e, rowMeasurePolicy);
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.d, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.c, materialized);
            $composer2.startReplaceGroup(-903449709);
            // The loop runs for dotIndex 0, 1 and 2 and draws one dot per pass inside a row spaced
            // by 6.
            int dotIndex = 0;
            while (dotIndex < 3) {
                // phaseStart is the start of this dot's third of the cycle. dotIndex is
                // incremented before the check, so dotIndex / 3 becomes the end of that third; for
                // the middle dot these are 1/3 and 2/3.
                float phaseStart = dotIndex / 3.0F;
                dotIndex++;
                float progressValue = ((Number) dotsProgress.getValue()).floatValue();
                float scale = 1.0F;
                // Each dot pulses during its own third of the animation cycle.
                if (progressValue >= phaseStart && ((Number) dotsProgress.getValue()).floatValue() < dotIndex / 3.0F) {
                    // Scale rises from 1 to a peak of 1.45 halfway through the dot's third and
                    // returns to 1 at its end. For the middle dot, progress 0.5 gives (0.5 - 1/3)
                    // * 3π = π/2, sine 1 and scale 1.45. Outside its third a dot stays at 1.
                    scale = 1.0F + (float) Math.sin((((Number) dotsProgress.getValue()).floatValue() - phaseStart) * 3.0F
                            * Math.PI) * 0.45F;
                }
                // scale is applied to both axes, and each dot is filled with dotColor in the
                // DpFactory.circle shape.
                androidx.compose.foundation.layout.e.a(androidx.compose.foundation.c.c(
                        androidx.compose.ui.graphics.b.c(androidx.compose.foundation.layout.b.o(modifier2, dotSize), scale,
                                scale, 0.0F, 0.0F, null, 524284), dotColor, DpFactory.circle), $composer2, 0);
            }
            $composer2.endGroup(false);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            // LoadingDotsRestart stores dotColor, modifier2 and the raw $changed.
            scopeRecord.scopeRef = new LoadingDotsRestart(dotColor, modifier2, $changed);
        }
    }

    /**
     * Screen entry point. It paints the subtitleBgColorDark background and hands the state and
     * callbacks to TranslatorScreenContent, marking speech as active whenever speakTarget is not
     * None.
     */
    public static final void translatorScreen(TranslatorUiState state, Action onFirstLanguageClick,
            Action onSecondLanguageClick, UnaryCallback onSpeakClick, UnaryCallback onFirstCaptioningReady,
            UnaryCallback onSecondCaptioningReady, Action onSettingsClick, Action onProgressFinished,
            UnaryCallback onSpeakerClick, UiModifier modifier, ComposerHandle $composer, int $changed) {
        // The parameter checks run before the restart group opens, so a failing check never leaves
        // a group half open.
        CoreHelpers.requireParam(state, "state");
        CoreHelpers.requireParam(onFirstLanguageClick, "onFirstLanguageClick");
        CoreHelpers.requireParam(onSecondLanguageClick, "onSecondLanguageClick");
        CoreHelpers.requireParam(onSpeakClick, "onSpeakClick");
        CoreHelpers.requireParam(onFirstCaptioningReady, "onFirstCaptioningReady");
        CoreHelpers.requireParam(onSecondCaptioningReady, "onSecondCaptioningReady");
        CoreHelpers.requireParam(onSettingsClick, "onSettingsClick");
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(-1817601930);
        UiModifier modifier2;
        // 0x30000000 fills the modifier's slot 9 as fixed, so only state and the eight callbacks
        // are compared before skipping.
        if ((($changed | ($composer2.changedInstance(state) ? 4 : 2)
                | ($composer2.changedInstance(onFirstLanguageClick) ? 32 : 16)
                | ($composer2.changedInstance(onSecondLanguageClick) ? 256 : 128)
                | ($composer2.changedInstance(onSpeakClick) ? 2048 : 1024)
                | ($composer2.changedInstance(onFirstCaptioningReady) ? 16384 : 8192)
                | ($composer2.changedInstance(onSecondCaptioningReady) ? 131072 : 65536)
                | ($composer2.changedInstance(onSettingsClick) ? 1048576 : 524288)
                | ($composer2.changedInstance(onProgressFinished) ? 8388608 : 4194304)
                | ($composer2.changedInstance(onSpeakerClick) ? 67108864 : 33554432) | 0x30000000) & 0x12492493) == 306783378
                && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            long backgroundColor = BundleUtils.colorRes(R.color.subtitleBgColorDark, $composer2);
            // isSpeaking is computed here once and passed into the content lambda rather than
            // recomputed by each child.
            boolean isSpeaking = state.speakTarget != SpeakTarget.None;
            androidx.compose.foundation.layout.b.a(androidx.compose.foundation.c.c(androidx.compose.foundation.layout.b.c,
                    backgroundColor, ShapeConstants.rectangle), null,
                    ComposeNodes.composableLambda(1129767648,
                            new TranslatorScreenContent(state, isSpeaking, onSpeakClick, onFirstCaptioningReady,
                                    onSecondCaptioningReady, onSettingsClick, onProgressFinished, onSpeakerClick,
                                    onSecondLanguageClick, onFirstLanguageClick), $composer2), $composer2, 3072);
            // After composing, modifier2 is EmptyModifier, and that value is what the restart
            // record receives.
            modifier2 = EmptyModifier.instance;
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new TranslatorScreenRestart(state, onFirstLanguageClick, onSecondLanguageClick,
                    onSpeakClick, onFirstCaptioningReady, onSecondCaptioningReady, onSettingsClick, onProgressFinished,
                    onSpeakerClick, modifier2, $changed);
        }
    }

    /**
     * Draws a header bar with the settings button aligned to the center start and the small logo
     * centered. applyInsets, true by default, adds the window-insets padding.
     */
    public static final void translatorHeader(Action onSettingsClick, boolean applyInsets, UiModifier modifier,
            ComposerHandle $composer, int $changed, int $default) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startRestartGroup(1551890549);
        int $dirty = ($composer2.changedInstance(onSettingsClick) ? 4 : 2) | $changed;
        // applyInsets is parameter 1, so bit 2 of $default marks it omitted and its slot is filled
        // with 0x30.
        int insetsDefault = $default & 2;
        if (insetsDefault != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedBoolean(applyInsets) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changedObject(modifier) ? 256 : 128;
        }
        // Three slots, checked by 0x93 against 146, must report unchanged with bit 0 clear before
        // the body is skipped.
        if (($dirty & 0x93) == 146 && $composer2.isSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // An omitted applyInsets becomes true, so insets apply unless the caller passes false.
            if (insetsDefault != 0) {
                applyInsets = true;
            }
            $composer2.startReplaceGroup(1013171794);
            EmptyModifier emptyModifier = EmptyModifier.instance;
            UiModifier insetsModifier;
            // The insets modifier is built inside its own replace group because reading the insets
            // happens only on this branch.
            if (applyInsets) {
                WeakHashMap insetsViews = InsetsRegistry.views;
                insetsModifier = q.a(emptyModifier, androidx.compose.foundation.layout.g.d($composer2).f);
            } else {
                insetsModifier = emptyModifier;
            }
            $composer2.endGroup(false);
            UiModifier headerModifier = androidx.compose.foundation.layout.b.k(androidx.compose.foundation.layout.b.g(
                    androidx.compose.foundation.layout.b.e(modifier, 1.0F).then(insetsModifier), 32), 12, 2);
            BoxMeasurer boxMeasurePolicy = androidx.compose.foundation.layout.e.e(Alignments.topStart, false);
            int keyHash = Long.hashCode($composer2.compoundKeyHash);
            ComputeScope localMap = $composer2.currentLocalMap();
            UiModifier materialized = androidx.compose.ui.b.c($composer2, headerModifier);
            NodeConstants.companion.getClass();
            Action nodeFactory = androidx.compose.ui.node.d.b;
            $composer2.startNode();
            if ($composer2.inserting) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.e, boxMeasurePolicy);
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.d, localMap);
            BinaryCallback setKeyHash = androidx.compose.ui.node.d.f;
            if ($composer2.inserting || !CoreHelpers.isEqual($composer2.rememberedValue(), keyHash)) {
                KeyHashes.apply(keyHash, $composer2, keyHash, setKeyHash);
            }
            ComposeNodes.set($composer2, androidx.compose.ui.node.d.c, materialized);
            // The settings button receives the centerStart alignment and the logo the center
            // alignment within the same box.
            BoxAlign settingsAlignment = Alignments.centerStart;
            androidx.compose.foundation.layout.g boxScope = androidx.compose.foundation.layout.g.a;
            androidx.compose.material.k.a(onSettingsClick, boxScope.c(emptyModifier, settingsAlignment), false,
                    IconContents.settingsIcon, $composer2, $dirty & 0xe | 0x6000, 12);
            IconPainter logoPainter = JsonDefaults.painter(R.drawable.ic_small_logo, 0, $composer2);
            long logoColor = ColorUnits.color(4294925599L);
            androidx.compose.material.l.a(logoPainter, null, boxScope.c(emptyModifier, Alignments.center), logoColor,
                    $composer2, 3120, 0);
            $composer2.endGroup(true);
        }
        ScopeRecord scopeRecord = $composer2.endRestartGroup();
        if (scopeRecord != null) {
            scopeRecord.scopeRef = new TranslatorHeaderRestart(onSettingsClick, applyInsets, modifier, $changed, $default);
        }
    }

    // First display name of the language, or its code when it has none.
    public static final String languageDisplayName(LanguageInfo $this$languageDisplayName) {
        String firstName = (String) ListHelpers.firstOrNull($this$languageDisplayName.getDisplayNames());
        if (firstName == null) {
            return $this$languageDisplayName.getCode();
        }
        return firstName;
    }

    /**
     * Returns a modifier that adds a RippleDrawer draw block fed by three animated ring values
     * when active. When not active, the receiver is returned unchanged and no transition is
     * created.
     */
    public static final UiModifier rippleEffect(UiModifier $this$rippleEffect, boolean active, long color,
            float startRadius, ComposerHandle $composer, int $changed) {
        ComposerEngine $composer2 = (ComposerEngine) $composer;
        $composer2.startReplaceGroup(294546043);
        // The early return still closes the replace group opened above, so both exits leave the
        // group stack balanced.
        if (!active) {
            $composer2.endGroup(false);
            return $this$rippleEffect;
        }
        // A single transition labelled "ripple" drives all three rings, so they share one clock.
        androidx.compose.animation.core.c infiniteTransition = androidx.compose.animation.core.d.g("ripple", $composer2);
        $composer2.startReplaceGroup(-409082498);
        // The span covers indices 0, 1 and 2. CollectionSizes.sizeOrDefault sizes the list from
        // the span, with 10 as its fallback.
        IntSpan ringIndices = CommonUtils.until(0, 3);
        ArrayList rings = new ArrayList<>(CollectionSizes.sizeOrDefault(ringIndices, 10));
        Iterator iterator = ringIndices.iterator();
        // Three staggered rings, each delayed by a third of the cycle.
        while (((SpanIterator) iterator).hasNext) {
            int ringIndex = ((IntCursor) iterator).nextInt();
            EasingCurve easing = Easings.linear;
            // The delays are 0, 666 and 1332 against a cycle of 2000. Each animation is labelled
            // by StringJoins.prefixed from the ring index and "ripple_", which keeps the labels
            // distinct.
            rings.add(androidx.compose.animation.core.d.c(infiniteTransition, 1.0F,
                    JsonDefaults.repeating(new TimedTween(2000, ringIndex * 666, easing)),
                    StringJoins.prefixed(ringIndex, "ripple_"), $composer2, 4536));
        }
        $composer2.endGroup(false);
        $composer2.startReplaceGroup(-1746271574);
        // startRadius in slot 3 is compared only when the caller left its slot undecided, and a
        // slot already holding 2048, the new-value code, counts as changed. Example: slot bits 0
        // give 0 ^ 0xc00 = 3072 > 2048, so changedFloat runs; 0xc00 (fixed) gives 0, not compared
        // and not changed; 2048 gives 1024, not compared but changed. color in slot 2 follows the
        // same rule with 0x180 and 256.
        boolean changed = $composer2.changedInstance(rings)
                | (($changed & 0x1c00 ^ 0xc00) > 2048 && $composer2.changedFloat(startRadius) || ($changed & 0xc00) == 2048)
                | (($changed & 0x380 ^ 0x180) > 256 && $composer2.changedLong(color) || ($changed & 0x180) == 256);
        Object drawValue = $composer2.rememberedValue();
        if (changed || drawValue == ComposerSlots.empty) {
            // RippleDrawer holds the ring animations, startRadius and color. It is rebuilt when
            // any of them changes and reused otherwise, so drawing reads the latest ring values
            // without a new block on every composition.
            drawValue = new RippleDrawer(rings, startRadius, color);
            $composer2.updateRememberedValue(drawValue);
        }
        UnaryCallback drawBlock = (UnaryCallback) drawValue;
        $composer2.endGroup(false);
        UiModifier rippleModifier = androidx.compose.ui.draw.b.a($this$rippleEffect, drawBlock);
        $composer2.endGroup(false);
        return rippleModifier;
    }
}
