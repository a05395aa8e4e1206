/*
 * Renders the language-picking step of a translator flow as two composable functions written
 * directly against the composer API. LanguageSelectionScreen builds a column with a header button,
 * a search bar, an optional pinned first language, a lazy list and an OK button. Each derived list
 * and callback object is cached in the slot table and rebuilt only when the inputs it reads
 * change. The selection lives in one remembered State that is shared by the list content and the
 * confirm handler, so the list's choice reaches onLanguageConfirmed only through that object.
 * Every start call on the composer must be matched by an endGroup in the same order, or the slot
 * table is corrupted.
 */
package com.lorvotix.seltarix.main.roles.translator.selection.screen;

import app.core.JsonDefaults;
import core.ConfirmClickHandler;
import core.Modifier;
import core.Shape;
import core.SearchBarKt;
import core.LruCache;
import core.RowMeasurePolicyKt;
import app.core.ComputeScope;
import core.MeasurePolicy;
import app.core.ApplicationProvider;
import app.core.NodeConstants;
import core.ColorTokens;
import app.core.Action;
import core.Updater;
import app.core.NavOptionsFactory;
import core.Function1;
import core.LanguageItemKt;
import app.core.ComposerKt;
import core.ButtonUpdateBlock;
import app.core.LayoutBinder;
import app.core.Marker5;
import core.DebugLog;
import core.ResourceUtils;
import app.core.Intrinsics;
import app.core.Function2;
import app.core.StringsUtil;
import core.LabelTextKt;
import app.core.StringUtils;
import core.LanguageListContent;
import app.core.ProviderFactory2;
import app.core.ComposerImpl;
import core.VerticalAlignment;
import core.SelectionUpdateBlock;
import core.FontStyles;
import core.ColumnKt;
import app.core.State;
import core.ListModifiers;
import core.ClearIcons;
import app.core.ScopeRecord;
import core.Painter;
import core.ModifierCompanion;
import core.ViewRegistry;

import androidx.compose.foundation.c;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt$statusBarsPadding$$inlined$windowInsetsPadding$1;
import androidx.compose.foundation.layout.b;
import androidx.compose.foundation.layout.h;
import androidx.compose.foundation.layout.n;
import androidx.compose.foundation.layout.q;
import androidx.compose.foundation.lazy.e;
import androidx.compose.material.k;
import androidx.compose.material.l;
import androidx.compose.material.t;
import androidx.compose.runtime.g;
import androidx.compose.ui.node.d;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.models.LanguageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Holds only static composables; all state they keep goes through the composer's remembered
 * values, not through fields.
 */
public abstract class LanguageSelectionScreenKt {
    /**
     * Draws a row with the language icon and the given text, preceded by an extra element built
     * with onClick and the clear icon when onClick is non-null. changedFlags carries two bits per
     * parameter: bits 0x6 for text and 0x30 for onClick.
     */
    public static final void LanguageButton(String text, Action onClick, Marker5 composer, int changedFlags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1555246726);
        int textFlags;
        // When the caller gives no information about text, the composer compares it here and sets
        // 4 if it changed or 2 if it did not.
        if ((changedFlags & 6) == 0) {
            textFlags = changedFlags | (composerImpl.changed(text) ? 4 : 2);
        } else {
            textFlags = changedFlags;
        }
        int dirtyFlags = (changedFlags & 0x30) == 0 ? textFlags | (composerImpl.changedInstance(onClick) ? 32 : 16) : textFlags;
        // 0x13 is bit 0 plus the two "unchanged" bits 2 and 16, so 18 means both arguments were
        // reported unchanged and bit 0 is clear; only then may the body be skipped.
        if ((dirtyFlags & 0x13) == 18 && composerImpl.skipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier rowModifier = b.l(b.g(b.e(modifierCompanion, 1.0F), 56), 4, 0.0F, 2);
            VerticalAlignment centerVertically = LruCache.centerVertically;
            n rowPolicy = RowMeasurePolicyKt.rowMeasurePolicy(androidx.compose.foundation.layout.a.a, centerVertically, composerImpl, 48);
            int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
            ComputeScope localMap = composerImpl.currentCompositionLocalMap();
            Modifier materializedModifier = androidx.compose.ui.b.c(composerImpl, rowModifier);
            NodeConstants.DEFAULT.getClass();
            Action constructor = d.b;
            composerImpl.startReusableNode();
            // On first composition a new layout node is created; on later passes the existing node
            // is reused, and the following setters only write values that differ.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Updater.set(composerImpl, d.e, rowPolicy);
            Updater.set(composerImpl, d.d, localMap);
            Function2 setKeyHash = d.f;
            // The composite key hash is written when the node is new or when the hash stored last
            // time differs from the current one.
            if (composerImpl.inserting || !Intrinsics.areEqual(composerImpl.rememberedValue(), hashCode)) {
                StringUtils.updateCompositeKeyHash(hashCode, composerImpl, hashCode, setKeyHash);
            }
            Updater.set(composerImpl, d.c, materializedModifier);
            // The replace group brackets the conditional part so that the slot layout stays
            // consistent whether or not onClick is null; it must be closed with endGroup even when
            // the branch is skipped.
            composerImpl.startReplaceGroup(-223406057);
            if (onClick != null) {
                // dirtyFlags >> 3 & 0xe moves onClick's bits from the 0x70 slot into the
                // first-parameter slot of the callee.
                k.a(onClick, null, false, ClearIcons.clearIcon, composerImpl, dirtyFlags >> 3 & 0xe | 0x6000, 14);
                NavOptionsFactory.Spacer(composerImpl, b.s(modifierCompanion, 8));
            }
            composerImpl.endGroup(false);
            Painter painter = JsonDefaults.painterResource(R.drawable.ic_language_selection, 0, composerImpl);
            long iconTint = ColorTokens.iconTint;
            l.a(painter, null, b.o(modifierCompanion, 24), iconTint, composerImpl, 3504, 0);
            NavOptionsFactory.Spacer(composerImpl, b.s(modifierCompanion, 8));
            // dirtyFlags & 0xe forwards text's change bits unchanged, because text is also the
            // first argument here.
            t.b(text, null, iconTint, ApplicationProvider.sp(20), FontStyles.normal, 0L, 0L, 0, false, 0, 0, null, composerImpl, dirtyFlags & 0xe | 0x30d80, 0, 131026);
            composerImpl.endGroup(true);
        }
        // A non-null scope means this call can be recomposed alone; the stored block re-invokes it
        // with the original arguments and flags.
        ScopeRecord scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.scopeRef = new LayoutBinder(changedFlags, 3, text, onClick);
        }
    }

    /**
     * Selects one language from allLanguages, either the first or, when isSecondLanguage is true,
     * the second one, and reports it via onLanguageConfirmed when OK is pressed. The parameters
     * occupy three-bit slots in dirtyFlags: for example searchQuery uses 0x380000, and 1048576 in
     * that slot means "changed".
     */
    public static final void LanguageSelectionScreen(boolean isSecondLanguage, LanguageInfo initialLanguage, LanguageInfo firstLanguage, ArrayList allLanguages, List recentLanguage1Codes, List recentLanguage2Codes,
            String searchQuery, Function1 onLanguageConfirmed, Function1 onSearchQueryChange, Action onClearSearch, Action onNextClick, Action onSpeakClick, Modifier modifier, Marker5 composer, int changedFlags) {
        List recentCodes = recentLanguage2Codes;
        Intrinsics.checkNotNullParameter(recentLanguage1Codes, "recentLanguage1Codes");
        Intrinsics.checkNotNullParameter(recentLanguage2Codes, "recentLanguage2Codes");
        Intrinsics.checkNotNullParameter(onLanguageConfirmed, "onLanguageConfirmed");
        Intrinsics.checkNotNullParameter(onSearchQueryChange, "onSearchQueryChange");
        Intrinsics.checkNotNullParameter(onClearSearch, "onClearSearch");
        Intrinsics.checkNotNullParameter(onNextClick, "onNextClick");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1748978836);
        int dirtyFlags = changedFlags | (composerImpl.changedInstance(initialLanguage) ? 32 : 16) | (composerImpl.changedInstance(firstLanguage) ? 256 : 128) | (composerImpl.changedInstance(allLanguages) ? 2048 : 1024)
                | (composerImpl.changedInstance(recentLanguage1Codes) ? 16384 : 8192) | (composerImpl.changedInstance(recentLanguage2Codes) ? 131072 : 65536) | (composerImpl.changed(searchQuery) ? 1048576 : 524288)
                | (composerImpl.changedInstance(onLanguageConfirmed) ? 8388608 : 4194304) | (composerImpl.changedInstance(onSearchQueryChange) ? 67108864 : 33554432)
                | (composerImpl.changedInstance(onClearSearch) ? 536870912 : 268435456);
        // onNextClick and onSpeakClick get their own flag word; 0x180 fills the modifier slot with
        // a fixed value instead of comparing it.
        int callbackFlags = (composerImpl.changedInstance(onNextClick) ? 4 : 2) | (composerImpl.changedInstance(onSpeakClick) ? 32 : 16) | 0x180;
        Modifier appliedModifier;
        // 0x12492493 selects bit 0 and the "unchanged" bit of every slot in dirtyFlags; 306783378
        // is that mask without bit 0, so the test passes only when every argument compared equal.
        // The same rule applies to 0x93 and 146 in callbackFlags.
        if ((dirtyFlags & 0x12492493) == 306783378 && (callbackFlags & 0x93) == 146 && composerImpl.skipping()) {
            composerImpl.skipToGroupEnd();
            appliedModifier = modifier;
        } else {
            composerImpl.startReplaceGroup(1849434622);
            Object selectionValue = composerImpl.rememberedValue();
            ButtonUpdateBlock empty = ComposerKt.EMPTY;
            // The selection is remembered under a group with no keys, so it is seeded from
            // initialLanguage only on first composition; later changes to initialLanguage do not
            // replace it.
            if (selectionValue == empty) {
                selectionValue = g.h(initialLanguage);
                composerImpl.updateRememberedValue(selectionValue);
            }
            State selectedLanguage = (State) selectionValue;
            composerImpl.endGroup(false);
            // Recent codes default to the second-language list and switch to the first-language
            // list on the first step.
            if (!isSecondLanguage) {
                recentCodes = recentLanguage1Codes;
            }
            composerImpl.startReplaceGroup(-1224400529);
            boolean recentChanged = composerImpl.changed(allLanguages) | composerImpl.changed(recentCodes) | composerImpl.changed(firstLanguage);
            Object recentValue = composerImpl.rememberedValue();
            // The recent list is rebuilt when allLanguages, the active recent codes or
            // firstLanguage change, or on first composition.
            if (recentChanged || recentValue == empty) {
                ArrayList recentLanguages = new ArrayList<>();
                // For each recent code, a linear search takes the first language with an equal
                // code; codes with no match are dropped, and the order follows the recent codes.
                // Example: codes [fr, xx, de] over a list holding fr and de give [fr, de].
                for (String code : (List<String>) recentCodes) {
                    Iterator iterator = allLanguages.iterator();
                    Object candidate;
                    do {
                        if (!iterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = iterator.next();
                    } while (!Intrinsics.areEqual(((LanguageInfo) candidate).getLangCode(), code));
                    LanguageInfo match = (LanguageInfo) candidate;
                    if (match != null) {
                        recentLanguages.add(match);
                    }
                }
                ArrayList recentWithoutFirst = new ArrayList<>();
                for (Object item : recentLanguages) {
                    LanguageInfo language = (LanguageInfo) item;
                    // A null firstLanguage keeps every entry; otherwise the already chosen
                    // language is removed by code, so [fr, de] with firstLanguage de becomes [fr].
                    if (firstLanguage == null || !Intrinsics.areEqual(language.getLangCode(), firstLanguage.getLangCode())) {
                        recentWithoutFirst.add(item);
                    }
                }
                composerImpl.updateRememberedValue(recentWithoutFirst);
                recentValue = recentWithoutFirst;
            }
            List recentList = (List) recentValue;
            composerImpl.endGroup(false);
            composerImpl.startReplaceGroup(-1224400529);
            boolean languagesChanged = composerImpl.changed(allLanguages);
            int queryFlags = dirtyFlags & 0x380000;
            // queryFlags == 1048576 means the caller reported searchQuery as changed, which forces
            // the filtered list to be rebuilt along with changes to the languages, firstLanguage
            // or recent codes.
            boolean filterChanged = languagesChanged | queryFlags == 1048576 | composerImpl.changed(firstLanguage) | composerImpl.changed(recentCodes);
            Object filteredValue = composerImpl.rememberedValue();
            if (filterChanged || filteredValue == empty) {
                ArrayList withoutFirst = new ArrayList<>();
                for (Object item : allLanguages) {
                    LanguageInfo language = (LanguageInfo) item;
                    if (firstLanguage == null || !Intrinsics.areEqual(language.getLangCode(), firstLanguage.getLangCode())) {
                        withoutFirst.add(item);
                    }
                }
                ArrayList matching = new ArrayList<>();
                for (Object item : withoutFirst) {
                    LanguageInfo language = (LanguageInfo) item;
                    // A blank query keeps every language; otherwise the query must occur in the
                    // name or the code, ignoring case. Example: "en" keeps English and its code
                    // "en", and also any name containing "en" such as Slovenian.
                    if (StringsUtil.isBlank(searchQuery) || (StringsUtil.contains(language.getLangName(), searchQuery, true) || StringsUtil.contains(language.getLangCode(), searchQuery, true))) {
                        matching.add(item);
                    }
                }
                ArrayList results = new ArrayList<>();
                filteredValue = results;
                for (Object item : matching) {
                    LanguageInfo language = (LanguageInfo) item;
                    // without a query, recent languages are already listed separately
                    if (StringsUtil.isBlank(searchQuery) && recentCodes.contains(language.getLangCode())) {
                        continue;
                    }
                    results.add(item);
                }
                composerImpl.updateRememberedValue(filteredValue);
            }
            List filteredLanguages = (List) filteredValue;
            composerImpl.endGroup(false);
            androidx.compose.foundation.lazy.d listState = e.a(composerImpl);
            composerImpl.startReplaceGroup(-1746271574);
            // The effect object is rebuilt when the query changes or when a new filtered-list
            // instance or list state arrives, and it captures all three values.
            boolean scrollChanged = queryFlags == 1048576 | composerImpl.changedInstance(filteredLanguages) | composerImpl.changed(listState);
            Object scrollValue = composerImpl.rememberedValue();
            if (scrollChanged || scrollValue == empty) {
                scrollValue = new LanguageSelectionScreenKt$LanguageSelectionScreen$1$1(searchQuery, filteredLanguages, listState, null);
                composerImpl.updateRememberedValue(scrollValue);
            }
            Function2 scrollEffect = (Function2) scrollValue;
            composerImpl.endGroup(false);
            // dirtyFlags >> 18 & 0xe moves searchQuery's bits from slot 0x380000 down to the
            // first-parameter slot.
            int searchQueryFlags = dirtyFlags >> 18 & 0xe;
            Intrinsics.LaunchedEffect(composerImpl, scrollEffect, searchQuery);
            long backgroundColor = ColorTokens.backgroundColor;
            Shape shape = ResourceUtils.shape;
            Modifier insetsModifier = androidx.compose.ui.b.a(c.c(b.c, backgroundColor, shape), androidx.compose.ui.platform.n.a,
                    new WindowInsetsPadding_androidKt$statusBarsPadding$$inlined$windowInsetsPadding$1());
            WeakHashMap views = ViewRegistry.views;
            Modifier columnModifier = q.a(insetsModifier, androidx.compose.foundation.layout.g.d(composerImpl).c);
            h columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.a.b, LruCache.centerHorizontally, composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
            ComputeScope localMap = composerImpl.currentCompositionLocalMap();
            Modifier materializedColumn = androidx.compose.ui.b.c(composerImpl, columnModifier);
            NodeConstants.DEFAULT.getClass();
            Action constructor = d.b;
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = d.e;
            Updater.set(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocalMap = d.d;
            Updater.set(composerImpl, setLocalMap, localMap);
            Function2 setKeyHash = d.f;
            if (composerImpl.inserting || !Intrinsics.areEqual(composerImpl.rememberedValue(), hashCode)) {
                StringUtils.updateCompositeKeyHash(hashCode, composerImpl, hashCode, setKeyHash);
            }
            Function2 setModifier = d.c;
            Updater.set(composerImpl, setModifier, materializedColumn);
            // callbackFlags & 0x70 passes onSpeakClick's bits into LanguageButton's onClick slot;
            // its text slot is left at zero, so LanguageButton compares the text itself.
            LanguageButton(isSecondLanguage ? "You speak" : "I speak", onSpeakClick, composerImpl, callbackFlags & 0x70);
            float spacing = 20;
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier searchModifier = b.k(modifierCompanion, spacing, 12);
            // Shifting by 21 moves onSearchQueryChange's slot 0xe000000 to 0x70 and
            // onClearSearch's slot 0x70000000 to 0x380, matching the second and third SearchBar
            // parameters; 0xc00 fills the modifier slot.
            int shiftedFlags = dirtyFlags >> 21;
            SearchBarKt.SearchBar(searchQuery, onSearchQueryChange, onClearSearch, searchModifier, composerImpl, searchQueryFlags | 0xc00 | shiftedFlags & 0x70 | shiftedFlags & 0x380);
            composerImpl.startReplaceGroup(220234831);
            // The pinned first language appears only on the second step, when a first language
            // exists and no search is active.
            if (isSecondLanguage && firstLanguage != null && StringsUtil.isBlank(searchQuery)) {
                LabelTextKt.LabelText("Language 1", null, composerImpl, 6);
                composerImpl.startReplaceGroup(1849434622);
                // This click handler has no keys, so one instance is created and kept for the life
                // of this group.
                Object clickValue = composerImpl.rememberedValue();
                if (clickValue == empty) {
                    clickValue = new ProviderFactory2(6);
                    composerImpl.updateRememberedValue(clickValue);
                }
                Action onFirstLanguageClick = (Action) clickValue;
                composerImpl.endGroup(false);
                // dirtyFlags >> 6 & 0xe moves firstLanguage's bits from slot 0x380 to the
                // first-parameter slot.
                LanguageItemKt.LanguageItem(firstLanguage, true, true, onFirstLanguageClick, null, composerImpl, dirtyFlags >> 6 & 0xe | 0xdb0);
                androidx.compose.material.b.b(null, ColorTokens.dividerColor, 1, 0.0F, composerImpl, 432);
            }
            composerImpl.endGroup(false);
            Modifier listModifier = ListModifiers.listModifier();
            composerImpl.startReplaceGroup(-1224400529);
            // The list content captures searchQuery, recentList, filteredLanguages and the shared
            // selection State, and it is rebuilt when any of the first three is new.
            boolean contentChanged = queryFlags == 1048576 | composerImpl.changedInstance(recentList) | composerImpl.changedInstance(filteredLanguages);
            Object contentValue = composerImpl.rememberedValue();
            if (contentChanged || contentValue == empty) {
                contentValue = new LanguageListContent(searchQuery, recentList, filteredLanguages, selectedLanguage);
                composerImpl.updateRememberedValue(contentValue);
            }
            Function1 listContent = (Function1) contentValue;
            composerImpl.endGroup(false);
            androidx.compose.foundation.lazy.a.a(listModifier, listState, null, null, null, null, false, listContent, composerImpl, 0);
            Modifier buttonBoxModifier = b.j(modifierCompanion, spacing);
            MeasurePolicy boxPolicy = androidx.compose.foundation.layout.e.e(LruCache.center, false);
            int boxHashCode = Long.hashCode(composerImpl.compoundKeyHash);
            ComputeScope boxLocalMap = composerImpl.currentCompositionLocalMap();
            Modifier materializedBox = androidx.compose.ui.b.c(composerImpl, buttonBoxModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Updater.set(composerImpl, setMeasurePolicy, boxPolicy);
            Updater.set(composerImpl, setLocalMap, boxLocalMap);
            if (composerImpl.inserting || !Intrinsics.areEqual(composerImpl.rememberedValue(), boxHashCode)) {
                StringUtils.updateCompositeKeyHash(boxHashCode, composerImpl, boxHashCode, setKeyHash);
            }
            Updater.set(composerImpl, setModifier, materializedBox);
            // hasSelection reads the shared State during composition and is passed as the first
            // argument of the OK button.
            boolean hasSelection = (LanguageInfo) selectedLanguage.getValue() != null;
            composerImpl.startReplaceGroup(-1746271574);
            // The handler is rebuilt only when onLanguageConfirmed's slot reads 8388608 or
            // onNextClick's slot reads 4, meaning each was reported changed; it keeps onNextClick,
            // the selection State and onLanguageConfirmed.
            int confirmChanged = ((dirtyFlags & 0x1c00000) == 8388608 ? 1 : 0) | ((callbackFlags & 0xe) == 4 ? 1 : 0);
            Object confirmValue = composerImpl.rememberedValue();
            if (confirmChanged != 0 || confirmValue == empty) {
                confirmValue = new ConfirmClickHandler(onNextClick, selectedLanguage, onLanguageConfirmed, 4);
                composerImpl.updateRememberedValue(confirmValue);
            }
            Action onConfirm = (Action) confirmValue;
            composerImpl.endGroup(false);
            DebugLog.Button(hasSelection, onConfirm, null, "OK", composerImpl, 3072, 4);
            // The two endGroup(true) calls close the box node and then the outer column node, in
            // reverse order of their start calls.
            composerImpl.endGroup(true);
            composerImpl.endGroup(true);
            appliedModifier = modifierCompanion;
        }
        // The stored block captures every argument and the original changedFlags so that this
        // screen can be recomposed on its own.
        ScopeRecord scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.scopeRef = new SelectionUpdateBlock(isSecondLanguage, initialLanguage, firstLanguage, allLanguages, recentLanguage1Codes, recentLanguage2Codes, searchQuery, onLanguageConfirmed, onSearchQueryChange, onClearSearch, onNextClick, onSpeakClick, appliedModifier, changedFlags);
        }
    }
}
