package app.core;

import com.lorvotix.seltarix.authorization.InvalidTokenException;
import com.lorvotix.seltarix.authorization.TokenHasWhitespacesException;
import com.lorvotix.seltarix.datastore.models.UserRole;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A class R8 merged from several; kind tells which one an instance stands for. Kind 29 is the
 * login token decoder (VmEnterToken's tokenDecoder).
 */
public final class MetaStateHolder {
    private static final Pattern WHITESPACE_VALIDATION_PATTERN = Pattern.compile("\\S+");
    private static final Pattern HOST_PATTERN = Pattern.compile("^[xL]{1,2}$");
    private static final String LEXEM_SEPARATOR = "-";

    public final int kind;

    public MetaStateHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Splits a typed token into its optional host lexeme (x picks the reserve host, L the family),
     * optional role lexeme (M, S, I) and the token itself; a "-vid" suffix is a participant with
     * video, a "-capt" suffix a captions viewer. decodedToken is what the server is sent: the
     * token with its role lexeme, without its host lexeme and "-vid". The format is the older
     * app's DefaultDecodableKey and DefaultServerToken.
     */
    public static DecodedKey decode(String token) {
        // An empty token fails here too, because \S+ needs at least one character.
        if (!WHITESPACE_VALIDATION_PATTERN.matcher(token).matches()) {
            throw new TokenHasWhitespacesException();
        }
        if (token.endsWith("-vid")) {
            return suffixed(token, UserRole.PARTICIPANT_HAS_VIDEO);
        }
        if (token.endsWith("-capt")) {
            return suffixed(token, UserRole.CAPTIONS_ONLY);
        }
        List<String> lexemes = Arrays.asList(token.split(LEXEM_SEPARATOR, -1));
        if (lexemes.size() == 1) {
            return key(DefaultHost.INSTANCE, token, token, UserRole.PARTICIPANT_AUDIO_ONLY);
        }
        if (lexemes.size() == 2) {
            if (lexemes.get(1).equals("vid")) {
                return key(DefaultHost.INSTANCE, token, token, UserRole.PARTICIPANT_HAS_VIDEO);
            }
            UserRole role = role(lexemes.get(0));
            if (role != null) {
                return key(DefaultHost.INSTANCE, valid(lexemes.get(1)), token, role);
            }
            if (HOST_PATTERN.matcher(lexemes.get(0)).find()) {
                return key(host(lexemes.get(0)), valid(lexemes.get(1)), token, UserRole.PARTICIPANT_AUDIO_ONLY);
            }
            // Neither a role nor a host: the whole token is kept, dashes included.
            return key(DefaultHost.INSTANCE, token, token, UserRole.PARTICIPANT_AUDIO_ONLY);
        }
        // With three or more parts a host is tried first, and a role right after it.
        if (HOST_PATTERN.matcher(lexemes.get(0)).find()) {
            UserRole role = role(lexemes.get(1));
            if (role != null) {
                return key(host(lexemes.get(0)), valid(join(lexemes, 2)), token, role);
            }
            return key(host(lexemes.get(0)), valid(join(lexemes, 1)), token, UserRole.PARTICIPANT_AUDIO_ONLY);
        }
        UserRole role = role(lexemes.get(0));
        if (role != null) {
            return key(DefaultHost.INSTANCE, valid(join(lexemes, 1)), token, role);
        }
        return key(DefaultHost.INSTANCE, token, token, UserRole.PARTICIPANT_AUDIO_ONLY);
    }

    /** A token with a "-vid" or "-capt" suffix, after an optional host lexeme. */
    private static DecodedKey suffixed(String token, UserRole role) {
        String[] parts = token.split(LEXEM_SEPARATOR, 2);
        if (parts.length == 2 && parts[1].contains(LEXEM_SEPARATOR) && HOST_PATTERN.matcher(parts[0]).find()) {
            return key(host(parts[0]), parts[1], token, role);
        }
        return key(DefaultHost.INSTANCE, token, token, role);
    }

    private static DecodedKey key(Host host, String token, String originalToken, UserRole role) {
        return new DecodedKey(host, serverToken(token, role), originalToken, role);
    }

    /** The token the server knows: a speaker's, interpreter's or moderator's with its role letter. */
    private static String serverToken(String token, UserRole role) {
        switch (role) {
            case PARTICIPANT_HAS_VIDEO:
                return token.endsWith("-vid") ? token.substring(0, token.length() - 4) : token;
            case INTERPRETER:
                return "I-" + token;
            case SPEAKER:
                return "S-" + token;
            case MODERATOR:
                return "M-" + token;
            default:
                return token;
        }
    }

    private static UserRole role(String lexeme) {
        switch (lexeme) {
            case "M":
                return UserRole.MODERATOR;
            case "S":
                return UserRole.SPEAKER;
            case "I":
                return UserRole.INTERPRETER;
            default:
                return null;
        }
    }

    private static Host host(String lexeme) {
        return lexeme.contains("x") ? ReserveHost.INSTANCE : DefaultHost.INSTANCE;
    }

    /** A role or host with nothing after it, such as "M-", is rejected. */
    private static String valid(String token) {
        if (token.trim().isEmpty()) {
            throw new InvalidTokenException();
        }
        return token;
    }

    private static String join(List<String> lexemes, int from) {
        return String.join(LEXEM_SEPARATOR, lexemes.subList(from, lexemes.size()));
    }
}
