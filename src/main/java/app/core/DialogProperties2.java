/*
 * Computes a window flag value from focusability, secure policy and clipping, and records whether
 * the secure policy is inherited. Equality and hashing cover the flags plus the three settings
 * that are always true.
 */
package app.core;

import androidx.compose.ui.window.SecureFlagPolicy;

public final class DialogProperties2 {
    public final int flags;
    public final boolean inheritSecurePolicy;
    public final boolean dismissOnBackPress = true;
    public final boolean dismissOnClickOutside = true;
    public final boolean usePlatformDefaultWidth = true;

    public DialogProperties2(boolean focusable, SecureFlagPolicy secureFlagPolicy, boolean clippingEnabled) {
        // value unused; the read triggers the class's static initialisation
        LocalHolder localHolder = androidx.compose.ui.window.d.a;
        // The non-focusable base adds bit 8; SecureOn ORs in 8192 and disabled clipping ORs in
        // 512. So non-focusable, SecureOn and unclipped gives 270856.
        int i = focusable ? 262144 : 262152;
        if (secureFlagPolicy == SecureFlagPolicy.SecureOn) {
            i |= 8192;
        }
        // Inherit sets no flag bit; only this field records it, while SecureOff leaves both
        // unchanged.
        this.inheritSecurePolicy = secureFlagPolicy == SecureFlagPolicy.Inherit;
        this.flags = clippingEnabled ? i : i | 512;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialogProperties2)) {
            return false;
        }
        DialogProperties2 dialogProperties2 = (DialogProperties2) obj;
        return this.flags == dialogProperties2.flags && this.inheritSecurePolicy == dialogProperties2.inheritSecurePolicy && this.dismissOnBackPress == dialogProperties2.dismissOnBackPress && this.dismissOnClickOutside == dialogProperties2.dismissOnClickOutside && this.usePlatformDefaultWidth == dialogProperties2.usePlatformDefaultWidth;
    }

    @Override
    public final int hashCode() {
        // The constant term is the same for every instance, so hashes agree whenever equals
        // compares all five fields as equal.
        return Boolean.hashCode(false) + HashHelper.combine(HashHelper.combine(HashHelper.combine(HashHelper.combine(this.flags * 31, 31, this.inheritSecurePolicy), 31, this.dismissOnBackPress), 31, this.dismissOnClickOutside), 31, this.usePlatformDefaultWidth);
    }
}
