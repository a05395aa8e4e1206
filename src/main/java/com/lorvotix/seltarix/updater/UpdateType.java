/*
 * Update modes, each holding an int value: Flexible is 0, Immediate is 1.
 */
package com.lorvotix.seltarix.updater;

public enum UpdateType {
    Flexible(0),
    Immediate(1);

    public final int value;

    UpdateType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
