/*
 * Builds, once when the class is initialized, three tables indexed by enum ordinal, each slot
 * holding a small branch number, with zero meaning no entry. Each store sits in its own try block,
 * so a NoSuchFieldError skips just that slot and initialization carries on. Only that error is
 * caught, so every index used must stay below the matching values() length.
 */
package com.lorvotix.seltarix.main.roles.speaker;

import com.lorvotix.seltarix.main.LanguageUpdateState;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;

public abstract class LanguageUpdateStateMap {
    /**
     * Index it with a PermissionRequest ordinal; the stored array's length equals
     * PermissionRequest.values().length.
     */
    public static final int[] $SwitchMap$com$lorvotix$seltarix$main$LanguageUpdateState;

    static {
        int[] languageStates = new int[LanguageUpdateState.values().length];
        try {
            languageStates[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LanguageUpdateState state = LanguageUpdateState.CAPTIONING;
            languageStates[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LanguageUpdateState state = LanguageUpdateState.CAPTIONING;
            languageStates[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LanguageUpdateState state = LanguageUpdateState.CAPTIONING;
            languageStates[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            LanguageUpdateState state = LanguageUpdateState.CAPTIONING;
            languageStates[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            LanguageUpdateState state = LanguageUpdateState.CAPTIONING;
            languageStates[5] = 6;
        } catch (NoSuchFieldError e) {}
        int[] muteStates = new int[ButtonMute.MuteState.values().length];
        try {
            muteStates[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonMute.MuteState state = ButtonMute.MuteState.UnMuted;
            muteStates[0] = 2;
        } catch (NoSuchFieldError e) {}
        // Ordinals 1, 2 and 3 map to 1, 2 and 3, and ordinal 0 maps to 4; for example, a request
        // whose ordinal is 0 reads 4 from the table.
        int[] permissionRequests = new int[FragmentSpeaker.PermissionRequest.values().length];
        try {
            permissionRequests[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FragmentSpeaker.PermissionRequest request = FragmentSpeaker.PermissionRequest.Connect;
            permissionRequests[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FragmentSpeaker.PermissionRequest request = FragmentSpeaker.PermissionRequest.Connect;
            permissionRequests[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FragmentSpeaker.PermissionRequest request = FragmentSpeaker.PermissionRequest.Connect;
            permissionRequests[0] = 4;
        } catch (NoSuchFieldError e) {}
        // Only the permission request mapping is stored in the field.
        $SwitchMap$com$lorvotix$seltarix$main$LanguageUpdateState = permissionRequests;
    }
}
