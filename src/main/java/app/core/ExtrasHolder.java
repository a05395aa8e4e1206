/*
 * Keyed extras store whose equality, hash and string form depend only on the insertion-ordered
 * extras map. Subclasses decide how get looks up a key.
 */
package app.core;

import java.util.LinkedHashMap;

public abstract class ExtrasHolder {
    public final LinkedHashMap extras = new LinkedHashMap();

    public abstract Object get(ExtrasKey key);

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ExtrasHolder) && Checks.areEqual(this.extras, ((ExtrasHolder) obj).extras);
    }

    @Override
    public final int hashCode() {
        return this.extras.hashCode();
    }

    @Override
    public final String toString() {
        return "CreationExtras(extras=" + this.extras + ")";
    }
}
