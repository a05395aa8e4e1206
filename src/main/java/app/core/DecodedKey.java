/*
 * Immutable value holding a host, a decoded token, an original token and a user role, compared and
 * hashed field by field.
 */
package app.core;

import com.lorvotix.seltarix.datastore.models.UserRole;

public final class DecodedKey {
    public final Host host;
    public final String decodedToken;
    public final String originalToken;
    public final UserRole userRole;

    /**
     * Only originalToken is null-checked here, yet equals dereferences host and decodedToken and
     * hashCode dereferences every other field. Callers must therefore pass all of them non-null.
     */
    public DecodedKey(Host host, String decodedToken, String originalToken, UserRole userRole) {
        Checks.checkNotNull(originalToken, "originalToken");
        this.host = host;
        this.decodedToken = decodedToken;
        this.originalToken = originalToken;
        this.userRole = userRole;
    }

    @Override
    public boolean equals(Object obj) {
        if (this== obj) {
            return true;
        }
        if (!(obj instanceof DecodedKey)) {
            return false;
        }
        DecodedKey other = (DecodedKey) obj;
        // The host-family term compares the same constant with itself, so the result rests on the
        // host, both tokens and the role. The role is compared by identity.
        return HostFamily.DEFAULT.equals(HostFamily.DEFAULT) && this.host.equals(other.host) && this.decodedToken.equals(other.decodedToken) && Checks.areEqual(this.originalToken, other.originalToken) && this.userRole == other.userRole;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, multiplying the running value by 31 between them, so
        // keys equal under equals get the same hash.
        int i = HostFamily.DEFAULT.hashCode() * 31;
        int i2 = (this.host.hashCode() + i) * 31;
        int i3 = HashUtils.stringHash(this.decodedToken, i2, 31);
        int i4 = HashUtils.stringHash(this.originalToken, i3, 31);
        return this.userRole.hashCode() + i4;
    }

    @Override
    public String toString() {
        StringBuilder m = new StringBuilder("DecodedKey(hostFamily=");
        m.append(HostFamily.DEFAULT);
        m.append(", host=");
        m.append(this.host);
        m.append(", decodedToken=");
        StringUtils.appendAll(m, this.decodedToken, ", originalToken=", this.originalToken, ", userRole=");
        m.append(this.userRole);
        m.append(")");
        return m.toString();
    }
}
