/*
 * Builds a table indexed by ModalBottomSheetValue ordinal that a switch statement uses to map
 * those enum constants to case numbers.
 */
package app.core;

import androidx.compose.material.ModalBottomSheetValue;

// Switch table over ModalBottomSheetValue ordinals
public abstract class ModalBottomSheetValueMapping {
    public static final int[] $SwitchMap$androidx$compose$material$ModalBottomSheetValue;

    static {
        int[] mapping = new int[ModalBottomSheetValue.values().length];
        try {
            // Only ordinal 0 is mapped, to case 1. Every other ordinal stays 0, which matches no
            // case.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$material$ModalBottomSheetValue = mapping;
    }
}
