/*
 * Float animation property that drives one slot, chosen by index, of a ClipDrawableBase's values
 * array. Writing a new value stores it in that slot. It then recomputes a padding from the
 * drawable's current size for the MaterialButton held by the drawable's sizeCallback, and
 * invalidates the drawable. Reading returns the slot.
 */
package app.core;

import com.google.android.material.button.MaterialButton;

public final class ButtonIconProperty extends FloatValueProperty {
    public final int index;

    public ButtonIconProperty(int index) {
        this.index = index;
    }

    @Override
    public final void setProgress(Object obj, float value) {
        ClipDrawableBase drawable = (ClipDrawableBase) obj;
        float[] values = drawable.values;
        // With no values array, setProgress does nothing and getProgress yields 0.
        if (values != null) {
            int index = this.index;
            if (values[index] != value) {
                values[index] = value;
                AudioCallbackWrapper audioCallbackWrapper = drawable.sizeCallback;
                if (audioCallbackWrapper != null) {
                    float size = drawable.getCurrentSize();
                    MaterialButton materialButton = (MaterialButton) audioCallbackWrapper.target;
                    int padding = (int) (size * 0.11f);
                    if (materialButton.I != padding) {
                        materialButton.I = padding;
                        materialButton.j();
                        materialButton.invalidate();
                    }
                }
                drawable.invalidateSelf();
            }
        }
    }

    @Override
    public final float getProgress(Object obj) {
        float[] values = ((ClipDrawableBase) obj).values;
        return values != null ? values[this.index] : 0f;
    }
}
