// Stand-in for the maker's utility library (team.magora.java.util, never fetched), written from the
// older version's callers (data/DataLayer.kt). The older version's auth token stays encrypted: this
// stand-in has no decoder, and decryptMsg always fails (DataLayer turns the failure into null).
package team.magora.java.util;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
    private CipherUtils() {
    }

    public static SecretKey generateKey(String base) {
        return new SecretKeySpec(base.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES");
    }

    public static String decryptMsg(byte[] cipherText, SecretKey secret) {
        throw new UnsupportedOperationException("No decoder: the older version's token stays encrypted");
    }
}
