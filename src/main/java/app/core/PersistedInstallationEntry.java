/*
 * Immutable record of one persisted installation: its id, registration status, auth and refresh
 * tokens, two second-based time values and an error string. toBuilder copies every field into a
 * fresh EntryBuilder so a changed copy can be built without touching this entry. equals, hashCode
 * and toString cover all seven fields, so two entries match only when every field matches.
 */
package app.core;

import com.google.firebase.installations.local.PersistedInstallation$RegistrationStatus;

/**
 * Basic struct containing data for a single Persisted Installation entry.
 *
 * <p>This struct is immutable. toBuilder can be used to create copies.
 */
public final class PersistedInstallationEntry {
  public final String firebaseInstallationId;
  /**
   * The only reference field that equals and hashCode dereference without a null check, so it must
   * be non-null.
   */
  public final PersistedInstallation$RegistrationStatus registrationStatus;
  public final String authToken;
  public final String refreshToken;
  public final long expiresInSecs;
  public final long tokenCreationEpochInSecs;
  public final String fisError;

  public PersistedInstallationEntry(
      String firebaseInstallationId,
      PersistedInstallation$RegistrationStatus registrationStatus,
      String authToken,
      String refreshToken,
      long expiresInSecs,
      long tokenCreationEpochInSecs,
      String fisError) {
    this.firebaseInstallationId = firebaseInstallationId;
    this.registrationStatus = registrationStatus;
    this.authToken = authToken;
    this.refreshToken = refreshToken;
    this.expiresInSecs = expiresInSecs;
    this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
    this.fisError = fisError;
  }

  public final EntryBuilder toBuilder() {
    // Each field is copied one by one. A field added to this class must also be copied here, or
    // copies would silently lose it.
    EntryBuilder builder = new EntryBuilder(0);
    builder.firebaseInstallationId = this.firebaseInstallationId;
    builder.registrationStatus = this.registrationStatus;
    builder.authToken = this.authToken;
    builder.refreshToken = this.refreshToken;
    builder.expiresInSecs = this.expiresInSecs;
    builder.tokenCreationEpochInSecs = this.tokenCreationEpochInSecs;
    builder.fisError = this.fisError;
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PersistedInstallationEntry) {
      PersistedInstallationEntry that = (PersistedInstallationEntry) o;
      // String fields compare null-safely, so null equals only null. The status compares by its
      // equals, and the two longs by value.
      return ((this.firebaseInstallationId == null ? that.firebaseInstallationId == null
              : this.firebaseInstallationId.equals(that.firebaseInstallationId)))
          && (this.registrationStatus.equals(that.registrationStatus))
          && ((this.authToken == null ? that.authToken == null
              : this.authToken.equals(that.authToken)))
          && ((this.refreshToken == null ? that.refreshToken == null
              : this.refreshToken.equals(that.refreshToken)))
          && (this.expiresInSecs == that.expiresInSecs)
          && (this.tokenCreationEpochInSecs == that.tokenCreationEpochInSecs)
          && ((this.fisError == null ? that.fisError == null : this.fisError.equals(that.fisError)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash, in declaration order.
    // Null strings contribute 0, so a null id and an empty id hash differently only if the empty
    // string's hash is nonzero.
    int h = 1;
    h *= 1000003;
    h ^= (this.firebaseInstallationId == null) ? 0 : this.firebaseInstallationId.hashCode();
    h *= 1000003;
    h ^= this.registrationStatus.hashCode();
    h *= 1000003;
    h ^= (this.authToken == null) ? 0 : this.authToken.hashCode();
    h *= 1000003;
    h ^= (this.refreshToken == null) ? 0 : this.refreshToken.hashCode();
    h *= 1000003;
    // A long is folded by XOR of its high and low 32 bits. For example, 3600 has a zero high word
    // and contributes exactly 3600.
    h ^= (int) ((this.expiresInSecs >>> 32) ^ this.expiresInSecs);
    h *= 1000003;
    h ^= (int) ((this.tokenCreationEpochInSecs >>> 32) ^ this.tokenCreationEpochInSecs);
    h *= 1000003;
    h ^= (this.fisError == null) ? 0 : this.fisError.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order, and null fields print as null.
    return "PersistedInstallationEntry{"
        + "firebaseInstallationId="
        + this.firebaseInstallationId
        + ", "
        + "registrationStatus="
        + this.registrationStatus
        + ", "
        + "authToken="
        + this.authToken
        + ", "
        + "refreshToken="
        + this.refreshToken
        + ", "
        + "expiresInSecs="
        + this.expiresInSecs
        + ", "
        + "tokenCreationEpochInSecs="
        + this.tokenCreationEpochInSecs
        + ", "
        + "fisError="
        + this.fisError
        + "}";
  }
}
