package app.core;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt$statusBarsPadding$$inlined$windowInsetsPadding$1;
import androidx.compose.material.l;
import androidx.compose.ui.node.d;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.models.LanguageInfo;

public abstract class LanguageSelectionKt {

    /**
     * Shared header style built once when the class initializes: Poppins semi-bold at 16sp with a
     * 24sp line height and zero letter spacing.
     */
    public static final Density headerTextStyle;

    static {
        ResourceFontKey resourceFontKey = BaseOption.font(R.font.poppins_semi_bold, FontWeight.SEMI_BOLD);
        FontListFamily fontFamily = new FontListFamily(ArrayUtils.asList(new ResourceFontKey[]{resourceFontKey}));

        long fontSize16 = ApplicationProvider.sp(16);
        FontWeight fontWeight = FontWeight.SEMI_BOLD;
        long lineHeight24 = ApplicationProvider.sp(24);
        long letterSpacing0 = ApplicationProvider.sp(0);

        headerTextStyle = new Density(
                0L,
                fontSize16,
                fontWeight,
                fontFamily,
                letterSpacing0,
                0,
                lineHeight24,
                16645977
        );
    }

    /**
     * Either language may be null, which means not chosen yet; the four callbacks must be
     * non-null. composer is cast straight to ComposerImpl, and $changed carries the caller's
     * change bits.
     */
    public static final void LanguageSelectionScreen(LanguageInfo selectedLanguage1,
                                                     LanguageInfo selectedLanguage2,
                                                     Action onLanguage1Click,
                                                     Action onLanguage2Click,
                                                     Action onNextClick,
                                                     Action onBackClick,
                                                     Modifier modifier,
                                                     Marker5 composer,
                                                     int $changed) {
        Intrinsics.checkNotNullParameter(onLanguage1Click, "onLanguage1Click");
        Intrinsics.checkNotNullParameter(onLanguage2Click, "onLanguage2Click");
        Intrinsics.checkNotNullParameter(onNextClick, "onNextClick");
        Intrinsics.checkNotNullParameter(onBackClick, "onBackClick");

        ComposerImpl $composer = (ComposerImpl) composer;
        // Opens the restart group for this function; both the run and the skip branch reach
        // endRestartGroup below, which closes it.
        $composer.startRestartGroup(-1756113519);

        // Bit flags recording which arguments changed since the last composition
        int $fc = $changed
                | ($composer.changedInstance(selectedLanguage1) ? 4 : 2)
                | ($composer.changedInstance(selectedLanguage2) ? 32 : 16)
                | ($composer.changedInstance(onLanguage1Click) ? 256 : 128)
                | ($composer.changedInstance(onLanguage2Click) ? 2048 : 1024)
                | ($composer.changedInstance(onNextClick) ? 16384 : 8192)
                | ($composer.changedInstance(onBackClick) ? 131072 : 65536)
                | 0x180000;

        // Receives the modifier handed to the restart object: EmptyModifier after a full run, or
        // the caller's modifier when the body is skipped.
        Modifier restartModifier;
        // Each argument has a three-bit slot in $fc starting at bit 1, where 2 marks unchanged and
        // 4 marks changed. The mask keeps bit 0 and the lowest bit of each of the seven slots. The
        // body is skipped only when all of those bits read unchanged and the composer allows
        // skipping. For example, if only onNextClick changed, its slot holds 16384 instead of
        // 8192. Bit 8192 then drops out of the masked value, which no longer equals 599186, so the
        // whole layout is emitted again.
        if ((599187 & $fc) != 599186 || !$composer.getSkipping()) {
            Modifier containerModifier = androidx.compose.ui.b.a(
                    androidx.compose.foundation.c.c(
                            androidx.compose.foundation.layout.b.c,
                            AppColors.background,
                            NetworkUtils.defaultShape
                    ),
                    androidx.compose.ui.platform.n.a,
                    new WindowInsetsPadding_androidKt$statusBarsPadding$$inlined$windowInsetsPadding$1()
            );

            Modifier contentModifier = androidx.compose.foundation.layout.b.l(containerModifier, 20.0f, 0.0f, 2);
            androidx.compose.foundation.layout.h boxMeasurePolicy = JsonDefaults.columnMeasurePolicy(
                    androidx.compose.foundation.layout.a.b,
                    Alignments.columnAlignment,
                    $composer,
                    0
            );

            int boxCompositeKeyHash = Long.hashCode($composer.compoundKeyHash);
            CompositionLocalMap boxCurrentCompositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = androidx.compose.ui.b.c($composer, contentModifier);

            NodeConstants.DEFAULT.getClass();
            Action boxConstruct = d.b;

            // Opens the outer column node: on the first composition (inserting) a new node is
            // created, and on later compositions the existing one is reused. The end(true) after
            // the Start button closes it.
            $composer.startReusableNode();

            if ($composer.inserting) {
                $composer.createNode(boxConstruct);
            } else {
                $composer.useNode();
            }

            Updater.set($composer, d.e, boxMeasurePolicy);
            Updater.set($composer, d.d, boxCurrentCompositionLocalMap);
            Function2 boxSetCompositeKeyHash = d.f;

            // The key hash is written only for a freshly inserted node or when the remembered
            // value differs, so an unchanged node gets no redundant update.
            if (!$composer.inserting && Intrinsics.areEqual($composer.rememberedValue(), boxCompositeKeyHash)) {
                // hash matches, no need to set again
            } else {
                StringUtils.updateCompositeKeyHash(boxCompositeKeyHash, $composer, boxCompositeKeyHash, boxSetCompositeKeyHash);
            }

            Updater.set($composer, d.c, boxModifier);

            // Back button row
            {
                Modifier rowModifier = androidx.compose.foundation.layout.b.l(
                        androidx.compose.foundation.layout.b.g(
                                androidx.compose.foundation.layout.b.e(EmptyModifier.INSTANCE, 1.0f),
                                56
                        ),
                        4.0f,
                        0.0f,
                        2
                );

                androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowMeasurePolicy(
                        androidx.compose.foundation.layout.a.a,
                        Alignments.rowAlignment,
                        $composer,
                        48
                );

                int rowCompositeKeyHash = Long.hashCode($composer.compoundKeyHash);
                CompositionLocalMap rowCurrentCompositionLocalMap = $composer.getCurrentCompositionLocalMap();
                Modifier rowModifier2 = androidx.compose.ui.b.c($composer, rowModifier);

                Action rowConstruct = d.b;
                $composer.startReusableNode();

                if ($composer.inserting) {
                    $composer.createNode(rowConstruct);
                } else {
                    $composer.useNode();
                }

                Updater.set($composer, d.e, rowMeasurePolicy);
                Updater.set($composer, d.d, rowCurrentCompositionLocalMap);

                Function2 rowSetCompositeKeyHash = d.f;
                if (!$composer.inserting && Intrinsics.areEqual($composer.rememberedValue(), rowCompositeKeyHash)) {
                    // hash matches
                } else {
                    StringUtils.updateCompositeKeyHash(rowCompositeKeyHash, $composer, rowCompositeKeyHash, rowSetCompositeKeyHash);
                }

                Updater.set($composer, d.c, rowModifier2);

                // Forwards onBackClick's change bits: its slot at bits 16-18 of $fc, shifted right
                // by 15 and masked with 14, lands in the callee's first slot, so the button can
                // skip when the callback is unchanged.
                androidx.compose.material.k.a(
                        onBackClick,
                        null,
                        false,
                        ComposableLambdas.backButtonContent,
                        $composer,
                        (($fc >> 15) & 14) | 24576,
                        14
                );

                NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.s(EmptyModifier.INSTANCE, 4.0f));

                // Mic icon
                Painter micIcon = PainterResources.painterResource(R.drawable.ic_mic_simple, 0, $composer);
                // The same primaryText color is used as the tint here and as the header text color
                // below, so the icon and the title always match.
                long micTint = AppColors.primaryText;

                l.a(
                        micIcon,
                        null,
                        androidx.compose.foundation.layout.b.o(EmptyModifier.INSTANCE, 24.0f),
                        micTint,
                        $composer,
                        3504,
                        0
                );

                NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.s(EmptyModifier.INSTANCE, 8.0f));

                // Header text
                androidx.compose.material.t.b(
                        "Selected Languages",
                        null,
                        micTint,
                        0L,
                        null,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        headerTextStyle,
                        $composer,
                        6 | 384,
                        1572864,
                        65530
                );

                // Closes the back button row node; the button, spacers, icon and header text must
                // all be emitted before this call.
                $composer.end(true);
            }

            NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.g(EmptyModifier.INSTANCE, 8.0f));

            // Language rows
            {
                // Builds the first row's flags from $fc. selectedLanguage1's slot at bits 1-3,
                // shifted left by 6, becomes bits 7-9, LanguageRow's language slot.
                // onLanguage1Click's slot at bits 7-9, shifted left by 3, becomes bits 10-12, its
                // onClick slot. The constant 54 fills the label and description slots, so
                // LanguageRow never calls changed() on these string literals.
                LanguageRow(
                        "I speak",
                        "Selected language 1",
                        selectedLanguage1,
                        onLanguage1Click,
                        $composer,
                        (($fc << 6) & 896) | 54 | (($fc << 3) & 7168)
                );
            }

            NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.g(EmptyModifier.INSTANCE, 24.0f));

            {
                // Same target slots as the first row, but with different shifts because the source
                // slots differ: selectedLanguage2 sits at bits 4-6 and needs a shift of 3, while
                // onLanguage2Click already sits at bits 10-12 and is only masked.
                LanguageRow(
                        "You speak",
                        "Selected language 2",
                        selectedLanguage2,
                        onLanguage2Click,
                        $composer,
                        (($fc << 3) & 896) | 54 | ($fc & 7168)
                );
            }

            // The weighted spacer takes the column's remaining height, which pushes the Start
            // button to the bottom.
            NavOptionsFactory.spacer($composer, ColumnModifiers.weight());

            // Bottom button row
            {
                // Both selections must be non-null; with only the first one chosen, false goes to
                // ActionButton.
                boolean buttonEnabled = (selectedLanguage1 != null) && (selectedLanguage2 != null);
                Modifier buttonContainerModifier = androidx.compose.foundation.layout.b.m(EmptyModifier.INSTANCE, 0.0f, 0.0f, 0.0f, 20.0f, 7);

                // onNextClick's slot at bits 13-15, shifted right by 9 and masked with 112,
                // becomes bits 4-6, the second slot, which matches its position as ActionButton's
                // second argument.
                ConverterRegistryFactory.ActionButton(
                        buttonEnabled,
                        onNextClick,
                        buttonContainerModifier,
                        "Start",
                        $composer,
                        (($fc >> 9) & 112) | 3456,
                        0
                );
            }

            // Closes the outer column node; the back button row it contains was already closed, so
            // the nodes close in reverse order of opening.
            $composer.end(true);
            restartModifier = EmptyModifier.INSTANCE;
        } else {
            // No tracked argument changed and skipping is allowed, so the composer jumps past the
            // stored group content and keeps the UI emitted earlier.
            $composer.skipToGroupEnd();
            restartModifier = modifier;
        }

        RecomposeScope scopeUpdate = $composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart object captures the original $changed rather than $fc, so a
            // re-invocation probes the arguments again from scratch.
            scopeUpdate.scopeRef = new LanguageSelectionRestart(selectedLanguage1, selectedLanguage2, onLanguage1Click, onLanguage2Click, onNextClick, onBackClick, restartModifier, $changed);
        }
    }

    /**
     * Emits one language block: a row with an icon and the label, an optional description line,
     * and a rounded field that shows the chosen language name or a placeholder. onClick goes into
     * the outer column's modifier.
     */
    public static final void LanguageRow(String label,
                                         String description,
                                         LanguageInfo language,
                                         Action onClick,
                                         Marker5 composer,
                                         int $changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(-264851399);

        // A slot is probed with changed() only when the caller left it empty, so a caller that
        // passes fixed bits, such as 54 for the two strings, avoids those comparisons.
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer.changed(label) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer.changed(description) ? 32 : 16;
        }
        // language and onClick are compared by instance, while label and description above use
        // changed(), which compares by equality.
        if (($changed & 384) == 0) {
            $dirty |= $composer.changedInstance(language) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer.changedInstance(onClick) ? 2048 : 1024;
        }

        // The mask covers bit 0 and the lowest bit of the four parameter slots. For example, a new
        // language instance sets 256 instead of 128, so the masked value is no longer 1170 and the
        // block is rebuilt.
        if (($dirty & 1171) != 1170 || !$composer.getSkipping()) {
            Modifier rowModifier = androidx.compose.foundation.layout.b.e(EmptyModifier.INSTANCE, 1.0f);
            Modifier clickableModifier = androidx.compose.foundation.c.f(rowModifier, false, null, onClick, 7);

            androidx.compose.foundation.layout.h boxMeasurePolicy = JsonDefaults.columnMeasurePolicy(
                    androidx.compose.foundation.layout.a.b,
                    Alignments.columnAlignment,
                    $composer,
                    0
            );

            int boxCompositeKeyHash = Long.hashCode($composer.compoundKeyHash);
            CompositionLocalMap boxCurrentCompositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier finalModifier = androidx.compose.ui.b.c($composer, clickableModifier);

            NodeConstants.DEFAULT.getClass();
            Action boxConstruct = d.b;

            // Outer column node for the block; the last end(true) before the else branch closes
            // it.
            $composer.startReusableNode();
            if ($composer.inserting) {
                $composer.createNode(boxConstruct);
            } else {
                $composer.useNode();
            }

            Updater.set($composer, d.e, boxMeasurePolicy);
            Updater.set($composer, d.d, boxCurrentCompositionLocalMap);
            Function2 boxSetCompositeKeyHash = d.f;

            if (!$composer.inserting && Intrinsics.areEqual($composer.rememberedValue(), boxCompositeKeyHash)) {
                // hash matches
            } else {
                StringUtils.updateCompositeKeyHash(boxCompositeKeyHash, $composer, boxCompositeKeyHash, boxSetCompositeKeyHash);
            }

            Updater.set($composer, d.c, finalModifier);

            // The icon and label row is nested inside the column; the end(true) after the label
            // text closes its node.
            Modifier row1Modifier = androidx.compose.foundation.layout.b.e(EmptyModifier.INSTANCE, 1.0f);
            androidx.compose.foundation.layout.n rowMeasurePolicy = RowPolicies.rowMeasurePolicy(
                    androidx.compose.foundation.layout.a.a,
                    Alignments.rowAlignment,
                    $composer,
                    48
            );

            int rowCompositeKeyHash = Long.hashCode($composer.compoundKeyHash);
            CompositionLocalMap rowCurrentCompositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier rowModifier2 = androidx.compose.ui.b.c($composer, row1Modifier);

            // boxConstruct, fetched for the outer column, also serves as the node factory for this
            // row and for the selection field below.
            $composer.startReusableNode();
            if ($composer.inserting) {
                $composer.createNode(boxConstruct);
            } else {
                $composer.useNode();
            }

            Updater.set($composer, d.e, rowMeasurePolicy);
            Updater.set($composer, d.d, rowCurrentCompositionLocalMap);
            if (!$composer.inserting && Intrinsics.areEqual($composer.rememberedValue(), rowCompositeKeyHash)) {
                // hash matches
            } else {
                // Reuses the key hash setter fetched for the outer column instead of reading it
                // again.
                StringUtils.updateCompositeKeyHash(rowCompositeKeyHash, $composer, rowCompositeKeyHash, boxSetCompositeKeyHash);
            }

            Updater.set($composer, d.c, rowModifier2);

            // Language icon
            Painter icon = PainterResources.painterResource(R.drawable.ic_language_selection, 0, $composer);
            long iconTint = AppColors.primaryText;

            l.a(
                    icon,
                    null,
                    androidx.compose.foundation.layout.b.o(EmptyModifier.INSTANCE, 24.0f),
                    iconTint,
                    $composer,
                    3504,
                    0
            );

            NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.s(EmptyModifier.INSTANCE, 8.0f));

            // Label text
            long labelFontSize = ApplicationProvider.sp(18);
            // The label's own slot, taken as 14 & $dirty, is forwarded as the first slot of the
            // text call, so the text can skip when the label is unchanged.
            FontWeight labelFontWeight = FontWeight.SEMI_BOLD;

            androidx.compose.material.t.b(
                    label,
                    RowModifiers.weight(),
                    iconTint,
                    labelFontSize,
                    labelFontWeight,
                    0L,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    $composer,
                    (14 & $dirty) | 200064,
                    0,
                    131024
            );

            // Ends the icon and label row; the description and the selection field are emitted
            // after it as further children of the column.
            $composer.end(true);

            // Description if language is selected
            $composer.startReplaceGroup(-117912678);
            // The description sits in its own replace group, so switching between selected and
            // unselected replaces only this group. It shows the fixed description argument, not
            // the language name.
            if (language != null) {
                NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.g(EmptyModifier.INSTANCE, 8.0f));

                // The description's slot at bits 4-6, moved down with ($dirty >> 3) & 14, becomes
                // the first slot of the text call below.
                long descriptionColor = AppColors.accent;
                long descriptionFontSize = ApplicationProvider.sp(14);
                FontWeight descriptionFontWeight = FontWeight.MEDIUM;

                androidx.compose.material.t.b(
                        description,
                        null,
                        descriptionColor,
                        descriptionFontSize,
                        descriptionFontWeight,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        $composer,
                        ((($dirty >> 3) & 14) | 200064),
                        0,
                        131026
                );
            }
            // Closes the replace group; false marks it as a plain group rather than a node, which
            // matches startReplaceGroup.
            $composer.end(false);

            NavOptionsFactory.spacer($composer, androidx.compose.foundation.layout.b.g(EmptyModifier.INSTANCE, 8.0f));

            // Language selection/display box
            {
                // The clip to roundedShape(12) comes before the fieldBackground fill in the
                // modifier chain, so the fill takes the rounded corners.
                long backgroundColor = AppColors.fieldBackground;
                Modifier selectionBoxModifier = androidx.compose.foundation.layout.b.j(
                        androidx.compose.foundation.c.c(
                                ByteUtils.clip(
                                        androidx.compose.foundation.layout.b.e(EmptyModifier.INSTANCE, 1.0f),
                                        DpFactory.roundedShape(12)
                                ),
                                backgroundColor,
                                NetworkUtils.defaultShape
                        ),
                        16
                );

                androidx.compose.foundation.layout.n selectionRowPolicy = RowPolicies.rowMeasurePolicy(
                        androidx.compose.foundation.layout.a.a,
                        Alignments.rowAlignment,
                        $composer,
                        48
                );

                int selectionRowHash = Long.hashCode($composer.compoundKeyHash);
                CompositionLocalMap selectionRowCurrentMap = $composer.getCurrentCompositionLocalMap();
                Modifier selectionRowModifier = androidx.compose.ui.b.c($composer, selectionBoxModifier);

                $composer.startReusableNode();
                if ($composer.inserting) {
                    $composer.createNode(boxConstruct);
                } else {
                    $composer.useNode();
                }

                Updater.set($composer, d.e, selectionRowPolicy);
                Updater.set($composer, d.d, selectionRowCurrentMap);
                if (!$composer.inserting && Intrinsics.areEqual($composer.rememberedValue(), selectionRowHash)) {
                    // hash matches
                } else {
                    StringUtils.updateCompositeKeyHash(selectionRowHash, $composer, selectionRowHash, boxSetCompositeKeyHash);
                }

                Updater.set($composer, d.c, selectionRowModifier);

                // Falls back to the placeholder both when no language is chosen and when the
                // chosen language has a null name. A null language shows "Select language" in
                // hintText. A non-null language with a null name shows the placeholder in
                // iconTint.
                String selectionText = (language != null) ? language.getName() : null;
                if (selectionText == null) {
                    selectionText = "Select language";
                }
                long selectionTextColor = (language != null) ? iconTint : AppColors.hintText;
                long selectionFontSize = ApplicationProvider.sp(16);

                androidx.compose.material.t.b(
                        selectionText,
                        RowModifiers.weight(),
                        selectionTextColor,
                        selectionFontSize,
                        null,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        $composer,
                        3072,
                        0,
                        131056
                );

                // The check mark has its own replace group, like the description, and appears only
                // when a language is chosen, with "Selected" as its content description.
                $composer.startReplaceGroup(150447375);
                if (language != null) {
                    Painter checkIcon = PainterResources.painterResource(R.drawable.ic_check_mark, 0, $composer);
                    long checkTint = AppColors.accent;

                    l.a(
                            checkIcon,
                            "Selected",
                            androidx.compose.foundation.layout.b.o(EmptyModifier.INSTANCE, 24.0f),
                            checkTint,
                            $composer,
                            3504,
                            0
                    );
                }
                $composer.end(false);

                // Closes the selection field row node, which holds the text and the optional check
                // mark.
                $composer.end(true);
            }

            // Closes the outer column of the block, the last node still open in this branch.
            $composer.end(true);
        } else {
            $composer.skipToGroupEnd();
        }

        RecomposeScope scopeUpdate = $composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart object keeps the caller's $changed rather than $dirty, so a restarted
            // call probes again the slots the caller did not fix.
            scopeUpdate.scopeRef = new LanguageRowRestart(label, description, language, onClick, $changed, 0);
        }
    }
}
