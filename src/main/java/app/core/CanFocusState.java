/*
 * Keeps one focusability flag in a static field, so every instance, INSTANCE included, shares it;
 * reading before any setCanFocus call throws the exception built by StringUtils.illegalState.
 */
package app.core;

public final class CanFocusState implements CanFocusProperty {
    public static final CanFocusState INSTANCE = new CanFocusState();
    public static Boolean focusable;

    @Override
    public boolean getCanFocus() {
        Boolean value = focusable;
        if (value != null) {
            return value.booleanValue();
        }
        throw StringUtils.illegalState("canFocus is read before it is written");
    }

    @Override
    public void setCanFocus(boolean canFocus) {
        focusable = Boolean.valueOf(canFocus);
    }
}
