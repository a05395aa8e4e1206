/*
 * Dialog configuration value built only from defaults: it dismisses on back press and on outside
 * click, inherits the secure flag policy, uses the platform default width and fits decor to system
 * windows. Equality and hashing cover the five behaviour fields, not the test tag.
 */
package app.core;

import androidx.compose.ui.window.SecureFlagPolicy;

public final class DialogProperties {

    public final SecureFlagPolicy securePolicy;

    public final String testTag;

    public final boolean dismissOnBackPress;

    public final boolean dismissOnClickOutside;

    public final boolean usePlatformDefaultWidth;

    public final boolean decorFitsSystemWindows;

    public DialogProperties() {
        SecureFlagPolicy policy = SecureFlagPolicy.Inherit;
        this.dismissOnBackPress = true;
        this.dismissOnClickOutside = true;
        this.securePolicy = policy;
        this.usePlatformDefaultWidth = true;
        this.decorFitsSystemWindows = true;
        this.testTag = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialogProperties)) {
            return false;
        }
        DialogProperties dialogProperties = (DialogProperties) obj;
        // testTag is left out, so two instances that differ only in tag compare equal. hashCode
        // also leaves it out, which keeps the two consistent.
        return this.dismissOnBackPress == dialogProperties.dismissOnBackPress && dismissOnClickOutside == dialogProperties.dismissOnClickOutside && this.securePolicy == dialogProperties.securePolicy && usePlatformDefaultWidth == dialogProperties.usePlatformDefaultWidth && this.decorFitsSystemWindows == dialogProperties.decorFitsSystemWindows;
    }

    public int hashCode() {
        // The hash chains with multiplier 31. It starts from dismissOnBackPress, then
        // HashMixer.addBoolean folds in dismissOnClickOutside. securePolicy is added next and
        // usePlatformDefaultWidth folded in, and decorFitsSystemWindows is added last.
        int hash = HashMixer.addBoolean(Boolean.hashCode(this.dismissOnBackPress) * 31, 31, this.dismissOnClickOutside);
        int hash1 = HashMixer.addBoolean((this.securePolicy.hashCode() + hash) * 31, 31, this.usePlatformDefaultWidth);
        return Boolean.hashCode(this.decorFitsSystemWindows) + hash1;
    }
}
