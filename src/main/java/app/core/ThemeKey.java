/*
 * Value key pairing a ResourceKey with a boolean. Two keys are equal only when both parts match,
 * and a null key makes equals and hashCode throw.
 */
package app.core;

public final class ThemeKey {
    public final ResourceKey key;
    public final boolean flag;

    public ThemeKey(ResourceKey key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ThemeKey) {
            ThemeKey that = (ThemeKey) o;
            return that.key.equals(this.key) && that.flag == this.flag;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // The key's hash is mixed with the prime 1000003 before the flag's hash is XORed in, so
        // equal keys with different flags hash apart.
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ ((Boolean) this.flag).hashCode();
    }
}
