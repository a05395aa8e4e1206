/*
 * Holds translator screen state in final fields: two languages with their selectable and caption
 * flags, pending picks, a search query, speak and progress targets with millisecond timings, and
 * flags for consecutive playback and modes. The static copy builds a new snapshot and takes each
 * field either from an old snapshot or from an argument, chosen by a bitmask. equals, hashCode and
 * toString follow the Kotlin data-class pattern. hashCode and toString also take in a constant
 * false for a settings-sheet flag that has no field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.translator.SelectionStep;
import com.lorvotix.seltarix.main.roles.translator.SpeakTarget;
import com.lorvotix.seltarix.main.roles.translator.TranslatorLayoutMode;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState;

public final class NavigatorHandle {

    public final boolean consecutiveFirstAudioEnabled;
    public final boolean consecutiveIsPlaying;
    public final boolean consecutiveSecondAudioEnabled;
    /**
     * These millisecond values are compared exactly in equals, and hashCode takes each in through
     * Long.hashCode.
     */
    public final long aistProgressDurationMs;
    public final long aistProgressStartTimeMs;
    public final long consecutiveBufferedDurationMs;
    /**
     * Never null, because both the constructor and copy reject null; equals compares it by
     * reference.
     */
    public final SpeakTarget activeSpeakTarget;
    /**
     * Nullable, like secondLanguage and both pending languages: equals compares them with the
     * null-safe areEqual, and hashCode counts a null as 0.
     */
    public final LanguageInfo firstLanguage;
    public final LanguageInfo secondLanguage;
    public final LanguageInfo pendingLanguage1;
    public final LanguageInfo pendingLanguage2;
    /**
     * Null-checked in the constructor and in copy, like consecutiveState, layoutMode and
     * selectionStep; equals compares all of them by reference.
     */
    public final SpeakTarget aistProgressTarget;
    /**
     * The constructor lets a null through, but copy rejects one, and equals and hashCode call
     * methods on it, so they need it to be non-null on this instance.
     */
    public final String searchQuery;
    public final ConsecutiveState consecutiveState;
    public final TranslatorLayoutMode layoutMode;
    public final SelectionStep selectionStep;
    public final boolean firstLanguageSelectable;
    public final boolean secondLanguageSelectable;
    public final boolean hasRequestedInitialPicker;
    public final boolean isConversationalMode;
    public final boolean firstLanguageHasCaptions;
    public final boolean secondLanguageHasCaptions;
    public final boolean isConsecutiveMode;
    public final boolean isCaptionsOnly;
    public final boolean isSelectionComplete;
    public final boolean isWaitingForStream;
    public final boolean isSessionReady;

    public NavigatorHandle(LanguageInfo firstLanguage, LanguageInfo secondLanguage,
            boolean firstLanguageSelectable, boolean secondLanguageSelectable,
            SpeakTarget activeSpeakTarget, boolean hasRequestedInitialPicker,
            TranslatorLayoutMode layoutMode, SelectionStep selectionStep, LanguageInfo pendingLanguage1,
            LanguageInfo pendingLanguage2, String searchQuery, boolean isSelectionComplete,
            boolean firstLanguageHasCaptions,
            boolean secondLanguageHasCaptions, SpeakTarget aistProgressTarget,
            long aistProgressDurationMs, long aistProgressStartTimeMs,
            ConsecutiveState consecutiveState,
            long consecutiveBufferedDurationMs, boolean consecutiveIsPlaying,
            boolean isConsecutiveMode,
            boolean isConversationalMode,
            boolean isCaptionsOnly,
            boolean consecutiveFirstAudioEnabled,
            boolean consecutiveSecondAudioEnabled,
            boolean isSessionReady,
            boolean isWaitingForStream) {
        // These five are the only null checks, so both languages, both pending languages and
        // searchQuery may arrive as null.
        Intrinsics.checkNotNullParameter(activeSpeakTarget, "activeSpeakTarget");
        Intrinsics.checkNotNullParameter(layoutMode, "layoutMode");
        Intrinsics.checkNotNullParameter(selectionStep, "selectionStep");
        Intrinsics.checkNotNullParameter(aistProgressTarget, "aistProgressTarget");
        Intrinsics.checkNotNullParameter(consecutiveState, "consecutiveState");

        this.firstLanguage = firstLanguage;
        this.secondLanguage = secondLanguage;
        this.firstLanguageSelectable = firstLanguageSelectable;
        this.secondLanguageSelectable = secondLanguageSelectable;
        this.activeSpeakTarget = activeSpeakTarget;
        this.hasRequestedInitialPicker = hasRequestedInitialPicker;
        this.layoutMode = layoutMode;
        this.selectionStep = selectionStep;
        this.pendingLanguage1 = pendingLanguage1;
        this.pendingLanguage2 = pendingLanguage2;
        this.searchQuery = searchQuery;
        this.isSelectionComplete = isSelectionComplete;
        this.firstLanguageHasCaptions = firstLanguageHasCaptions;
        this.secondLanguageHasCaptions = secondLanguageHasCaptions;
        this.aistProgressTarget = aistProgressTarget;
        this.aistProgressDurationMs = aistProgressDurationMs;
        this.aistProgressStartTimeMs = aistProgressStartTimeMs;
        this.consecutiveState = consecutiveState;
        this.consecutiveBufferedDurationMs = consecutiveBufferedDurationMs;
        this.consecutiveIsPlaying = consecutiveIsPlaying;
        this.isConsecutiveMode = isConsecutiveMode;
        this.isConversationalMode = isConversationalMode;
        this.isCaptionsOnly = isCaptionsOnly;
        this.consecutiveFirstAudioEnabled = consecutiveFirstAudioEnabled;
        this.consecutiveSecondAudioEnabled = consecutiveSecondAudioEnabled;
        this.isSessionReady = isSessionReady;
        this.isWaitingForStream = isWaitingForStream;
    }

    /**
     * Each field of the result comes from state when its bit in changed is set, and from the
     * matching argument otherwise. For example, changed = 0x11 takes firstLanguage and
     * activeSpeakTarget from state and all other fields from the arguments, while
     * hasRequestedInitialPicker and both caption flags become true.
     */
    public static NavigatorHandle copy(NavigatorHandle state, LanguageInfo firstLanguage,
            LanguageInfo secondLanguage, boolean firstLanguageSelectable,
            boolean secondLanguageSelectable,
            SpeakTarget activeSpeakTarget, TranslatorLayoutMode layoutMode,
            SelectionStep selectionStep, LanguageInfo pendingLanguage1, LanguageInfo pendingLanguage2,
            String searchQuery, boolean isSelectionComplete, SpeakTarget aistProgressTarget,
            long aistProgressDurationMs, long aistProgressStartTimeMs,
            ConsecutiveState consecutiveState,
            long consecutiveBufferedDurationMs, boolean consecutiveIsPlaying,
            boolean isConsecutiveMode,
            boolean isConversationalMode,
            boolean isCaptionsOnly,
            boolean consecutiveFirstAudioEnabled,
            boolean consecutiveSecondAudioEnabled,
            boolean isSessionReady,
            boolean isWaitingForStream,
            int changed) {
        // A set bit in changed takes the matching value from state instead of the argument.
        LanguageInfo newFirstLanguage = (changed & 0x1) != 0 ? state.firstLanguage : firstLanguage;
        LanguageInfo newSecondLanguage = (changed & 0x2) != 0 ? state.secondLanguage : secondLanguage;
        boolean newFirstLanguageSelectable = (changed & 0x4) != 0 ? state.firstLanguageSelectable : firstLanguageSelectable;
        boolean newSecondLanguageSelectable = (changed & 0x8) != 0 ? state.secondLanguageSelectable : secondLanguageSelectable;
        SpeakTarget newActiveSpeakTarget = (changed & 0x10) != 0 ? state.activeSpeakTarget : activeSpeakTarget;
        // copy has no parameter for this flag, so a clear bit 0x20 yields true instead of a
        // caller's value.
        boolean newHasRequestedInitialPicker = (changed & 0x20) != 0 ? state.hasRequestedInitialPicker : true;
        TranslatorLayoutMode newLayoutMode = (changed & 0x40) != 0 ? state.layoutMode : layoutMode;
        SelectionStep newSelectionStep = (changed & 0x80) != 0 ? state.selectionStep : selectionStep;
        LanguageInfo newPendingLanguage1 = (changed & 0x100) != 0 ? state.pendingLanguage1 : pendingLanguage1;
        LanguageInfo newPendingLanguage2 = (changed & 0x200) != 0 ? state.pendingLanguage2 : pendingLanguage2;
        String newSearchQuery = (changed & 0x400) != 0 ? state.searchQuery : searchQuery;
        // Bit 0x1000, between 0x800 and 0x2000, is read for no field, so setting it changes
        // nothing.
        boolean newIsSelectionComplete = (changed & 0x800) != 0 ? state.isSelectionComplete : isSelectionComplete;
        // Like hasRequestedInitialPicker, both caption flags have no parameter and become true
        // unless bits 0x2000 and 0x4000 keep the old values.
        boolean newFirstLanguageHasCaptions = (changed & 0x2000) != 0 ? state.firstLanguageHasCaptions : true;
        boolean newSecondLanguageHasCaptions = (changed & 0x4000) != 0 ? state.secondLanguageHasCaptions : true;
        SpeakTarget newAistProgressTarget = (changed & 0x8000) != 0 ? state.aistProgressTarget : aistProgressTarget;
        long newAistProgressDurationMs = (changed & 0x10000) != 0 ? state.aistProgressDurationMs : aistProgressDurationMs;
        long newAistProgressStartTimeMs = (changed & 0x20000) != 0 ? state.aistProgressStartTimeMs : aistProgressStartTimeMs;
        ConsecutiveState newConsecutiveState = (changed & 0x40000) != 0 ? state.consecutiveState : consecutiveState;
        long newConsecutiveBufferedDurationMs = (changed & 0x80000) != 0 ? state.consecutiveBufferedDurationMs : consecutiveBufferedDurationMs;
        boolean newConsecutiveIsPlaying = (changed & 0x100000) != 0 ? state.consecutiveIsPlaying : consecutiveIsPlaying;
        boolean newIsConsecutiveMode = (changed & 0x200000) != 0 ? state.isConsecutiveMode : isConsecutiveMode;
        boolean newIsConversationalMode = (changed & 0x400000) != 0 ? state.isConversationalMode : isConversationalMode;
        boolean newIsCaptionsOnly = (changed & 0x800000) != 0 ? state.isCaptionsOnly : isCaptionsOnly;
        boolean newConsecutiveFirstAudioEnabled = (changed & 0x1000000) != 0 ? state.consecutiveFirstAudioEnabled : consecutiveFirstAudioEnabled;
        boolean newConsecutiveSecondAudioEnabled = (changed & 0x2000000) != 0 ? state.consecutiveSecondAudioEnabled : consecutiveSecondAudioEnabled;
        boolean newIsSessionReady = (changed & 0x4000000) != 0 ? state.isSessionReady : isSessionReady;
        boolean newIsWaitingForStream = (changed & 0x8000000) != 0 ? state.isWaitingForStream : isWaitingForStream;
        // These checks run on the chosen values, so a null argument whose bit is set never reaches
        // them. searchQuery is checked here even though the constructor does not check it.
        Intrinsics.checkNotNullParameter(newActiveSpeakTarget, "activeSpeakTarget");
        Intrinsics.checkNotNullParameter(newLayoutMode, "layoutMode");
        Intrinsics.checkNotNullParameter(newSelectionStep, "selectionStep");
        Intrinsics.checkNotNullParameter(newSearchQuery, "searchQuery");
        Intrinsics.checkNotNullParameter(newAistProgressTarget, "aistProgressTarget");
        Intrinsics.checkNotNullParameter(newConsecutiveState, "consecutiveState");
        // The arguments follow the constructor's order, which differs from the field declaration
        // order. Swapping two adjacent booleans or longs would still compile, so keep the order
        // exact.
        return new NavigatorHandle(
                newFirstLanguage,
                newSecondLanguage,
                newFirstLanguageSelectable,
                newSecondLanguageSelectable,
                newActiveSpeakTarget,
                newHasRequestedInitialPicker,
                newLayoutMode,
                newSelectionStep,
                newPendingLanguage1,
                newPendingLanguage2,
                newSearchQuery,
                newIsSelectionComplete,
                newFirstLanguageHasCaptions,
                newSecondLanguageHasCaptions,
                newAistProgressTarget,
                newAistProgressDurationMs,
                newAistProgressStartTimeMs,
                newConsecutiveState,
                newConsecutiveBufferedDurationMs,
                newConsecutiveIsPlaying,
                newIsConsecutiveMode,
                newIsConversationalMode,
                newIsCaptionsOnly,
                newConsecutiveFirstAudioEnabled,
                newConsecutiveSecondAudioEnabled,
                newIsSessionReady,
                newIsWaitingForStream
        );
    }

    public final SpeakTarget getActiveSpeakTarget() {
        return activeSpeakTarget;
    }

    public final long getAistProgressDurationMs() {
        return aistProgressDurationMs;
    }

    public final long getAistProgressStartTimeMs() {
        return aistProgressStartTimeMs;
    }

    public final SpeakTarget getAistProgressTarget() {
        return aistProgressTarget;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigatorHandle)) {
            return false;
        }
        NavigatorHandle that = (NavigatorHandle) other;
        // Compares the fields in constructor order and stops at the first mismatch. Nullable
        // languages go through areEqual, the five checked reference fields through ==, and
        // searchQuery through String.equals.
        return Intrinsics.areEqual(firstLanguage, that.firstLanguage)
                && Intrinsics.areEqual(secondLanguage, that.secondLanguage)
                && firstLanguageSelectable == that.firstLanguageSelectable
                && secondLanguageSelectable == that.secondLanguageSelectable
                && activeSpeakTarget == that.activeSpeakTarget
                && hasRequestedInitialPicker == that.hasRequestedInitialPicker
                && layoutMode == that.layoutMode
                && selectionStep == that.selectionStep
                && Intrinsics.areEqual(pendingLanguage1, that.pendingLanguage1)
                && Intrinsics.areEqual(pendingLanguage2, that.pendingLanguage2)
                && searchQuery.equals(that.searchQuery)
                && isSelectionComplete == that.isSelectionComplete
                && firstLanguageHasCaptions == that.firstLanguageHasCaptions
                && secondLanguageHasCaptions == that.secondLanguageHasCaptions
                && aistProgressTarget == that.aistProgressTarget
                && aistProgressDurationMs == that.aistProgressDurationMs
                && aistProgressStartTimeMs == that.aistProgressStartTimeMs
                && consecutiveState == that.consecutiveState
                && consecutiveBufferedDurationMs == that.consecutiveBufferedDurationMs
                && consecutiveIsPlaying == that.consecutiveIsPlaying
                && isConsecutiveMode == that.isConsecutiveMode
                && isConversationalMode == that.isConversationalMode
                && isCaptionsOnly == that.isCaptionsOnly
                && consecutiveFirstAudioEnabled == that.consecutiveFirstAudioEnabled
                && consecutiveSecondAudioEnabled == that.consecutiveSecondAudioEnabled
                && isSessionReady == that.isSessionReady
                && isWaitingForStream == that.isWaitingForStream;
    }

    public final boolean isCaptionsOnly() {
        return isCaptionsOnly;
    }

    public final boolean isConsecutiveMode() {
        return isConsecutiveMode;
    }

    public final boolean isConversationalMode() {
        return isConversationalMode;
    }

    @Override
    public final int hashCode() {
        LanguageInfo first = this.firstLanguage;
        // The hash starts from the first language's hash, or 0 for null. Each later field adds its
        // hash and multiplies by 31, and int overflow wraps silently. With both languages null,
        // the selectable flags true then false give (0+1231)*31 = 38161, then (38161+1237)*31 =
        // 1221338.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        LanguageInfo second = this.secondLanguage;
        int withSelectable = combineBoolean(
                combineBoolean((result + (second == null ? 0 : second.hashCode())) * 31, 31,
                        firstLanguageSelectable),
                31, secondLanguageSelectable);
        int withPicker = combineBoolean((activeSpeakTarget.hashCode() + withSelectable) * 31, 31,
                hasRequestedInitialPicker);
        int withLayout = (layoutMode.hashCode() + withPicker) * 31;
        int withStep = (selectionStep.hashCode() + withLayout) * 31;
        LanguageInfo pending1 = this.pendingLanguage1;
        int withPending1 = (withStep + (pending1 == null ? 0 : pending1.hashCode())) * 31;
        LanguageInfo pending2 = this.pendingLanguage2;
        // Pending languages add 0 when null, just as the leading languages do.
        int withPending2 = (withPending1 + (pending2 == null ? 0 : pending2.hashCode())) * 31;
        // The constant false stands for the settings sheet visibility.
        int withCaptions = combineBoolean(combineBoolean(combineBoolean(
                combineBoolean(combineString(searchQuery, withPending2, 31), 31,
                        isSelectionComplete),
                31, false), 31, firstLanguageHasCaptions), 31, secondLanguageHasCaptions);
        int withTarget = (aistProgressTarget.hashCode() + withCaptions) * 31;
        // Long.hashCode is (int)(v ^ (v >>> 32)), so a duration of 5000 ms adds 5000 before the
        // multiply by 31.
        int withDuration = combineLong(aistProgressDurationMs, withTarget, 31);
        int withStart = combineLong(aistProgressStartTimeMs, withDuration, 31);
        int withConsecutiveState = (consecutiveState.hashCode() + withStart) * 31;
        int withFlags = combineBoolean(combineBoolean(combineBoolean(
                combineBoolean(combineBoolean(combineBoolean(
                        combineBoolean(
                                combineLong(consecutiveBufferedDurationMs, withConsecutiveState, 31),
                                31, consecutiveIsPlaying),
                        31, isConsecutiveMode), 31, isConversationalMode), 31, isCaptionsOnly), 31,
                consecutiveFirstAudioEnabled), 31, consecutiveSecondAudioEnabled), 31, isSessionReady);
        // The last field is added without a trailing multiply: true adds 1231 and false adds 1237.
        return Boolean.hashCode(isWaitingForStream) + withFlags;
    }

    public final boolean isSessionReady() {
        return isSessionReady;
    }

    public final boolean isWaitingForStream() {
        return isWaitingForStream;
    }

    @Override
    public final String toString() {
        // The label TranslatorUiState comes first, then the fields in constructor order. The
        // literal isSettingsSheetVisible=false sits between isSelectionComplete and
        // firstLanguageHasCaptions, the same slot where hashCode folds in its constant false.
        StringBuilder builder = new StringBuilder("TranslatorUiState(firstLanguage=");
        builder.append(firstLanguage);
        builder.append(", secondLanguage=");
        builder.append(secondLanguage);
        builder.append(", firstLanguageSelectable=");
        builder.append(firstLanguageSelectable);
        builder.append(", secondLanguageSelectable=");
        builder.append(secondLanguageSelectable);
        builder.append(", activeSpeakTarget=");
        builder.append(activeSpeakTarget);
        builder.append(", hasRequestedInitialPicker=");
        builder.append(hasRequestedInitialPicker);
        builder.append(", layoutMode=");
        builder.append(layoutMode);
        builder.append(", selectionStep=");
        builder.append(selectionStep);
        builder.append(", pendingLanguage1=");
        builder.append(pendingLanguage1);
        builder.append(", pendingLanguage2=");
        builder.append(pendingLanguage2);
        builder.append(", searchQuery=");
        builder.append(searchQuery);
        builder.append(", isSelectionComplete=");
        builder.append(isSelectionComplete);
        builder.append(", isSettingsSheetVisible=false, firstLanguageHasCaptions=");
        builder.append(firstLanguageHasCaptions);
        builder.append(", secondLanguageHasCaptions=");
        builder.append(secondLanguageHasCaptions);
        builder.append(", aistProgressTarget=");
        builder.append(aistProgressTarget);
        builder.append(", aistProgressDurationMs=");
        builder.append(aistProgressDurationMs);
        // appendLong writes the start-time label, its value and the consecutiveState label in one
        // step, and the chain below then continues with consecutiveState's value.
        appendLong(builder, ", aistProgressStartTimeMs=", aistProgressStartTimeMs, ", consecutiveState=");
        return builder.append(consecutiveState).append(", consecutiveBufferedDurationMs=")
                .append(consecutiveBufferedDurationMs).append(", consecutiveIsPlaying=")
                .append(consecutiveIsPlaying).append(", isConsecutiveMode=").append(isConsecutiveMode)
                .append(", isConversationalMode=").append(isConversationalMode)
                .append(", isCaptionsOnly=").append(isCaptionsOnly).append(", consecutiveFirstAudioEnabled=")
                .append(consecutiveFirstAudioEnabled).append(", consecutiveSecondAudioEnabled=")
                .append(consecutiveSecondAudioEnabled).append(", isSessionReady=").append(isSessionReady)
                .append(", isWaitingForStream=").append(isWaitingForStream).append(")").toString();
    }

    // Kotlin's data-class hash and toString steps (the shared helpers HashCombiner/DataClassSupport,
    // not yet in app/core), inlined here.
    private static int combineBoolean(int hash, int multiplier, boolean value) {
        // Example: a hash of 10 with value true gives (10 + 1231) * 31 = 38471.
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    private static int combineString(String value, int hash, int multiplier) {
        // This calls value.hashCode(), so value must not be null.
        return (hash + value.hashCode()) * multiplier;
    }

    private static int combineLong(long value, int hash, int multiplier) {
        // Long.hashCode mixes the high and low 32 bits, so values beyond the int range still
        // change the result.
        return (hash + Long.hashCode(value)) * multiplier;
    }

    private static void appendLong(StringBuilder builder, String before, long value, String after) {
        // Appends before, then the long in decimal, then after, in that order.
        builder.append(before).append(value).append(after);
    }
}
