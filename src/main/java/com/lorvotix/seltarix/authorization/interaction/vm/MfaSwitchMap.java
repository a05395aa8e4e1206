/*
 * Builds switch lookup tables that turn enum ordinals into the case numbers that switch statements
 * use; the Scenario.MfaStep table is published through the public static array. Each entry is
 * written in its own try block, so a NoSuchFieldError for one constant skips only that entry and
 * leaves the others set.
 */
package com.lorvotix.seltarix.authorization.interaction.vm;

import com.lorvotix.seltarix.authorization.data.MFA;

public abstract class MfaSwitchMap {
    public static final int[] $SwitchMap$com$lorvotix$seltarix$authorization$interaction$vm$Scenario$MfaStep;

    // Maps enum ordinals to the case indices used by switches over these enums.
    static {
        // The array is sized from the current enum, and any slot left unwritten stays 0, which
        // matches no case.
        int[] mfaSteps = new int[Scenario.MfaStep.values().length];
        try {
            // MfaStep ordinal 0 maps to case 1 and ordinal 1 maps to case 2.
            mfaSteps[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Scenario.MfaStep step = Scenario.MfaStep.RequestCode;
            mfaSteps[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$lorvotix$seltarix$authorization$interaction$vm$Scenario$MfaStep = mfaSteps;
        int[] mfaTypes = new int[MFA.values().length];
        try {
            mfaTypes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MFA mfa = MFA.NONE;
            mfaTypes[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            MFA mfa = MFA.NONE;
            mfaTypes[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            MFA mfa = MFA.NONE;
            mfaTypes[0] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
