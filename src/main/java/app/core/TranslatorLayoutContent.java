/*
 * Builds the translator screen content for the size given by the ls scope and returns ia4.a. It
 * turns width and height into dp values and picks one of three arrangements. A size whose shorter
 * side is at least 600 and whose width does not exceed its height gets two panes. Any other size
 * with width greater than height goes to LandscapeLayout. Everything else gets a stacked column
 * shaped by layoutMode. Every value comes from the uiState and callback fields, read fresh on each
 * invoke, and callback wrappers are rebuilt only when a wrapped callback changes or the stored
 * value equals remember_key.
 */
package app.core;

import Axo5dsjZks.be2;
import Axo5dsjZks.dq0;
import Axo5dsjZks.et0;
import Axo5dsjZks.f93;
import Axo5dsjZks.g93;
import Axo5dsjZks.gu2;
import Axo5dsjZks.h82;
import Axo5dsjZks.i40;
import Axo5dsjZks.ia4;
import Axo5dsjZks.ih1;
import Axo5dsjZks.iq4;
import Axo5dsjZks.jh1;
import Axo5dsjZks.k40;
import Axo5dsjZks.ku;
import Axo5dsjZks.l40;
import Axo5dsjZks.ls;
import Axo5dsjZks.mq4;
import Axo5dsjZks.mt1;
import Axo5dsjZks.nh1;
import Axo5dsjZks.oh1;
import Axo5dsjZks.s70;
import Axo5dsjZks.sq;
import Axo5dsjZks.t40;
import Axo5dsjZks.tq;
import Axo5dsjZks.uj0;
import Axo5dsjZks.uq;
import Axo5dsjZks.v10;
import Axo5dsjZks.w10;
import Axo5dsjZks.yd2;
import Axo5dsjZks.yk4;

import androidx.compose.foundation.layout.FillElement;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.translator.SpeakTarget;
import com.lorvotix.seltarix.main.roles.translator.TranslatorLayoutMode;
import com.lorvotix.seltarix.main.roles.translator.TranslatorScreenKt;

import java.util.WeakHashMap;

// Content of the translator screen's BoxWithConstraints: picks a two-pane, landscape or stacked layout from the available size
public final class TranslatorLayoutContent implements oh1 {
    /**
     * Read on every invoke. Every language, flag and progress value passed to the cards, panes and
     * rows comes from this object, so the class keeps no other state between calls.
     */
    public final TranslatorUiState uiState;
    /**
     * Passed unchanged to every LanguageCard, every LanguagePane and LandscapeLayout. invoke never
     * branches on it.
     */
    public final boolean fullScreen;
    /**
     * Besides going to LandscapeLayout, this is the callback wrapped by every cached
     * CallbackLambda that is not built from onSecondSpeakToggle. That includes the wrappers given
     * to the second-language card, the second-language panes and both LanguageButtonsRow wrappers.
     */
    public final jh1 onFirstLanguageClick;
    /**
     * Never wrapped. It goes directly to the second SpeakToggleButton in the inverted two-pane
     * layout, to the second LanguagePane in the non-inverted two-pane and stacked layouts, and to
     * LandscapeLayout.
     */
    public final jh1 onSecondLanguageClick;
    /**
     * Passed directly to the first SpeakToggleButton, to the first LanguagePane of the
     * non-inverted two-pane and stacked layouts, and to LandscapeLayout.
     */
    public final jh1 onFirstSpeakToggle;
    /**
     * Handed to CenterAction as its first argument in every arrangement built here, and to
     * LandscapeLayout. In the stacked layout, layoutMode decides whether CenterAction sits between
     * the panes or after the column.
     */
    public final ih1 bottomBarContent;
    /**
     * Shared by every LanguageCard, LanguagePane, LanguageButtonsRow and LandscapeLayout, so all
     * of them report through this one callback.
     */
    public final ih1 onSpeakTargetChange;
    /**
     * Wrapped as the second cached lambda for each card or pane. It is also passed directly,
     * unwrapped, to LanguageButtonsRow and LandscapeLayout.
     */
    public final jh1 onSecondSpeakToggle;
    /**
     * Given only to LanguagePane: the pane showing lang1Name in the non-inverted two-pane layout,
     * and the pane showing lang2Name in the stacked layout.
     */
    public final ih1 onLanguageSelectFirst;
    /**
     * Given only to LanguagePane: the pane showing lang2Name in the non-inverted two-pane layout,
     * and the pane showing lang1Name in the stacked layout.
     */
    public final ih1 onLanguageSelectSecond;

    /**
     * Stores the ten arguments as given, with no null or validity checks.
     */
    public TranslatorLayoutContent(
            TranslatorUiState uiState, boolean fullScreen, jh1 onFirstLanguageClick,
            jh1 onSecondLanguageClick, jh1 onFirstSpeakToggle,
            ih1 bottomBarContent, ih1 onSpeakTargetChange,
            jh1 onSecondSpeakToggle, ih1 onLanguageSelectFirst, ih1 onLanguageSelectSecond) {
        this.uiState = uiState;
        this.fullScreen = fullScreen;
        this.onFirstLanguageClick = onFirstLanguageClick;
        this.onSecondLanguageClick = onSecondLanguageClick;
        this.onFirstSpeakToggle = onFirstSpeakToggle;
        this.bottomBarContent = bottomBarContent;
        this.onSpeakTargetChange = onSpeakTargetChange;
        this.onSecondSpeakToggle = onSecondSpeakToggle;
        this.onLanguageSelectFirst = onLanguageSelectFirst;
        this.onLanguageSelectSecond = onLanguageSelectSecond;
    }

    @Override
    public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
        ls scope = (ls) scopeObj;
        l40 composer = (l40) composerObj;
        int changed = ((Number) changedObj).intValue();
        // Read once and reused by every row policy (rowAlignment) and column policy
        // (columnAlignment) built below.
        tq rowAlignment = et0.v;
        sq columnAlignment = et0.y;

        mt1.v(scope, "$this$BoxWithConstraints");
        // scope.b is only ever inspected through s70 helpers. scope.a supplies the M call applied
        // to each size value below.
        long constraints = scope.b;
        uj0 density = scope.a;
        t40 skipComposer;
        // Worked mask: changed 16 has no bits in 6, so f(scope) false gives 16|2 = 18, and 18 &
        // 0x13 = 18 skips everything if C() is also true. f(scope) true gives 20 & 0x13 = 16, so
        // the content is built. changed 17 gives 19 & 0x13 = 19, so the content is also built.
        if ((((changed & 6) == 0 ? changed | (((t40) composer).f(scope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (t40) composer).C()) {
            skipComposer.T();
        } else {
            // When s70.d(constraints) is false the width becomes positive infinity instead of a
            // number. The height below follows the same rule with s70.c and s70.g.
            float maxWidthDp = s70.d(constraints) ? density.M(s70.h(constraints)) : Float.POSITIVE_INFINITY;
            dq0 widthDp = new dq0(maxWidthDp);
            float maxHeightDp = s70.c(constraints) ? density.M(s70.g(constraints)) : Float.POSITIVE_INFINITY;
            dq0 heightDp = new dq0(maxHeightDp);
            // heightDp is chosen only when the width is strictly greater. On a tie widthDp is
            // kept, which has the same value. Example: 800 by 1280 gives 800.
            dq0 shorterSide = widthDp.compareTo(heightDp) > 0 ? heightDp : widthDp;
            // the two-pane layout needs at least 600dp on the shorter side
            float twoPaneMinSide = 600;
            // Examples: 800 by 1280 gives a shorter side of 800, which is at least 600, so isWide
            // holds; 411 by 891 gives 411, so it does not. If both sizes are infinite, the shorter
            // side is infinite and isWide holds.
            boolean isWide = Float.compare(shorterSide.l, twoPaneMinSide) >= 0;
            // Recomputes width and height instead of reusing widthDp and heightDp, and holds only
            // when width is strictly greater than height. An infinite width with a finite height
            // counts as landscape. Two infinities compare equal, so they do not.
            boolean isLandscape = Float.compare(
                    s70.d(constraints) ? density.M(s70.h(constraints)) : Float.POSITIVE_INFINITY,
                    s70.c(constraints) ? density.M(s70.g(constraints)) : Float.POSITIVE_INFINITY) > 0;
            // A wide size in landscape is routed to LandscapeLayout, not to two panes. Examples:
            // 1280 by 800 is wide but landscape, so this is false; 800 by 1280 gets two panes; 411
            // by 891 falls through to the stacked layout.
            boolean useTwoPanes = isWide && !isLandscape;
            // Selects between the two two-pane sub-layouts and is passed to LandscapeLayout. In
            // the stacked layout it goes twice to the pane showing lang1Name.
            boolean isInverted = this.uiState.layoutMode == TranslatorLayoutMode.InvertedTop;

            uq contentAlignment = et0.m;
            // The outermost container uses contentAlignment and the fillMaxSize modifier.
            // Whichever arrangement is chosen is built inside it.
            h82 outerMeasure = androidx.compose.foundation.layout.e.e(contentAlignment, false);
            int outerHash = mq4.q(composer);
            t40 composerImpl = (t40) composer;
            gu2 outerLocals = composerImpl.l();
            be2 fillMaxSize = androidx.compose.foundation.layout.b.c;
            be2 outerModifier = androidx.compose.ui.b.c(composer, fillMaxSize);
            i40.b.getClass();
            ih1 init = androidx.compose.ui.node.d.b;
            // The same sequence of init choice, measure policy, locals, key hash and modifier
            // repeats for every nested container below. applyKeyHash is skipped only when S is
            // false and mt1.n returns true for N() and the hash.
            composerImpl.b0();
            if (composerImpl.S) {
                composerImpl.k(init);
            } else {
                composerImpl.l0();
            }
            nh1 setMeasurePolicy = androidx.compose.ui.node.d.e;
            iq4.E(composer, setMeasurePolicy, outerMeasure);
            nh1 setLocals = androidx.compose.ui.node.d.d;
            iq4.E(composer, setLocals, outerLocals);
            nh1 setHash = androidx.compose.ui.node.d.f;
            if (composerImpl.S || !mt1.n(composerImpl.N(), outerHash)) {
                ComposeHelper.applyKeyHash(outerHash, composerImpl, outerHash, setHash);
            }
            nh1 setModifier = androidx.compose.ui.node.d.c;
            iq4.E(composer, setModifier, outerModifier);

            ku remember_key = k40.a;
            // Base modifier for the cards, the panes' CenterAction, the stacked column's insets
            // and the LanguageButtonsRow. Each use builds its own chain from it.
            be2 contentModifier = yd2.l;
            // Fields are copied into locals once, so every branch below reads the same references
            // within one invoke.
            TranslatorUiState state = this.uiState;
            boolean fullScr = this.fullScreen;
            jh1 onL1 = this.onFirstLanguageClick;
            jh1 onL2 = this.onSecondLanguageClick;
            jh1 onS1 = this.onFirstSpeakToggle;
            ih1 bottomBar = this.bottomBarContent;
            ih1 onSpeakTgt = this.onSpeakTargetChange;
            jh1 onS2 = this.onSecondSpeakToggle;
            ih1 onLang1 = this.onLanguageSelectFirst;
            ih1 onLang2 = this.onLanguageSelectSecond;
            // insets.c is used only to place CenterAction: with et0.q in the inverted two-pane
            // layout, and with et0.n in the bottom-buttons stacked layout.
            androidx.compose.foundation.layout.g insets = androidx.compose.foundation.layout.g.a;

            if (useTwoPanes) {
                composerImpl.Y(1095032963);
                FillElement fillH = androidx.compose.foundation.layout.b.b;
                // Inverted two-pane layout. Inside a box it builds a column with the first
                // LanguageCard, a row of two SpeakToggleButton calls and the second LanguageCard,
                // then a CenterAction placed through insets.c.
                if (isInverted) {
                    composerImpl.Y(1095271136);
                    WeakHashMap insetsCache = yk4.u;
                    be2 innerModifier = androidx.compose.foundation.layout.q.a(fillMaxSize,
                            androidx.compose.foundation.layout.g.d(composer).f);
                    h82 innerMeasure = androidx.compose.foundation.layout.e.e(contentAlignment, false);
                    int innerHash = mq4.q(composer);
                    gu2 innerParent = composerImpl.l();
                    be2 innerModNode = androidx.compose.ui.b.c(composer, innerModifier);
                    composerImpl.b0();
                    if (composerImpl.S) {
                        composerImpl.k(init);
                    } else {
                        composerImpl.l0();
                    }
                    iq4.E(composer, setMeasurePolicy, innerMeasure);
                    iq4.E(composer, setLocals, innerParent);
                    if (composerImpl.S || !mt1.n(composerImpl.N(), innerHash)) {
                        ComposeHelper.applyKeyHash(innerHash, composerImpl, innerHash, setHash);
                    }
                    iq4.E(composer, setModifier, innerModNode);

                    androidx.compose.foundation.layout.h leftPolicy = v10.a(androidx.compose.foundation.layout.a.b,
                            columnAlignment, composer, 0);
                    int leftHash = mq4.q(composer);
                    gu2 leftParent = composerImpl.l();
                    be2 leftModifier = androidx.compose.ui.b.c(composer, fillMaxSize);
                    composerImpl.b0();
                    if (composerImpl.S) {
                        composerImpl.k(init);
                    } else {
                        composerImpl.l0();
                    }
                    iq4.E(composer, setMeasurePolicy, leftPolicy);
                    iq4.E(composer, setLocals, leftParent);
                    if (composerImpl.S || !mt1.n(composerImpl.N(), leftHash)) {
                        ComposeHelper.applyKeyHash(leftHash, composerImpl, leftHash, setHash);
                    }
                    iq4.E(composer, setModifier, leftModifier);

                    // The first card takes its flags from SpeakTarget.Second throughout. It counts
                    // as speaking when activeSpeakTarget is Second and as incoming-speaking when
                    // aistProgressTarget is Second.
                    LanguageInfo lang1 = state.firstLanguage;
                    boolean pendingApproval = state.isPendingApproval;
                    boolean conversational = state.isConversationalMode;
                    SpeakTarget aistTarget = state.aistProgressTarget;
                    boolean waitingForStream = state.isWaitingForStream;
                    boolean sessionReady = state.isSessionReady;
                    SpeakTarget activeTarget = state.activeSpeakTarget;
                    String lang1Name = lang1 != null ? TranslatorScreenKt.displayName(lang1) : null;
                    boolean f1Speaking = activeTarget == SpeakTarget.Second;
                    // Requires isSessionReady. While isWaitingForStream is true, it is false only
                    // if activeSpeakTarget is Second. Examples: ready, waiting and active First
                    // gives true; ready, waiting and active Second gives false; not ready always
                    // gives false.
                    boolean f1Enabled = sessionReady && (!waitingForStream || activeTarget != SpeakTarget.Second);
                    boolean f1IncomingSpeaking = aistTarget == SpeakTarget.Second;
                    long f1DurationMs = state.progressDurationMs;
                    long f1StartMs = state.progressStartMs;
                    // True whenever aistProgressTarget names either side, because it only checks
                    // against None. The same value goes to both cards.
                    boolean f1AistActive = aistTarget != SpeakTarget.None;
                    boolean f1Incoming = state.isIncomingActive;
                    // Conversational mode alone sets this, even when isIncomingActive is false.
                    boolean f1HasIncomingEvent = f1Incoming || conversational;
                    boolean f1PendingForInvert = state.firstLanguagePending;
                    // Any pending approval gives false. Otherwise, examples: incoming active with
                    // aistTarget First gives false; incoming active with aistTarget Second gives
                    // true; no incoming gives true.
                    boolean f1EnabledAfterApprovalPending = !pendingApproval
                            && (!f1Incoming || aistTarget == SpeakTarget.Second);

                    float outerPad = 20;
                    be2 f1Mod = androidx.compose.foundation.layout.b.m(contentModifier, outerPad, outerPad, outerPad, 0.0F, 8);
                    composerImpl.Y(5004770);
                    boolean f1ChangedClick = composerImpl.f(onL1);
                    Object f1LambdaObj = composerImpl.N();
                    // A new CallbackLambda around onL1 is built only when f(onL1) returns true or
                    // the value read back equals remember_key. Otherwise the object read back is
                    // reused, so the card receives the same ih1 across calls while onL1 is
                    // unchanged.
                    if (f1ChangedClick || f1LambdaObj == remember_key) {
                        f1LambdaObj = new CallbackLambda(onL1, 10, false);
                        composerImpl.i0(f1LambdaObj);
                    }
                    ih1 f1Lambda = (ih1) f1LambdaObj;
                    composerImpl.p(false);

                    composerImpl.Y(5004770);
                    boolean f1ChangedSpeak = composerImpl.f(onS2);
                    Object f1LambdaObj2 = composerImpl.N();
                    // Same rule for the onS2 wrapper. It carries tag 19 where the click wrapper
                    // carries 10, so the two wrappers are separate objects.
                    if (f1ChangedSpeak || f1LambdaObj2 == remember_key) {
                        f1LambdaObj2 = new CallbackLambda(onS2, 19, false);
                        composerImpl.i0(f1LambdaObj2);
                    }
                    ih1 f1Lambda2 = (ih1) f1LambdaObj2;
                    composerImpl.p(false);

                    // The fourth argument is true here and false in the second card's call. Apart
                    // from the final int, it is the only literal that differs between the two
                    // calls.
                    TranslatorScreenKt.LanguageCard(lang1Name, f1Speaking, fullScr, true, f1Lambda, f1Mod,
                            f1Enabled, f1IncomingSpeaking, f1DurationMs, f1StartMs, onSpeakTgt,
                            f1AistActive, f1HasIncomingEvent, f1PendingForInvert, f1Lambda2,
                            f1EnabledAfterApprovalPending, f1Incoming, composer, 3072);

                    // The middle row sits between the two cards and is built with a.g(16) and
                    // rowAlignment.
                    be2 midModifier = androidx.compose.foundation.layout.b.e(w10.a(), 1.0F);
                    androidx.compose.foundation.layout.n midPolicy = f93.a(androidx.compose.foundation.layout.a.g(16),
                            rowAlignment, composer, 6);
                    int midHash = mq4.q(composer);
                    gu2 midParent = composerImpl.l();
                    be2 midModNode = androidx.compose.ui.b.c(composer, midModifier);
                    composerImpl.b0();
                    if (composerImpl.S) {
                        composerImpl.k(init);
                    } else {
                        composerImpl.l0();
                    }
                    iq4.E(composer, setMeasurePolicy, midPolicy);
                    iq4.E(composer, setLocals, midParent);
                    if (composerImpl.S || !mt1.n(composerImpl.N(), midHash)) {
                        ComposeHelper.applyKeyHash(midHash, composerImpl, midHash, setHash);
                    }
                    iq4.E(composer, setModifier, midModNode);

                    be2 headerFill = g93.a().l(fillH);
                    float buttonPad = 14;
                    be2 headerMod = androidx.compose.foundation.layout.b.m(headerFill, outerPad, buttonPad, 0.0F, buttonPad, 4);
                    boolean firstCaptions = state.firstLanguageHasCaptions;
                    // The first toggle gets true, onS1 and the negation of
                    // firstLanguageHasCaptions. The second gets false, onL2 and the negation of
                    // secondLanguageHasCaptions. A language that has captions therefore passes
                    // false in that slot.
                    TranslatorScreenKt.SpeakToggleButton(headerMod, true, onS1, !firstCaptions, composer, 48);
                    TranslatorScreenKt.SpeakToggleButton(androidx.compose.foundation.layout.b.m(g93.a()
                            .l(fillH), 0.0F, buttonPad, outerPad, buttonPad, 1), false, onL2,
                            !state.secondLanguageHasCaptions, composer, 48);
                    composerImpl.p(true);

                    LanguageInfo lang2 = state.secondLanguage;
                    String lang2Name = lang2 != null ? TranslatorScreenKt.displayName(lang2) : null;
                    // Mirror of the first card, with SpeakTarget.First in place of Second.
                    // progressDurationMs and progressStartMs go to both cards unfiltered,
                    // whichever side aistProgressTarget names.
                    boolean f2Speaking = activeTarget == SpeakTarget.First;
                    boolean f2Enabled = sessionReady && (!waitingForStream || activeTarget != SpeakTarget.First);
                    boolean f2IncomingSpeaking = aistTarget == SpeakTarget.First;
                    long f2DurationMs = state.progressDurationMs;
                    long f2StartMs = state.progressStartMs;
                    boolean f2AistActive = aistTarget != SpeakTarget.None;
                    boolean f2Incoming = state.isIncomingActive;
                    boolean f2HasIncomingEvent = f2Incoming || conversational;
                    boolean f2PendingForInvert = state.secondLanguagePending;
                    boolean f2EnabledAfterApprovalPending = !pendingApproval
                            && (!f2Incoming || aistTarget == SpeakTarget.First);

                    be2 f2Mod = androidx.compose.foundation.layout.b.m(contentModifier, outerPad, 0.0F, outerPad, outerPad, 2);
                    composerImpl.Y(5004770);
                    // Like the first card's click wrapper, this one wraps onL1, here with tag 20.
                    boolean f2ChangedClick = composerImpl.f(onL1);
                    Object f2LambdaObj = composerImpl.N();
                    if (f2ChangedClick || f2LambdaObj == remember_key) {
                        f2LambdaObj = new CallbackLambda(onL1, 20, false);
                        composerImpl.i0(f2LambdaObj);
                    }
                    ih1 f2Lambda = (ih1) f2LambdaObj;
                    composerImpl.p(false);

                    composerImpl.Y(5004770);
                    boolean f2ChangedSpeak = composerImpl.f(onS2);
                    Object f2LambdaObj2 = composerImpl.N();
                    if (f2ChangedSpeak || f2LambdaObj2 == remember_key) {
                        f2LambdaObj2 = new CallbackLambda(onS2, 21, false);
                        composerImpl.i0(f2LambdaObj2);
                    }
                    ih1 f2Lambda2 = (ih1) f2LambdaObj2;
                    composerImpl.p(false);

                    TranslatorScreenKt.LanguageCard(lang2Name, f2Speaking, fullScr, false, f2Lambda, f2Mod,
                            f2Enabled, f2IncomingSpeaking, f2DurationMs, f2StartMs, onSpeakTgt,
                            f2AistActive, f2HasIncomingEvent, f2PendingForInvert, f2Lambda2,
                            f2EnabledAfterApprovalPending, f2Incoming, composer, 199680);

                    composerImpl.p(true);

                    // Built after the column, inside the inner box, using insets.c with et0.q and
                    // the contentModifier chain.
                    TranslatorScreenKt.CenterAction(bottomBar, false,
                            androidx.compose.foundation.layout.b.l(insets.c(androidx.compose.foundation.layout.b.e(
                            contentModifier, 1.0F), et0.q), 12, 0.0F, 2), composer, 48, 0);

                    composerImpl.p(true);
                    composerImpl.p(false);
                } else {
                    // Non-inverted two-pane layout. It builds a column with CenterAction first,
                    // followed by a row holding two LanguagePane calls instead of LanguageCard
                    // calls.
                    composerImpl.Y(1101385700);
                    WeakHashMap insetsCache = yk4.u;
                    be2 columnModifier = androidx.compose.foundation.layout.q.a(fillMaxSize,
                            androidx.compose.foundation.layout.g.d(composer).f);
                    androidx.compose.foundation.layout.h centerPolicy = v10.a(androidx.compose.foundation.layout.a.b,
                            columnAlignment, composer, 0);
                    int topHash = mq4.q(composer);
                    gu2 topParent = composerImpl.l();
                    be2 topModNode = androidx.compose.ui.b.c(composer, columnModifier);
                    composerImpl.b0();
                    if (composerImpl.S) {
                        composerImpl.k(init);
                    } else {
                        composerImpl.l0();
                    }
                    iq4.E(composer, setMeasurePolicy, centerPolicy);
                    iq4.E(composer, setLocals, topParent);
                    if (composerImpl.S || !mt1.n(composerImpl.N(), topHash)) {
                        ComposeHelper.applyKeyHash(topHash, composerImpl, topHash, setHash);
                    }
                    iq4.E(composer, setModifier, topModNode);

                    // Here CenterAction comes first in the column, before the row of panes, unlike
                    // the inverted layout, where it follows the cards.
                    TranslatorScreenKt.CenterAction(bottomBar, false,
                            androidx.compose.foundation.layout.b.l(androidx.compose.foundation.layout.b.e(contentModifier,
                            1.0F), 12, 0.0F, 2), composer, 432, 0);

                    be2 langBarModifier2 = androidx.compose.foundation.layout.b.e(w10.a(), 1.0F);
                    androidx.compose.foundation.layout.n row2Policy = f93.a(androidx.compose.foundation.layout.a.g(16),
                            rowAlignment, composer, 6);
                    int row2Hash = mq4.q(composer);
                    gu2 row2Parent = composerImpl.l();
                    be2 row2ModNode = androidx.compose.ui.b.c(composer, langBarModifier2);
                    composerImpl.b0();
                    if (composerImpl.S) {
                        composerImpl.k(init);
                    } else {
                        composerImpl.l0();
                    }
                    iq4.E(composer, setMeasurePolicy, row2Policy);
                    iq4.E(composer, setLocals, row2Parent);
                    if (composerImpl.S || !mt1.n(composerImpl.N(), row2Hash)) {
                        ComposeHelper.applyKeyHash(row2Hash, composerImpl, row2Hash, setHash);
                    }
                    iq4.E(composer, setModifier, row2ModNode);

                    be2 inner1 = g93.a().l(fillH);
                    float outerPad = 20;
                    be2 inner1Padded = androidx.compose.foundation.layout.b.m(inner1, outerPad, 0.0F, 0.0F, outerPad, 6);

                    LanguageInfo lang1 = state.firstLanguage;
                    SpeakTarget aistTarget = state.aistProgressTarget;
                    SpeakTarget activeTarget = state.activeSpeakTarget;
                    String lang1Name;
                    if (lang1 != null) {
                        lang1Name = TranslatorScreenKt.displayName(lang1);
                    } else {
                        lang1Name = null;
                    }
                    // LanguagePane gets two flags here: isFirstLanguageSpeaking from state, and
                    // f1ActiveFromState, which is true when activeSpeakTarget is Second.
                    boolean f1Speaking = state.isFirstLanguageSpeaking;
                    boolean f1ActiveFromState = activeTarget == SpeakTarget.Second;
                    boolean f1CaptionsEnabled = !state.firstLanguageHasCaptions;
                    boolean f1IncomingSpeaking = aistTarget == SpeakTarget.Second;
                    long f1Dur = state.progressDurationMs;
                    long f1Start = state.progressStartMs;
                    boolean f1AistActive = aistTarget != SpeakTarget.None;
                    boolean f1Incoming = state.isIncomingActive;
                    boolean f1HasIncoming = f1Incoming || state.isConversationalMode;
                    boolean f1PendingForInvert = state.firstLanguagePending;
                    boolean f1EnabledAfterApprovalPending = !state.isPendingApproval
                            && (!f1Incoming || aistTarget == SpeakTarget.Second);
                    // Same rule as f1Enabled in the inverted layout: the session must be ready,
                    // and the value is false while waiting for the stream only if Second is
                    // active.
                    boolean f1SessionReady = state.isSessionReady
                            && (!state.isWaitingForStream || activeTarget != SpeakTarget.Second);

                    composerImpl.Y(5004770);
                    boolean c1 = composerImpl.f(onL1);
                    Object d1 = composerImpl.N();
                    if (c1 || d1 == remember_key) {
                        d1 = new CallbackLambda(onL1, 22, false);
                        composerImpl.i0(d1);
                    }
                    ih1 he1 = (ih1) d1;
                    composerImpl.p(false);

                    composerImpl.Y(5004770);
                    boolean c2 = composerImpl.f(onS2);
                    Object d2 = composerImpl.N();
                    if (c2 || d2 == remember_key) {
                        d2 = new CallbackLambda(onS2, 23, false);
                        composerImpl.i0(d2);
                    }
                    ih1 he2p = (ih1) d2;
                    composerImpl.p(false);

                    // The eighth argument is null and the five booleans after the modifier are
                    // fixed false in both panes of this row. The stacked layout fills those slots
                    // from the language name, isInverted and layoutMode instead.
                    TranslatorScreenKt.LanguagePane(lang1Name, f1Speaking, f1ActiveFromState, fullScr,
                            onLang1, he1, onS1, null, inner1Padded, false, false,
                            false, false, false, f1CaptionsEnabled, f1IncomingSpeaking, f1Dur, f1Start,
                            onSpeakTgt, f1AistActive, f1HasIncoming, f1PendingForInvert, he2p,
                            f1EnabledAfterApprovalPending, f1Incoming, f1SessionReady, composer, 0, 13952);

                    be2 inner2Fill = androidx.compose.foundation.layout.b.m(g93.a().l(fillH), 0.0F, 0.0F, outerPad,
                            outerPad, 3);

                    LanguageInfo lang2 = state.secondLanguage;
                    String lang2Name = lang2 != null ? TranslatorScreenKt.displayName(lang2) : null;
                    boolean f2Speaking = state.isSecondLanguageSpeaking;
                    boolean f2ActiveFromState = activeTarget == SpeakTarget.First;
                    boolean f2CaptionsEnabled = !state.secondLanguageHasCaptions;
                    boolean f2IncomingSpeaking = aistTarget == SpeakTarget.First;
                    long f2Dur = state.progressDurationMs;
                    long f2Start = state.progressStartMs;
                    // The second pane's values are computed through getters rather than fields,
                    // using the same expressions with First in place of Second.
                    boolean f2AistActive = state.getAistProgressTarget() != SpeakTarget.None;
                    boolean f2HasIncoming = state.isIncomingActive() || state.isConversationalMode();
                    boolean f2PendingForInvert = state.secondLanguagePending;
                    boolean f2EnabledAfterApproval = !state.isPendingApproval()
                            && (!state.isIncomingActive() || state.getAistProgressTarget() == SpeakTarget.First);
                    boolean f2Incoming = state.isIncomingActive();
                    boolean f2SessionReady = state.isSessionReady()
                            && (!state.isWaitingForStream() || state.getActiveSpeakTarget() != SpeakTarget.First);

                    composerImpl.Y(5004770);
                    boolean c3 = composerImpl.f(onL1);
                    Object d3 = composerImpl.N();
                    if (c3 || d3 == remember_key) {
                        // This wrapper also wraps onL1, with tag 11, and the onS2 wrapper below
                        // uses tag 12.
                        d3 = new CallbackLambda(onL1, 11, false);
                        composerImpl.i0(d3);
                    }
                    ih1 he3 = (ih1) d3;
                    composerImpl.s();

                    composerImpl.Y(5004770);
                    boolean c4 = composerImpl.f(onS2);
                    Object d4 = composerImpl.N();
                    if (c4 || d4 == remember_key) {
                        d4 = new CallbackLambda(onS2, 12, false);
                        composerImpl.i0(d4);
                    }
                    ih1 he4 = (ih1) d4;
                    composerImpl.s();

                    TranslatorScreenKt.LanguagePane(lang2Name, f2Speaking, f2ActiveFromState, fullScr,
                            onLang2, he3, onL2, null, inner2Fill, false, false,
                            false, false, false, f2CaptionsEnabled, f2IncomingSpeaking, f2Dur, f2Start,
                            onSpeakTgt, f2AistActive, f2HasIncoming, f2PendingForInvert, he4,
                            f2EnabledAfterApproval, f2Incoming, f2SessionReady, composer, 0, 13952);

                    composerImpl.r();
                    composerImpl.r();
                    composerImpl.s();
                }
                composerImpl.s();
            } else if (isLandscape) {
                composerImpl.Y(1106582726);
                TranslatorScreenKt.LandscapeLayout(state, isInverted, fullScr, onL1,
                        onL2, onS1, bottomBar, onSpeakTgt,
                        onS2, composer, 0);
                composerImpl.s();
            } else {
                // Stacked layout, for sizes that are neither two-pane nor landscape. It builds a
                // column with a.g(8) holding the lang1Name pane, an optional CenterAction, the
                // lang2Name pane and, in BottomLanguageButtons mode, a LanguageButtonsRow. In that
                // mode a CenterAction follows the column.
                composerImpl.Y(1107514555);
                TranslatorLayoutMode layout = state.layoutMode;
                LanguageInfo lang2 = state.secondLanguage;
                LanguageInfo lang1 = state.firstLanguage;
                TranslatorLayoutMode bottomButtonsMode = TranslatorLayoutMode.BottomLanguageButtons;
                boolean isBottomBtns = layout == bottomButtonsMode;
                // The plain negation of isBottomBtns, passed in one LanguagePane slot of each
                // pane.
                boolean isNotBottomBtns = layout != bottomButtonsMode;
                SpeakTarget second = SpeakTarget.Second;
                SpeakTarget first = SpeakTarget.First;
                String lang1Name = lang1 != null ? TranslatorScreenKt.displayName(lang1) : null;
                String lang2Name = lang2 != null ? TranslatorScreenKt.displayName(lang2) : null;
                boolean firstCaptions = state.firstLanguageHasCaptions;
                boolean secondCaptions = state.secondLanguageHasCaptions;
                boolean firstPending = state.firstLanguagePending;
                boolean secondPending = state.secondLanguagePending;

                be2 leftShift;
                // In BottomLanguageButtons mode, b.m adds 56 in its second value on top of the
                // insets modifier. Other modes use the insets modifier alone.
                if (isBottomBtns) {
                    composerImpl.Y(1108756260);
                    WeakHashMap insetsCache = yk4.u;
                    leftShift = androidx.compose.foundation.layout.b.m(androidx.compose.foundation.layout.q.a(contentModifier,
                            androidx.compose.foundation.layout.g.d(composer).f), 0.0F, 56, 0.0F, 0.0F, 13);
                    composerImpl.s();
                } else {
                    composerImpl.Y(1108922699);
                    WeakHashMap insetsCache = yk4.u;
                    leftShift = androidx.compose.foundation.layout.q.a(contentModifier,
                            androidx.compose.foundation.layout.g.d(composer).f);
                    composerImpl.s();
                }
                contentModifier.l(fillMaxSize);
                // The column modifier starts from fillMaxSize and appends leftShift, so the extra
                // 56 applies only in BottomLanguageButtons mode.
                be2 columnModifier = fillMaxSize.l(leftShift);
                androidx.compose.foundation.layout.h columnPolicy = v10.a(androidx.compose.foundation.layout.a.g(8),
                        columnAlignment, composer, 6);
                int columnHash = mq4.q(composer);
                gu2 columnParent = composerImpl.l();
                be2 columnModNode = androidx.compose.ui.b.c(composer, columnModifier);
                ih1 initColumn = androidx.compose.ui.node.d.b;
                composerImpl.b0();
                if (composerImpl.B()) {
                    composerImpl.k(initColumn);
                } else {
                    composerImpl.l0();
                }
                iq4.E(composer, androidx.compose.ui.node.d.e, columnPolicy);
                iq4.E(composer, androidx.compose.ui.node.d.d, columnParent);
                nh1 setColumnHash = androidx.compose.ui.node.d.f;
                if (composerImpl.B() || !mt1.n(composerImpl.N(), columnHash)) {
                    ComposeHelper.applyKeyHash(columnHash, composerImpl, columnHash, setColumnHash);
                }
                iq4.E(composer, androidx.compose.ui.node.d.c, columnModNode);

                float outerPad = 20;
                be2 leftPadded = androidx.compose.foundation.layout.b.m(androidx.compose.foundation.layout.b.f(w10.a()),
                        outerPad, outerPad, outerPad, 0.0F, 8);
                // The lang1Name pane takes its speaking flag from isSecondLanguageSpeaking,
                // whereas the two-pane layout's lang1Name pane uses isFirstLanguageSpeaking. The
                // active flag still comes from activeSpeakTarget == Second.
                boolean leftSpeaking = state.isSecondLanguageSpeaking;
                boolean leftActive = state.getActiveSpeakTarget() == second;
                boolean leftShowsCenterAction = !isBottomBtns;
                boolean leftCaptionsEnabled = !firstCaptions;
                // In BottomLanguageButtons mode the incoming-speaking and has-incoming flags are
                // forced false. The LanguageButtonsRow then receives aistProgressTarget and the
                // incoming flags unfiltered.
                boolean leftIncomingSpeaking = !isBottomBtns && state.getAistProgressTarget() == second;
                long noTime = 0L;
                // Unlike the two-pane layouts, progress values are zeroed unless
                // aistProgressTarget is Second for this pane. Example: target First with duration
                // 3000 gives 0 here and 3000 for the lang2Name pane.
                long leftDurMs = state.getAistProgressTarget() == second ? state.getProgressDurationMs() : 0L;
                long leftCountdownMs = state.getAistProgressTarget() == second ? state.getProgressStartMs() : 0L;
                boolean leftAistActive = state.getAistProgressTarget() != SpeakTarget.None;
                boolean leftHasIncoming = (state.isIncomingActive() || state.isConversationalMode()) && !isBottomBtns;
                boolean leftEnabledAfterApproval = !state.isPendingApproval()
                        && (!state.isIncomingActive() || state.getAistProgressTarget() == second);
                boolean leftIncoming = state.isIncomingActive();
                boolean leftSessionReady = state.isSessionReady()
                        && (!state.isWaitingForStream() || state.getActiveSpeakTarget() != second);

                composerImpl.Y(-1633490746);
                boolean leftChanged = composerImpl.f(onL1);
                Object leftLamObj = composerImpl.N();
                if (leftChanged || leftLamObj == remember_key) {
                    // The four stacked-pane wrappers use the two-argument constructor with the tag
                    // first. The other wrappers pass the callback, a tag and false.
                    leftLamObj = new CallbackLambda(13, onL1);
                    composerImpl.i0(leftLamObj);
                }
                ih1 leftLam = (ih1) leftLamObj;
                composerImpl.s();

                composerImpl.Y(-1633490746);
                boolean leftSpeakChanged = composerImpl.f(onS2);
                Object leftSpeakLamObj = composerImpl.N();
                if (leftSpeakChanged || leftSpeakLamObj == remember_key) {
                    leftSpeakLamObj = new CallbackLambda(14, onS2);
                    composerImpl.i0(leftSpeakLamObj);
                }
                ih1 leftSpeakLam = (ih1) leftSpeakLamObj;
                composerImpl.s();

                // The slots that are fixed false in the two-pane panes get isInverted, isInverted,
                // false, isNotBottomBtns and leftShowsCenterAction here. The display name also
                // appears twice, and onLang2 goes to this lang1Name pane.
                TranslatorScreenKt.LanguagePane(lang1Name, leftSpeaking, leftActive, fullScr,
                        onLang2, leftLam, onS1, lang1Name, leftPadded,
                        isInverted, isInverted, false, isNotBottomBtns, leftShowsCenterAction,
                        leftCaptionsEnabled, leftIncomingSpeaking, leftDurMs, leftCountdownMs, onSpeakTgt,
                        leftAistActive, leftHasIncoming, firstPending, leftSpeakLam, leftEnabledAfterApproval,
                        leftIncoming, leftSessionReady, composer, 0, 0);

                composerImpl.Y(1201951025);
                // A CenterAction between the panes appears only when layoutMode is not
                // BottomLanguageButtons. In that mode, the only CenterAction is the one built
                // after the column.
                if (!isBottomBtns) {
                    TranslatorScreenKt.CenterAction(bottomBar, false,
                            androidx.compose.foundation.layout.b.l(androidx.compose.foundation.layout.b.f(contentModifier),
                            12, 0.0F, 2), composer, 432, 0);
                }
                composerImpl.s();

                be2 rightPadded = androidx.compose.foundation.layout.b.m(androidx.compose.foundation.layout.b.f(w10.a()),
                        outerPad, 0.0F, outerPad, outerPad, 2);
                boolean rightSpeaking = state.isFirstLanguageSpeaking;
                boolean rightActive = state.getActiveSpeakTarget() == first;
                boolean rightCaptionsEnabled = !secondCaptions;
                boolean rightIncomingSpeaking = !isBottomBtns && state.getAistProgressTarget() == first;
                long rightDurMs = state.getAistProgressTarget() == first ? state.getProgressDurationMs() : 0L;
                // noTime is 0L, so this matches the zero case of rightDurMs.
                long rightCountdownMs = state.getAistProgressTarget() == first ? state.getProgressStartMs() : noTime;
                boolean rightAistActive = state.getAistProgressTarget() != SpeakTarget.None;
                boolean rightHasIncoming = (state.isIncomingActive() || state.isConversationalMode()) && !isBottomBtns;
                boolean rightEnabledAfterApproval = !state.isPendingApproval()
                        && (!state.isIncomingActive() || state.getAistProgressTarget() == first);
                boolean rightSessionReady = state.isSessionReady()
                        && (!state.isWaitingForStream() || state.getActiveSpeakTarget() != first);
                boolean rightIncoming = state.isIncomingActive();

                composerImpl.Y(-1633490746);
                boolean rightChanged = composerImpl.f(onL1);
                Object rightLamObj = composerImpl.N();
                if (rightChanged || rightLamObj == remember_key) {
                    rightLamObj = new CallbackLambda(15, onL1);
                    composerImpl.i0(rightLamObj);
                }
                ih1 rightLam = (ih1) rightLamObj;
                composerImpl.s();

                composerImpl.Y(-1633490746);
                boolean rightSpeakChanged = composerImpl.f(onS2);
                Object rightSpeakLamObj = composerImpl.N();
                if (rightSpeakChanged || rightSpeakLamObj == remember_key) {
                    rightSpeakLamObj = new CallbackLambda(16, onS2);
                    composerImpl.i0(rightSpeakLamObj);
                }
                ih1 rightSpeakLam = (ih1) rightSpeakLamObj;
                composerImpl.s();

                // The lang2Name pane fixes the two isInverted slots and the centre-action slot to
                // false, so in the stacked layout only the lang1Name pane reacts to isInverted.
                TranslatorScreenKt.LanguagePane(lang2Name, rightSpeaking, rightActive, fullScr,
                        onLang1, rightLam, onL2, lang2Name, rightPadded,
                        false, false, false, isNotBottomBtns, false,
                        rightCaptionsEnabled, rightIncomingSpeaking, rightDurMs, rightCountdownMs, onSpeakTgt,
                        rightAistActive, rightHasIncoming, secondPending, rightSpeakLam, rightEnabledAfterApproval,
                        rightIncoming, rightSessionReady, composer, 0, 9728);

                composerImpl.Y(1202035920);
                // Built only in BottomLanguageButtons mode. It receives the raw activeSpeakTarget,
                // aistProgressTarget, progress values and readiness flags, with no per-side
                // filtering done here.
                if (isBottomBtns) {
                    String bottomFirstName = lang1 != null ? TranslatorScreenKt.displayName(lang1) : null;
                    String bottomSecondName = lang2 != null ? TranslatorScreenKt.displayName(lang2) : null;
                    SpeakTarget bottomActiveTarget = state.getActiveSpeakTarget();
                    boolean bottomSessionReady = state.isSessionReady();
                    boolean bottomWaitingForStream = state.isWaitingForStream();
                    SpeakTarget bottomAistTarget = state.getAistProgressTarget();
                    long bottomDurMs = state.getProgressDurationMs();
                    long bottomStartMs = state.getProgressStartMs();
                    boolean bottomHasIncoming = state.isIncomingActive() || state.isConversationalMode();
                    boolean bottomSecondPending = state.secondLanguagePending;
                    boolean bottomFirstPending = state.firstLanguagePending;
                    boolean bottomNotPendingApproval = !state.isPendingApproval();
                    boolean bottomIncoming = state.isIncomingActive();
                    be2 bottomButtonsPadded = androidx.compose.foundation.layout.b.m(contentModifier, outerPad, 0.0F,
                            outerPad, outerPad, 2);

                    composerImpl.Y(5004770);
                    boolean bottomChanged = composerImpl.f(onL1);
                    Object bottomLamObj = composerImpl.N();
                    if (bottomChanged || bottomLamObj == remember_key) {
                        bottomLamObj = new CallbackLambda(onL1, 17, false);
                        composerImpl.i0(bottomLamObj);
                    }
                    ih1 bottomLam = (ih1) bottomLamObj;
                    composerImpl.s();

                    composerImpl.Y(5004770);
                    // Both row wrappers wrap onL1. They differ only in tag, 17 versus 18.
                    boolean bottomSecondChanged = composerImpl.f(onL1);
                    Object bottomSecondLamObj = composerImpl.N();
                    if (bottomSecondChanged || bottomSecondLamObj == remember_key) {
                        bottomSecondLamObj = new CallbackLambda(onL1, 18, false);
                        composerImpl.i0(bottomSecondLamObj);
                    }
                    ih1 bottomSecondLam = (ih1) bottomSecondLamObj;
                    composerImpl.s();

                    TranslatorScreenKt.LanguageButtonsRow(bottomFirstName, bottomSecondName, bottomActiveTarget,
                            bottomLam, bottomSecondLam, bottomButtonsPadded, bottomSessionReady, bottomAistTarget,
                            bottomDurMs, bottomStartMs, onSpeakTgt, bottomHasIncoming, bottomSecondPending,
                            bottomFirstPending, onS2, bottomNotPendingApproval, bottomIncoming,
                            bottomWaitingForStream, composer, 196608);
                }
                composerImpl.s();
                composerImpl.r();

                // Built last, after the LanguageButtonsRow and the r() call, using insets.c with
                // et0.n.
                if (isBottomBtns) {
                    TranslatorScreenKt.CenterAction(bottomBar, false, insets.c(contentModifier, et0.n), composer, 0, 2);
                }
                composerImpl.s();
            }
            composerImpl.r();
        }
        return ia4.a;
    }
}
