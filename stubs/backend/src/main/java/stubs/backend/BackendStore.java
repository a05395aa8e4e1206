/*
 * Stand-in for the program's backend: the state behind the REST "api", "stat", chat and SSO
 * hosts, kept in memory and seeded from seed.json. Every answer is computed from the request and
 * this state. Replaces the real service in tests and local runs.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/** In-memory state and the rules of the stand-in backend. All public methods are synchronized. */
public final class BackendStore {

    /** OpenTok project key handed out with every session; an OpenTok stand-in accepts it. */
    public static final String API_KEY = "stub-api-key";

    private static final Duration MFA_TTL = Duration.ofMinutes(10);
    private static final int MFA_MAX_ATTEMPTS = 5;
    private static final Duration SAML_TTL = Duration.ofMinutes(30);

    /** An error the app parses: HTTP status plus a LeoErrorResponse body with this code. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Roles a token grants. */
    public enum Role {
        AUDIENCE("UI_AUDIENCE", "subscriber", "PARTICIPANT_AUDIO_ONLY"),
        AUDIENCE_VIDEO("UI_AUDIENCE", "subscriber", "PARTICIPANT_HAS_VIDEO"),
        INTERPRETER("UI_INTERPRETER", "publisher", "INTERPRETER"),
        SPEAKER("UI_SPEAKER", "publisher", "SPEAKER"),
        MODERATOR("UI_MODERATOR", "moderator", "MODERATOR"),
        CAPTIONS("UI_CAPTIONING", "subscriber", "CAPTIONS_ONLY"),
        RMTC("UI_RMTC", "publisher", "RMTC"),
        TRANSLATOR("UI_TRANSLATOR", "publisher", "TRANSLATOR");

        final String uiRole;
        final String openTokRole;
        /** The role's name in an admission token's claims ("userRole"). */
        final String userRole;

        Role(String uiRole, String openTokRole, String userRole) {
            this.uiRole = uiRole;
            this.openTokRole = openTokRole;
            this.userRole = userRole;
        }

        boolean isAudience() {
            return this == AUDIENCE || this == AUDIENCE_VIDEO;
        }
    }

    static final class Lang {
        final String code;
        final String name;

        Lang(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    static final class Choice {
        final String id;
        final String text;

        Choice(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    static final class Vote {
        final String voter;
        final List<String> choices;
        final Instant createdAt;
        String status = "ACTIVE";

        Vote(String voter, List<String> choices, Instant createdAt) {
            this.voter = voter;
            this.choices = choices;
            this.createdAt = createdAt;
        }
    }

    static final class Poll {
        String id;
        String externalId;
        String creator;
        String status;
        String type;
        String text;
        Instant createdAt;
        final List<Choice> choices = new ArrayList<>();
        final Map<String, Vote> votes = new LinkedHashMap<>();
    }

    static final class Event {
        String id;
        String name;
        String displayName;
        String interfaceType;
        String lobbyMessage;
        String chairpersonToken;
        /** Tokens whose logins are the event's chairperson (seed "chairpersons"). */
        final Set<String> chairpersons = new LinkedHashSet<>();
        String floorLanguage;
        String currentFloorLanguage;
        String captionsStatus;
        String protection; // none, pin, password
        String password;
        String pinCode;
        String mfa; // NONE, EMAIL, PHONE, BOTH
        String ssoIdp;
        final List<String> mfaWhitelist = new ArrayList<>();
        final List<String> mfaBarred = new ArrayList<>();
        final List<Lang> languages = new ArrayList<>();
        final Map<String, Boolean> captionLanguages = new LinkedHashMap<>(); // code -> translated
        final Set<String> streamingCaptionLanguages = new LinkedHashSet<>();
        final Map<String, Boolean> flags = new HashMap<>();
        final Map<String, Boolean> toggles = new LinkedHashMap<>();
        final List<String[]> surveys = new ArrayList<>();
        JsonElement mobileBanners; // as the seed gives it (EntityEvent's "mobileBanners")
        final List<Poll> polls = new ArrayList<>();
        final List<Map<String, Object>> chat = new ArrayList<>();
        final List<Map<String, Object>> logs = new ArrayList<>();
        int previousMonthMinutes;
        int currentMonthMinutes;

        boolean flag(String name) {
            return Boolean.TRUE.equals(flags.get(name));
        }
    }

    static final class Grant {
        final String eventId;
        final Role role;

        Grant(String eventId, Role role) {
            this.eventId = eventId;
            this.role = role;
        }
    }

    static final class Session {
        String authToken;
        String refreshToken;
        String mqttAuthToken;
        String eventId;
        Role role;
        String userId;
        String name;
        String uid;
        String loginToken;
        boolean chairperson;
        Instant createdAt;
    }

    static final class MfaRequest {
        String requestId;
        String eventId;
        String method;
        String identifier;
        String code;
        Instant createdAt;
        int attempts;
        boolean verified;
        String verifiedToken;
    }

    static final class SamlUser {
        String username;
        String password;
        String displayName;
        String country;
        boolean suspended;
    }

    static final class SamlToken {
        String id;
        String idp;
        SamlUser user;
        Instant issuedAt;
        boolean used;
    }

    static final class Tracker {
        String token;
        String eventId;
        Instant start;
        Instant lastPing;
        Instant end;
        String body;
        int pings;
    }

    static final class OpenTokToken {
        String token;
        String sessionId;
        String role;
        String userId;
        String metadata;
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger counter = new AtomicInteger(1);
    private final List<Map<String, Object>> supportedCaptionLanguages = new ArrayList<>();
    private final Map<String, Boolean> globalToggles = new LinkedHashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, Grant> tokens = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, MfaRequest> mfaRequests = new HashMap<>();
    private final Map<String, String> lastMfaCodes = new HashMap<>();
    private final Map<String, Map<String, SamlUser>> identityProviders = new LinkedHashMap<>();
    private final Map<String, SamlToken> samlTokens = new HashMap<>();
    private final Map<String, Tracker> trackers = new LinkedHashMap<>();
    private final Map<String, OpenTokToken> openTokTokens = new HashMap<>();
    private final List<Map<String, Object>> globalLogs = new ArrayList<>();

    /** Loads the seed bundled with the stand-in (seed.json on the class path). */
    public static BackendStore fromDefaultSeed() {
        try (InputStream in = BackendStore.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found on the class path");
            }
            return new BackendStore(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public BackendStore(JsonObject seed) {
        for (JsonElement e : arr(seed, "supportedCaptionLanguages")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> lang = new LinkedHashMap<>();
            lang.put("code", str(o, "code", null));
            lang.put("name", str(o, "name", null));
            List<String> localNames = new ArrayList<>();
            for (JsonElement n : arr(o, "localNames")) {
                localNames.add(n.getAsString());
            }
            lang.put("localNames", localNames);
            lang.put("onlyTranslated", bool(o, "onlyTranslated", false));
            supportedCaptionLanguages.add(lang);
        }
        if (seed.has("toggles")) {
            for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("toggles").entrySet()) {
                globalToggles.put(t.getKey(), t.getValue().getAsBoolean());
            }
        }
        for (JsonElement e : arr(seed, "identityProviders")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, SamlUser> users = new LinkedHashMap<>();
            for (JsonElement u : arr(o, "users")) {
                JsonObject uo = u.getAsJsonObject();
                SamlUser user = new SamlUser();
                user.username = str(uo, "username", null);
                user.password = str(uo, "password", null);
                user.displayName = str(uo, "displayName", user.username);
                user.country = str(uo, "country", null);
                user.suspended = bool(uo, "suspended", false);
                users.put(user.username, user);
            }
            identityProviders.put(str(o, "code", null), users);
        }
        for (JsonElement e : arr(seed, "events")) {
            loadEvent(e.getAsJsonObject());
        }
    }

    private void loadEvent(JsonObject o) {
        Event ev = new Event();
        ev.id = str(o, "id", null);
        ev.name = str(o, "name", ev.id);
        ev.displayName = str(o, "displayName", ev.name);
        ev.interfaceType = str(o, "interfaceType", "WEB_MEET");
        ev.lobbyMessage = str(o, "lobbyMessage", null);
        ev.chairpersonToken = str(o, "chairpersonToken", null);
        for (JsonElement c : arr(o, "chairpersons")) {
            ev.chairpersons.add(c.getAsString());
        }
        ev.floorLanguage = str(o, "floorLanguage", "en");
        ev.currentFloorLanguage = ev.floorLanguage;
        ev.captionsStatus = str(o, "captionsStatus", "STOPPED");
        ev.protection = str(o, "protection", "none");
        ev.password = str(o, "password", null);
        ev.pinCode = str(o, "pinCode", null);
        ev.mfa = str(o, "mfa", "NONE");
        ev.ssoIdp = str(o, "ssoIdp", null);
        for (JsonElement w : arr(o, "mfaWhitelist")) {
            ev.mfaWhitelist.add(w.getAsString());
        }
        for (JsonElement w : arr(o, "mfaBarred")) {
            ev.mfaBarred.add(w.getAsString());
        }
        for (JsonElement l : arr(o, "languages")) {
            JsonObject lo = l.getAsJsonObject();
            ev.languages.add(new Lang(str(lo, "code", null), str(lo, "name", null)));
        }
        for (JsonElement c : arr(o, "captionLanguages")) {
            ev.captionLanguages.put(c.getAsString(), false);
        }
        if (o.has("flags")) {
            for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("flags").entrySet()) {
                ev.flags.put(f.getKey(), f.getValue().getAsBoolean());
            }
        }
        if (o.has("toggles")) {
            for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("toggles").entrySet()) {
                ev.toggles.put(t.getKey(), t.getValue().getAsBoolean());
            }
        }
        ev.mobileBanners = o.get("mobileBanners");
        for (JsonElement s : arr(o, "surveys")) {
            JsonObject so = s.getAsJsonObject();
            ev.surveys.add(new String[] {str(so, "role", null), str(so, "link", null)});
        }
        if (o.has("usage")) {
            JsonObject u = o.getAsJsonObject("usage");
            ev.previousMonthMinutes = u.has("previousMonthMinutes") ? u.get("previousMonthMinutes").getAsInt() : 0;
            ev.currentMonthMinutes = u.has("currentMonthMinutes") ? u.get("currentMonthMinutes").getAsInt() : 0;
        }
        Instant now = now();
        for (JsonElement p : arr(o, "polls")) {
            JsonObject po = p.getAsJsonObject();
            Poll poll = new Poll();
            poll.id = str(po, "id", "poll-" + counter.getAndIncrement());
            poll.externalId = str(po, "externalId", ev.id + "/" + poll.id);
            poll.creator = str(po, "creator", "moderator");
            poll.status = str(po, "status", "DRAFT");
            poll.type = str(po, "type", "SINGLE");
            poll.text = str(po, "text", "");
            poll.createdAt = po.has("createdAt") ? Instant.parse(po.get("createdAt").getAsString()) : now;
            for (JsonElement c : arr(po, "choices")) {
                JsonObject co = c.getAsJsonObject();
                poll.choices.add(new Choice(str(co, "id", null), str(co, "text", "")));
            }
            for (JsonElement v : arr(po, "votes")) {
                JsonObject vo = v.getAsJsonObject();
                List<String> choices = new ArrayList<>();
                for (JsonElement c : arr(vo, "choices")) {
                    choices.add(c.getAsString());
                }
                String voter = str(vo, "voter", "seed-" + counter.getAndIncrement());
                poll.votes.put(voter, new Vote(voter, choices, now));
            }
            ev.polls.add(poll);
        }
        events.put(ev.id, ev);
        for (JsonElement c : arr(o, "chat")) {
            JsonObject co = c.getAsJsonObject();
            ev.chat.add(chatMessage(ev, "seed", str(co, "author", "Host"), str(co, "userRole", "_speaker"),
                    str(co, "chatType", "event"), str(co, "text", ""), str(co, "userDetails", ""), now));
        }
        if (o.has("tokens")) {
            for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("tokens").entrySet()) {
                tokens.put(t.getKey(), new Grant(ev.id, Role.valueOf(t.getValue().getAsString())));
            }
        }
    }

    // ---------------------------------------------------------------- lookups

    /**
     * Finds what a token grants. Tries the token as typed, then without a leading host lexeme
     * ("x-", "L-", "xL-"), then without a "-vid" suffix (an audience token with that suffix
     * grants audience with video).
     */
    Grant grant(String token) {
        if (token == null || token.isBlank()) {
            return null;
        }
        String t = token.trim();
        Grant g = tokens.get(t);
        if (g == null && t.matches("^[xL]{1,2}-.+")) {
            t = t.substring(t.indexOf('-') + 1);
            g = tokens.get(t);
        }
        if (g == null && t.endsWith("-vid")) {
            Grant base = tokens.get(t.substring(0, t.length() - 4));
            if (base != null && base.role.isAudience()) {
                g = new Grant(base.eventId, Role.AUDIENCE_VIDEO);
            }
        }
        return g;
    }

    private Grant requireGrant(String token) {
        Grant g = grant(token);
        if (g == null) {
            throw new ApiError(404, "seltarix.token_not_found", "Token not found: " + token);
        }
        return g;
    }

    /** The session behind a bearer token, or an error the app maps to "token not found". */
    public synchronized Session session(String authToken) {
        Session s = authToken == null ? null : sessions.get(authToken);
        if (s == null) {
            throw new ApiError(401, "seltarix.token_not_found", "Missing or unknown authorization token");
        }
        return s;
    }

    private Session optionalSession(String authToken) {
        return authToken == null ? null : sessions.get(authToken);
    }

    private Event event(String id) {
        Event ev = events.get(id);
        if (ev == null) {
            throw new ApiError(404, "seltarix.event_not_found", "Event not found: " + id);
        }
        return ev;
    }

    // ---------------------------------------------------------------- token check and login

    /** POST events/check/anytoken: {token, samlTokenId} -> EntityCheckTokenInfo. */
    public synchronized Map<String, Object> checkToken(JsonObject body) {
        String token = str(body, "token", null);
        Grant g = requireGrant(token);
        Event ev = event(g.eventId);
        String samlUserName = null;
        String samlTokenId = str(body, "samlTokenId", null);
        if (samlTokenId != null) {
            SamlToken st = samlTokens.get(samlTokenId);
            if (st != null) {
                samlUserName = st.user.displayName;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", ev.id);
        data.put("audienceBlocked", ev.flag("audienceBlocked"));
        data.put("audienceAccessToChat", ev.flag("audienceAccessToChat"));
        data.put("mobileBlocked", ev.flag("mobileBlocked"));
        data.put("enableClassroom", ev.flag("enableClassroom"));
        data.put("mfaAllowedMethod", ev.mfa);
        data.put("samlIdpCode", ev.ssoIdp);
        data.put("samlUserName", samlUserName);
        data.put("toggles", togglesObject(ev));
        data.put("mobileBanners", ev.mobileBanners);
        data.put("webInterfaceOption", ev.interfaceType);
        data.put("consecutiveTranslation", ev.flag("consecutiveTranslation"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("eventData", data);
        info.put("tokenIsValid", true);
        return info;
    }

    /**
     * POST events/login-without-mfa-check (and the older events/login):
     * {mfa, token, chairpersonToken, userName, uid, adProvider, samlTokenId} -> EntityLoginInfo.
     * The PIN or password of a protected event is read from chairpersonToken.
     */
    public synchronized Map<String, Object> login(JsonObject body) {
        String token = str(body, "token", null);
        Grant g = requireGrant(token);
        Event ev = event(g.eventId);
        Role role = g.role;

        if (ev.flag("mobileBlocked")) {
            throw new ApiError(403, "seltarix.access_denied", "Mobile access to this event is blocked");
        }
        if (ev.flag("audienceBlocked") && (role.isAudience() || role == Role.CAPTIONS)) {
            throw new ApiError(403, "seltarix.access_denied", "Audience access to this event is blocked");
        }
        if (role == Role.SPEAKER && toggleOn(ev, "mobileSpeakersBlocked")) {
            throw new ApiError(403, "seltarix.access_denied", "Mobile speakers are blocked for this event");
        }

        if (!"NONE".equals(ev.mfa)) {
            checkMfaForLogin(ev, token, body.has("mfa") && body.get("mfa").isJsonObject() ? body.getAsJsonObject("mfa") : null);
        }

        String secret = str(body, "chairpersonToken", null);
        if ("pin".equals(ev.protection)) {
            if (secret == null || secret.isEmpty()) {
                throw new ApiError(403, "seltarix.access_denied", "PIN required");
            }
            if (!secret.equals(ev.pinCode)) {
                throw new ApiError(403, "seltarix.access_denied", "Wrong PIN");
            }
        } else if ("password".equals(ev.protection)) {
            if (secret == null || secret.isEmpty()) {
                throw new ApiError(403, "seltarix.access_denied", "Password required");
            }
            if (!secret.equals(ev.password)) {
                throw new ApiError(403, "seltarix.access_denied", "Wrong password");
            }
        }

        String name = str(body, "userName", null);
        if (ev.ssoIdp != null) {
            String samlTokenId = str(body, "samlTokenId", null);
            if (samlTokenId == null || samlTokenId.isEmpty()) {
                throw new ApiError(401, "seltarix.saml_auth_missing_data", "This event requires single sign-on");
            }
            SamlToken st = samlTokens.get(samlTokenId);
            if (st == null) {
                throw new ApiError(401, "seltarix.saml_auth_token_not_found", "Unknown SAML token");
            }
            if (now().isAfter(st.issuedAt.plus(SAML_TTL))) {
                throw new ApiError(401, "seltarix.saml_auth_token_expired", "SAML token expired");
            }
            if (!ev.ssoIdp.equals(st.idp)) {
                throw new ApiError(403, "seltarix.saml_auth_not_authorized", "SAML token was issued by another identity provider");
            }
            String adProvider = str(body, "adProvider", null);
            if (adProvider != null && !adProvider.isEmpty() && !adProvider.equals(ev.ssoIdp)) {
                throw new ApiError(403, "seltarix.saml_auth_not_authorized", "Unknown identity provider: " + adProvider);
            }
            st.used = true;
            if (name == null || name.isEmpty()) {
                name = st.user.displayName;
            }
        }

        Session s = new Session();
        s.authToken = "at-" + randomHex(16);
        s.refreshToken = "rt-" + randomHex(16);
        s.mqttAuthToken = "mq-" + randomHex(12);
        s.eventId = ev.id;
        s.role = role;
        s.userId = "user-" + counter.getAndIncrement();
        s.name = name != null && !name.isEmpty() ? name : (role == Role.CAPTIONS ? "Captioning" : "Guest");
        s.uid = str(body, "uid", null);
        s.loginToken = token;
        s.chairperson = role == Role.SPEAKER && ev.chairpersonToken != null && ev.chairpersonToken.equals(secret)
                || ev.chairpersons.contains(token);
        s.createdAt = now();
        sessions.put(s.authToken, s);

        boolean inLobby = role == Role.SPEAKER && ev.flag("speakerLobby");
        Map<String, Object> eventData = new LinkedHashMap<>();
        eventData.put("name", ev.name);
        eventData.put("pinCode", ev.pinCode);
        eventData.put("lobbyMessage", ev.lobbyMessage);
        eventData.put("enableClassroom", ev.flag("enableClassroom"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", s.userId);
        info.put("token", s.authToken);
        info.put("role", inLobby ? "UI_SPEAKER_IN_LOBBY" : role.uiRole);
        info.put("refreshToken", s.refreshToken);
        info.put("mqttAuthToken", s.mqttAuthToken);
        info.put("isChairperson", s.chairperson);
        info.put("eventData", eventData);
        return info;
    }

    /**
     * The host admits a user waiting in the event's lobby with a role: a session for the event and
     * that role, whose bearer token is a JWT naming the role in its claims ("userRole"); the host
     * sends it to the user over MQTT (ADMITTED). The user's name is kept from their lobby login.
     */
    public synchronized String admit(String eventId, String userId, Role role) {
        Event ev = event(eventId);
        Session s = new Session();
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"userRole\":\"" + role.userRole + "\",\"eventId\":\"" + ev.id + "\",\"userId\":\"" + userId + "\"}";
        s.authToken = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + "." + randomHex(16);
        s.refreshToken = "rt-" + randomHex(16);
        s.mqttAuthToken = "mq-" + randomHex(12);
        s.eventId = ev.id;
        s.role = role;
        s.userId = userId;
        s.name = "Guest";
        for (Session lobby : sessions.values()) {
            if (userId.equals(lobby.userId) && ev.id.equals(lobby.eventId)) {
                s.name = lobby.name;
                s.loginToken = lobby.loginToken;
            }
        }
        s.createdAt = now();
        sessions.put(s.authToken, s);
        return s.authToken;
    }

    private void checkMfaForLogin(Event ev, String token, JsonObject mfa) {
        if (mfa != null) {
            MfaRequest r = mfaRequests.get(str(mfa, "requestId", ""));
            if (r != null && r.eventId.equals(ev.id) && r.verified && r.code.equals(str(mfa, "code", null))) {
                return;
            }
            throw new ApiError(401, "seltarix.invalid_mfa_authentication", "MFA data does not match a verified code");
        }
        // Without MFA data in the body, a code verified for this event with this token counts.
        Instant now = now();
        for (MfaRequest r : mfaRequests.values()) {
            if (r.verified && r.eventId.equals(ev.id) && token.equals(r.verifiedToken)
                    && now.isBefore(r.createdAt.plus(MFA_TTL))) {
                return;
            }
        }
        throw new ApiError(401, "seltarix.invalid_mfa_authentication", "This event requires a verified MFA code");
    }

    // ---------------------------------------------------------------- MFA

    /**
     * POST mfa (and mfa/mobile): {method, eventId, identifier} -> {method, requestId}. The code
     * is "sent" by printing it on stdout. eventId may also be an event token.
     */
    public synchronized Map<String, Object> requestMfaCode(JsonObject body) {
        String method = str(body, "method", null);
        String eventRef = str(body, "eventId", null);
        String identifier = str(body, "identifier", null);
        if (eventRef == null) {
            throw new ApiError(400, "seltarix.mfa_no_event_error", "eventId is required");
        }
        Event ev = events.get(eventRef);
        if (ev == null) {
            Grant g = grant(eventRef);
            if (g == null) {
                throw new ApiError(404, "seltarix.mfa_event_does_not_exist_error", "Event does not exist: " + eventRef);
            }
            ev = event(g.eventId);
        }
        if ("NONE".equals(ev.mfa)) {
            throw new ApiError(400, "seltarix.mfa_event_does_not_match_error", "Event does not use MFA");
        }
        if (method == null || !List.of("EMAIL", "PHONE", "BOTH").contains(method)) {
            throw new ApiError(400, "seltarix.mfa_invalid_method_error", "Unknown MFA method: " + method);
        }
        if (!"BOTH".equals(ev.mfa) && !"BOTH".equals(method) && !ev.mfa.equals(method)) {
            throw new ApiError(400, "seltarix.mfa_checker_unsupported_method_exception", "Method " + method + " is not allowed for this event");
        }
        if (identifier == null || identifier.isBlank()) {
            throw new ApiError(400, "seltarix.mfa_invalid_request_param", "identifier is required");
        }
        identifier = identifier.trim();
        boolean isEmail = identifier.contains("@");
        boolean isPhone = identifier.matches("\\+?[0-9 ()-]{6,20}");
        if ("EMAIL".equals(method) && !isEmail) {
            throw new ApiError(400, "seltarix.mfa_invalid_params_error", "Not an e-mail address: " + identifier);
        }
        if ("PHONE".equals(method) && !isPhone) {
            throw new ApiError(400, "seltarix.mfa_checker_verify_error", "Invalid value for param: number");
        }
        if ("BOTH".equals(method) && !isEmail && !isPhone) {
            throw new ApiError(400, "seltarix.mfa_invalid_params_error", "Neither an e-mail address nor a phone number: " + identifier);
        }
        if (!ev.mfaWhitelist.isEmpty() && !ev.mfaWhitelist.contains(identifier)) {
            throw new ApiError(403, "seltarix.mfa_missing_in_whitelist", identifier + " is not in the whitelist");
        }
        if (ev.mfaBarred.contains(identifier)) {
            throw new ApiError(403, "seltarix.mfa_target_barred_error", identifier + " is barred");
        }
        MfaRequest r = new MfaRequest();
        r.requestId = "mfa-" + randomHex(8);
        r.eventId = ev.id;
        r.method = "BOTH".equals(method) ? (isEmail ? "EMAIL" : "PHONE") : method;
        r.identifier = identifier;
        r.code = String.format("%06d", random.nextInt(1_000_000));
        r.createdAt = now();
        mfaRequests.put(r.requestId, r);
        lastMfaCodes.put(identifier, r.code);
        System.out.println("[stub-backend] MFA code for " + identifier + " (event " + ev.id + ", " + r.method
                + ", request " + r.requestId + "): " + r.code);
        System.out.flush();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("method", method);
        res.put("requestId", r.requestId);
        return res;
    }

    /**
     * POST mfa/check: {mfa: {code, id, method, requestId}, token} -> {successful}. The older PUT
     * form carries the same object under "mfaData".
     */
    public synchronized Map<String, Object> checkMfaCode(JsonObject body) {
        JsonObject mfa = body.has("mfa") && body.get("mfa").isJsonObject() ? body.getAsJsonObject("mfa")
                : body.has("mfaData") && body.get("mfaData").isJsonObject() ? body.getAsJsonObject("mfaData") : null;
        if (mfa == null) {
            throw new ApiError(400, "seltarix.mfa_invalid_request_param", "mfa is required");
        }
        MfaRequest r = mfaRequests.get(str(mfa, "requestId", ""));
        if (r == null) {
            throw new ApiError(400, "seltarix.mfa_invalid_request_param", "Unknown requestId");
        }
        String id = str(mfa, "id", null);
        if (id != null && !id.isBlank() && !id.trim().equals(r.identifier)) {
            throw new ApiError(400, "seltarix.mfa_invalid_params_error", "Identifier does not match the request");
        }
        if (now().isAfter(r.createdAt.plus(MFA_TTL))) {
            throw new ApiError(400, "seltarix.mfa_authentication_expired", "The code has expired");
        }
        if (r.attempts >= MFA_MAX_ATTEMPTS) {
            throw new ApiError(429, "seltarix.mfa_wrong_code_throttled_error", "Too many wrong codes");
        }
        String code = str(mfa, "code", "");
        if (!r.code.equals(code.trim())) {
            r.attempts++;
            throw new ApiError(400, "seltarix.mfa_invalid_code_error", "Wrong code");
        }
        r.verified = true;
        String token = str(body, "token", null);
        if (token != null) {
            Grant g = grant(token);
            if (g != null && !g.eventId.equals(r.eventId)) {
                throw new ApiError(400, "seltarix.mfa_event_does_not_match_error", "Token belongs to another event");
            }
            r.verifiedToken = token;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("successful", true);
        return res;
    }

    /** The code most recently "sent" to an e-mail address or phone number (for tests). */
    public synchronized String lastMfaCode(String identifier) {
        return lastMfaCodes.get(identifier);
    }

    // ---------------------------------------------------------------- event data

    /** GET events -> EntityEvent for the caller's event. */
    public synchronized Map<String, Object> eventInfo(String authToken) {
        Session s = session(authToken);
        Event ev = event(s.eventId);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", ev.id);
        e.put("opentokProjectApiKey", API_KEY);
        e.put("name", ev.name);
        e.put("displayName", ev.displayName);
        Map<String, Object> logo = new LinkedHashMap<>();
        logo.put("imagePath", null);
        logo.put("thumbnailPath", null);
        e.put("logoData", logo);
        e.put("allowSourceAudio", ev.flag("allowSourceAudio"));
        e.put("allowSourceVideo", ev.flag("allowSourceVideo"));
        e.put("allowAudienceVideo", ev.flag("allowAudienceVideo"));
        e.put("audienceAccessToFloor", ev.flag("audienceAccessToFloor"));
        e.put("audienceAccessToAutoVolumeMobile", ev.flag("audienceAccessToAutoVolumeMobile"));
        e.put("floorToLanguageOnInterpreterSilence", ev.flag("floorToLanguageOnInterpreterSilence"));
        e.put("webInterfaceOption", ev.interfaceType);
        e.put("enablePolling", ev.flag("enablePolling"));
        e.put("displayVolumeBars", ev.flag("displayVolumeBars"));
        e.put("toggles", togglesObject(ev));
        List<Map<String, Object>> surveys = new ArrayList<>();
        for (String[] sv : ev.surveys) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("role", sv[0]);
            m.put("link", sv[1]);
            surveys.add(m);
        }
        Map<String, Object> survey = new LinkedHashMap<>();
        survey.put("surveys", surveys);
        e.put("postEventSurveyInfo", survey);
        e.put("audienceAccessToChat", ev.flag("audienceAccessToChat"));
        e.put("interpreterBlockToTypeInChat", ev.flag("interpreterBlockToTypeInChat"));
        e.put("disableSpeakerTypeEventChat", ev.flag("disableSpeakerTypeEventChat"));
        e.put("disableSpeakerUsePrivateChat", ev.flag("disableSpeakerUsePrivateChat"));
        e.put("disableStoreEventChat", ev.flag("disableStoreEventChat"));
        e.put("captionsSettings", captionsSettings(ev));
        e.put("mobileBanners", ev.mobileBanners);
        e.put("pinCode", ev.pinCode);
        e.put("consecutiveTranslation", ev.flag("consecutiveTranslation"));
        // Seeded events have started unless their flags say "isStarted": false.
        e.put("isStarted", !Boolean.FALSE.equals(ev.flags.get("isStarted")));
        return e;
    }

    private Map<String, Object> captionsSettings(Event ev) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("enablePartials", true);
        c.put("diarization", false);
        c.put("profanityFilter", false);
        c.put("manualFloorLanguageSelection", true);
        c.put("dictionaryCreationTool", false);
        c.put("showFloorCaptions", true);
        c.put("roles", List.of("UI_AUDIENCE", "UI_SPEAKER", "UI_INTERPRETER", "UI_CAPTIONING", "UI_TRANSLATOR"));
        c.put("maxDelay", 2.0);
        List<Map<String, Object>> names = new ArrayList<>();
        List<Map<String, Object>> endpoints = new ArrayList<>();
        for (Map.Entry<String, Boolean> cl : ev.captionLanguages.entrySet()) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("code", cl.getKey());
            n.put("name", languageName(ev, cl.getKey()));
            names.add(n);
            Map<String, Object> ep = new LinkedHashMap<>();
            ep.put("languageCode", cl.getKey());
            ep.put("url", null);
            ep.put("mode", cl.getValue() ? "translated" : "transcribed");
            ep.put("maxDelay", 2.0);
            ep.put("ttsEnabled", false);
            endpoints.add(ep);
        }
        c.put("languageNames", names);
        c.put("endpoints", endpoints);
        c.put("floorLanguage", ev.currentFloorLanguage);
        List<String> floors = new ArrayList<>();
        for (Lang l : ev.languages) {
            floors.add(l.code);
        }
        c.put("floorLanguages", floors);
        return c;
    }

    private String languageName(Event ev, String code) {
        for (Lang l : ev.languages) {
            if (l.code.equals(code)) {
                return l.name;
            }
        }
        for (Map<String, Object> l : supportedCaptionLanguages) {
            if (code.equals(l.get("code"))) {
                return (String) l.get("name");
            }
        }
        return code;
    }

    private boolean toggleOn(Event ev, String key) {
        Boolean v = ev.toggles.containsKey(key) ? ev.toggles.get(key) : globalToggles.get(key);
        return Boolean.TRUE.equals(v);
    }

    private Map<String, Object> togglesObject(Event ev) {
        Map<String, Object> t = new LinkedHashMap<>();
        for (String k : List.of("audienceAutoVolumeExtended", "mobileSpeakersBlocked", "disallowMobileBackgroundMusic",
                "tokBoxDataEncryption", "transcriptAccess", "audienceAccessToChatMobile", "chatterlingo", "consecutiveTranslation")) {
            Boolean v = ev.toggles.containsKey(k) ? ev.toggles.get(k) : globalToggles.get(k);
            t.put(k, v);
        }
        return t;
    }

    /** GET toggles -> map of feature toggles (the caller's event overrides the global ones). */
    public synchronized Map<String, Boolean> toggles(String authToken) {
        Map<String, Boolean> t = new TreeMap<>(globalToggles);
        Session s = optionalSession(authToken);
        if (s != null) {
            t.putAll(event(s.eventId).toggles);
        }
        return t;
    }

    /** GET captions/languages/supported -> List of EntityLanguage. */
    public synchronized List<Map<String, Object>> supportedLanguages() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : supportedCaptionLanguages) {
            out.add(new LinkedHashMap<>(l));
        }
        return out;
    }

    /** GET captions/status -> CaptionsStatus. */
    public synchronized Map<String, Object> captionsStatus(String authToken) {
        Event ev = event(session(authToken).eventId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", ev.captionsStatus);
        m.put("currentFloorLanguage", ev.currentFloorLanguage);
        return m;
    }

    // ---------------------------------------------------------------- RTC sessions

    static String sessionId(String eventId, String lang) {
        return "session-" + eventId + "-" + lang;
    }

    private String mintOpenTokToken(String sessionId, String role, String userId, String metadata) {
        OpenTokToken t = new OpenTokToken();
        t.token = "T1==" + sessionId + ":" + role + ":" + randomHex(12);
        t.sessionId = sessionId;
        t.role = role;
        t.userId = userId;
        t.metadata = metadata;
        openTokTokens.put(t.token, t);
        return t.token;
    }

    private boolean isEventSession(Event ev, String sessionId) {
        if (sessionId.equals(sessionId(ev.id, "floor"))) {
            return true;
        }
        for (Lang l : ev.languages) {
            if (sessionId.equals(sessionId(ev.id, l.code))) {
                return true;
            }
        }
        for (String code : ev.captionLanguages.keySet()) {
            if (sessionId.equals(sessionId(ev.id, code))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> rtcSession(int id, Event ev, Session s, String code, String name, boolean floor) {
        String sid = sessionId(ev.id, code);
        Map<String, Object> tokbox = new LinkedHashMap<>();
        tokbox.put("sessionId", sid);
        tokbox.put("sessionToken", mintOpenTokToken(sid, s.role.openTokRole, s.userId, null));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("language", name);
        r.put("languageCode", code);
        r.put("isFloor", floor);
        r.put("interpreterPrivate", false);
        r.put("secretKey", null);
        r.put("tokbox", tokbox);
        return r;
    }

    /**
     * GET events/rtcsessions?access-source=bool -> {sessions: [EntityRtcSession]}. One session
     * per language channel; the floor (source) session is listed when access-source is true or
     * the caller publishes.
     */
    public synchronized Map<String, Object> rtcSessions(String authToken, boolean accessSource) {
        Session s = session(authToken);
        Event ev = event(s.eventId);
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 1;
        if (accessSource || "publisher".equals(s.role.openTokRole) || s.role == Role.MODERATOR) {
            list.add(rtcSession(id++, ev, s, "floor", "Floor", true));
        }
        for (Lang l : ev.languages) {
            list.add(rtcSession(id++, ev, s, l.code, l.name, false));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sessions", list);
        return m;
    }

    /** POST events/session-token: {metadata, sessionId, role} -> {sessionToken}. */
    public synchronized Map<String, Object> sessionToken(String authToken, JsonObject body) {
        Session s = session(authToken);
        Event ev = event(s.eventId);
        String sid = str(body, "sessionId", null);
        if (sid == null || !isEventSession(ev, sid)) {
            throw new ApiError(404, "seltarix.session_not_found", "Unknown session: " + sid);
        }
        String metadata = str(body, "metadata", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sessionToken", mintOpenTokToken(sid, s.role.openTokRole, s.userId, metadata));
        return m;
    }

    /** GET events/test -> QualitySessionData for the connection test. */
    public synchronized Map<String, Object> qualityTestSession() {
        String sid = "session-quality-test";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("opentokProjectApiKey", API_KEY);
        m.put("sessionId", sid);
        m.put("sessionToken", mintOpenTokToken(sid, "publisher", "quality-" + counter.getAndIncrement(), null));
        return m;
    }

    /** The connection metadata given with an OpenTok token by events/session-token, if any. */
    public synchronized String openTokMetadata(String token) {
        OpenTokToken t = openTokTokens.get(token);
        return t == null ? null : t.metadata;
    }

    // ---------------------------------------------------------------- captions and languages

    private String requireLanguage(Event ev, String code) {
        if (code == null || code.isBlank()) {
            throw new ApiError(400, "seltarix.language_not_supported", "Language is required");
        }
        for (Lang l : ev.languages) {
            if (l.code.equals(code)) {
                return code;
            }
        }
        for (Map<String, Object> l : supportedCaptionLanguages) {
            if (code.equals(l.get("code"))) {
                return code;
            }
        }
        throw new ApiError(400, "seltarix.language_not_supported", "Unsupported language: " + code);
    }

    /** POST captions/floor/{language} -> {id}. */
    public synchronized Map<String, Object> setFloorLanguage(String authToken, String language) {
        Event ev = event(session(authToken).eventId);
        ev.currentFloorLanguage = requireLanguage(ev, language);
        return Map.of("id", "floor-" + ev.id + "-" + language);
    }

    /** POST captions/languages/stream/{language}/start|stop -> {id}. */
    public synchronized Map<String, Object> streamLanguage(String authToken, String language, boolean start) {
        Event ev = event(session(authToken).eventId);
        requireLanguage(ev, language);
        if (start) {
            ev.streamingCaptionLanguages.add(language);
        } else if (!ev.streamingCaptionLanguages.remove(language)) {
            throw new ApiError(409, "seltarix.language_not_streaming", "Language is not streaming: " + language);
        }
        return Map.of("id", "stream-" + ev.id + "-" + language);
    }

    /** POST captions/languages/add[/translated]/{language} -> EntityRtcSession of that language. */
    public synchronized Map<String, Object> addCaptionLanguage(String authToken, String language, boolean translated) {
        Session s = session(authToken);
        Event ev = event(s.eventId);
        requireLanguage(ev, language);
        Boolean before = ev.captionLanguages.get(language);
        ev.captionLanguages.put(language, before != null ? before && translated : translated);
        int id = 100 + new ArrayList<>(ev.captionLanguages.keySet()).indexOf(language);
        return rtcSession(id, ev, s, language, languageName(ev, language), false);
    }

    /** GET /api/events/pin-code -> {pinCode}; a room without a PIN gets one created. */
    public synchronized Map<String, Object> pinCode(String authToken) {
        Event ev = event(session(authToken).eventId);
        if (ev.pinCode == null) {
            ev.pinCode = String.format("%04d", random.nextInt(10_000));
        }
        return Map.of("pinCode", ev.pinCode);
    }

    // ---------------------------------------------------------------- usage and logs

    private int currentMonthMinutes(Event ev) {
        long minutes = ev.currentMonthMinutes;
        Instant now = now();
        for (Tracker t : trackers.values()) {
            if (ev.id.equals(t.eventId)) {
                minutes += Duration.between(t.start, t.end != null ? t.end : now).toMinutes();
            }
        }
        return (int) minutes;
    }

    private Map<String, Object> usage(Event ev) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("previousMonthActualDurationInMinutes", ev == null ? 0 : ev.previousMonthMinutes);
        m.put("currentMonthActualDurationInMinutes", ev == null ? 0 : currentMonthMinutes(ev));
        return m;
    }

    /** GET admin/timeusage2/seltarix-now[?token=] -> EventUsageData of the event the token names, else of the caller's event. */
    public synchronized Map<String, Object> eventUsage(String authToken, String token) {
        Session s = session(authToken);
        return usage(event(token == null ? s.eventId : requireGrant(token).eventId));
    }

    /** POST users/logs/{kind}: stores the EmiStatisticModel, answers EmiStatisticsResponseData. */
    public synchronized Map<String, Object> userLog(String authToken, String kind, JsonObject body) {
        Session s = optionalSession(authToken);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("kind", kind);
        entry.put("at", now().toString());
        entry.put("userId", s == null ? null : s.userId);
        entry.put("body", body.toString());
        if (s == null) {
            globalLogs.add(entry);
            return usage(null);
        }
        Event ev = event(s.eventId);
        ev.logs.add(entry);
        return usage(ev);
    }

    /** Log entries stored for an event (or, for null, those sent without a session). */
    public synchronized List<Map<String, Object>> logs(String eventId) {
        return new ArrayList<>(eventId == null ? globalLogs : event(eventId).logs);
    }

    /** POST sessionusage (stat host): starts a usage tracker -> {token}. */
    public synchronized Map<String, Object> startTracking(String authToken, JsonObject body) {
        String eventId = null;
        Session s = optionalSession(authToken);
        if (s != null) {
            eventId = s.eventId;
        }
        if (eventId == null) {
            Grant g = grant(str(body, "loginToken", null));
            if (g != null) {
                eventId = g.eventId;
            }
        }
        if (eventId == null && body.has("sessionId") && body.get("sessionId").isJsonPrimitive()) {
            String sid = body.get("sessionId").getAsString();
            for (Event ev : events.values()) {
                if (isEventSession(ev, sid)) {
                    eventId = ev.id;
                }
            }
        }
        if (eventId == null) {
            throw new ApiError(404, "seltarix.token_not_found", "No event for this usage request");
        }
        Tracker t = new Tracker();
        t.token = "usage-" + randomHex(12);
        t.eventId = eventId;
        t.start = now();
        t.lastPing = t.start;
        t.body = body.toString();
        trackers.put(t.token, t);
        return Map.of("token", t.token);
    }

    /** POST sessionusage/{token}/ping or /close. */
    public synchronized void touchTracking(String token, boolean close) {
        Tracker t = token == null ? null : trackers.get(token);
        if (t == null) {
            throw new ApiError(404, "seltarix.token_not_found", "Unknown usage token: " + token);
        }
        if (t.end != null) {
            throw new ApiError(409, "seltarix.usage_closed", "Usage already closed: " + token);
        }
        t.lastPing = now();
        if (close) {
            t.end = t.lastPing;
        } else {
            t.pings++;
        }
    }

    /** The event's usage records: each tracker's request body, its pings so far and whether it was closed. */
    public synchronized List<Map<String, Object>> usages(String eventId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Tracker t : trackers.values()) {
            if (t.eventId.equals(eventId)) {
                out.add(Map.of("body", t.body, "pings", t.pings, "closed", t.end != null));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- polls

    private Poll poll(Event ev, String pollId) {
        for (Poll p : ev.polls) {
            if (p.id.equals(pollId)) {
                return p;
            }
        }
        throw new ApiError(404, "seltarix.poll_not_found", "Poll not found: " + pollId);
    }

    private Map<String, Object> choiceJson(Poll p, Choice c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("pollId", p.id);
        m.put("text", c.text);
        return m;
    }

    private Map<String, Object> pollJson(Poll p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("externalId", p.externalId);
        m.put("creator", p.creator);
        m.put("status", p.status);
        m.put("type", p.type);
        m.put("text", p.text);
        List<Map<String, Object>> choices = new ArrayList<>();
        for (Choice c : p.choices) {
            choices.add(choiceJson(p, c));
        }
        m.put("choices", choices);
        m.put("createdAt", p.createdAt.toString());
        return m;
    }

    private Map<String, Object> resultsJson(Event ev, Poll p) {
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Choice c : p.choices) {
            scores.put(c.id, 0);
        }
        Map<List<String>, Integer> stats = new LinkedHashMap<>();
        int voters = 0;
        for (Vote v : p.votes.values()) {
            if (!"ACTIVE".equals(v.status)) {
                continue;
            }
            voters++;
            for (String c : v.choices) {
                scores.merge(c, 1, Integer::sum);
            }
            stats.merge(v.choices, 1, Integer::sum);
        }
        Set<String> participants = new LinkedHashSet<>();
        for (Session s : sessions.values()) {
            if (s.eventId.equals(ev.id)) {
                participants.add(s.userId);
            }
        }
        for (Vote v : p.votes.values()) {
            participants.add(v.voter);
        }
        List<Map<String, Object>> voteStats = new ArrayList<>();
        for (Map.Entry<List<String>, Integer> st : stats.entrySet()) {
            List<Map<String, Object>> cs = new ArrayList<>();
            for (String cid : st.getKey()) {
                for (Choice c : p.choices) {
                    if (c.id.equals(cid)) {
                        cs.add(choiceJson(p, c));
                    }
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("choices", cs);
            item.put("voters", st.getValue());
            voteStats.add(item);
        }
        List<Choice> ranked = new ArrayList<>(p.choices);
        ranked.sort((a, b) -> Integer.compare(scores.get(b.id), scores.get(a.id)));
        List<Map<String, Object>> results = new ArrayList<>();
        int rank = 0;
        Integer previous = null;
        for (Choice c : ranked) {
            int score = scores.get(c.id);
            if (previous == null || score != previous) {
                rank++;
                previous = score;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("choice", choiceJson(p, c));
            r.put("rank", rank);
            r.put("score", score);
            results.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("poll", pollJson(p));
        m.put("participants", participants.size());
        m.put("voters", voters);
        m.put("voteStats", voteStats);
        m.put("results", results);
        m.put("generatedAt", now().toString());
        return m;
    }

    private static String normalizeStatus(String status) {
        return status == null || status.isBlank() ? null : status.trim().toUpperCase();
    }

    /** GET polling/polls[?status=] -> List of EntityPoll. Drafts are never listed. */
    public synchronized List<Map<String, Object>> polls(String authToken, String status) {
        Event ev = event(session(authToken).eventId);
        String st = normalizeStatus(status);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Poll p : ev.polls) {
            if ("DRAFT".equals(p.status) && !"DRAFT".equals(st)) {
                continue;
            }
            if (st == null || st.equals(p.status)) {
                out.add(pollJson(p));
            }
        }
        return out;
    }

    /** GET polling/polls/{pollId}/results -> EntityPollResults. */
    public synchronized Map<String, Object> pollResults(String authToken, String pollId) {
        Event ev = event(session(authToken).eventId);
        return resultsJson(ev, poll(ev, pollId));
    }

    /** GET polling/polls/results?status= -> List of EntityPollResults. */
    public synchronized List<Map<String, Object>> pollResultsByStatus(String authToken, String status) {
        Event ev = event(session(authToken).eventId);
        String st = normalizeStatus(status);
        if (st == null) {
            throw new ApiError(400, "seltarix.invalid_param", "status is required");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Poll p : ev.polls) {
            if (st.equals(p.status)) {
                out.add(resultsJson(ev, p));
            }
        }
        return out;
    }

    /** POST polling/polls/{pollId}/votes: {choices: [choiceId]}. */
    public synchronized void vote(String authToken, String pollId, JsonObject body) {
        Session s = session(authToken);
        Event ev = event(s.eventId);
        Poll p = poll(ev, pollId);
        if (!"RUNNING".equals(p.status)) {
            throw new ApiError(409, "seltarix.poll_not_running", "Poll is " + p.status);
        }
        List<String> choices = new ArrayList<>();
        for (JsonElement c : arr(body, "choices")) {
            choices.add(c.getAsString());
        }
        if (choices.isEmpty() || new LinkedHashSet<>(choices).size() != choices.size()) {
            throw new ApiError(400, "seltarix.invalid_choice", "Choose at least one distinct choice");
        }
        if ("SINGLE".equals(p.type) && choices.size() != 1) {
            throw new ApiError(400, "seltarix.invalid_choice", "This poll takes exactly one choice");
        }
        for (String c : choices) {
            if (p.choices.stream().noneMatch(ch -> ch.id.equals(c))) {
                throw new ApiError(400, "seltarix.invalid_choice", "Unknown choice: " + c);
            }
        }
        Vote existing = p.votes.get(s.userId);
        if (existing != null && "ACTIVE".equals(existing.status)) {
            throw new ApiError(409, "seltarix.already_voted", "Already voted in this poll");
        }
        p.votes.put(s.userId, new Vote(s.userId, choices, now()));
    }

    /** GET polling/polls/{pollId}/votes -> EntityVote of the caller. */
    public synchronized Map<String, Object> getVote(String authToken, String pollId) {
        Session s = session(authToken);
        Poll p = poll(event(s.eventId), pollId);
        Vote v = p.votes.get(s.userId);
        if (v == null) {
            throw new ApiError(404, "seltarix.vote_not_found", "No vote in this poll");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("choiceId", v.choices.isEmpty() ? "" : v.choices.get(0));
        m.put("choices", v.choices);
        m.put("createdAt", v.createdAt.toString());
        m.put("status", v.status);
        m.put("voter", v.voter);
        return m;
    }

    /** DELETE polling/polls/{pollId}/votes: withdraws the caller's vote. */
    public synchronized void deleteVote(String authToken, String pollId) {
        Session s = session(authToken);
        Poll p = poll(event(s.eventId), pollId);
        Vote v = p.votes.get(s.userId);
        if (v == null || !"ACTIVE".equals(v.status)) {
            throw new ApiError(404, "seltarix.vote_not_found", "No vote in this poll");
        }
        if (!"RUNNING".equals(p.status)) {
            throw new ApiError(409, "seltarix.poll_not_running", "Poll is " + p.status);
        }
        v.status = "DELETED";
    }

    /** Changes a poll's status (what a moderator does on the web console); for tests. */
    public synchronized void setPollStatus(String eventId, String pollId, String status) {
        poll(event(eventId), pollId).status = normalizeStatus(status);
    }

    /** The host ends the event: its tokens grant nothing any more (a check answers "token not found"). */
    public synchronized void endEvent(String eventId) {
        tokens.values().removeIf(g -> g.eventId.equals(eventId));
    }

    // ---------------------------------------------------------------- chat

    private static final DateTimeFormatter APP_TIME = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 1, 9, true).optionalEnd()
            .toFormatter();

    private static Instant parseAppTime(String time, Instant fallback) {
        if (time == null || time.isBlank()) {
            return fallback;
        }
        try {
            return Instant.parse(time);
        } catch (RuntimeException ignored) {
            // not ISO-8601 with a zone
        }
        try {
            return LocalDateTime.parse(time, APP_TIME).atZone(ZoneId.systemDefault()).toInstant();
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private Map<String, Object> chatMessage(Event ev, String userId, String author, String userRole, String chatType,
                                            String text, String userDetails, Instant time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "msg-" + counter.getAndIncrement());
        m.put("room", ev.id + ":" + chatType);
        m.put("isRoomModerated", false);
        m.put("time", time.toString());
        m.put("text", text);
        m.put("createDate", now().toString());
        m.put("userId", userId);
        m.put("author", author);
        m.put("userRole", userRole);
        m.put("chatType", chatType);
        m.put("isSystem", false);
        m.put("userDetails", userDetails);
        m.put("isPinned", false);
        m.put("eventId", ev.id);
        m.put("sessionId", null);
        m.put("hidden", false);
        m.put("deleted", false);
        return m;
    }

    /**
     * POST chat/history: stores a message -> ChatMessageHistoryData. Reads chatType, label,
     * text, userDetails, userRole, author, time.
     */
    public synchronized Map<String, Object> postChat(String authToken, JsonObject body) {
        Session s = session(authToken);
        Event ev = event(s.eventId);
        if (s.role.isAudience() && !ev.flag("audienceAccessToChat")) {
            throw new ApiError(403, "seltarix.access_denied", "Audience chat is disabled for this event");
        }
        String text = str(body, "text", str(body, "message", null));
        if (text == null || text.isBlank()) {
            throw new ApiError(400, "seltarix.invalid_param", "text is required");
        }
        String chatType = str(body, "chatType", str(body, "label", "event"));
        String author = str(body, "author", "");
        if (author.isEmpty()) {
            author = s.name;
        }
        Map<String, Object> m = chatMessage(ev, s.userId, author, str(body, "userRole", s.role.uiRole), chatType, text,
                str(body, "userDetails", ""), parseAppTime(str(body, "time", null), now()));
        ev.chat.add(m);
        return m;
    }

    /** GET chat/history?page=&pageSize= -> ChatPageData of the caller's event. */
    public synchronized Map<String, Object> chatPage(String authToken, int page, int pageSize) {
        Event ev = event(session(authToken).eventId);
        int size = Math.max(1, pageSize);
        int from = Math.max(0, page - 1) * size;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < Math.min(ev.chat.size(), from + size); i++) {
            Map<String, Object> msg = new LinkedHashMap<>(ev.chat.get(i));
            msg.put("isRoomModerated", null); // a string in ChatMessage, a boolean in the history data
            items.add(msg);
        }
        Map<String, Object> messages = new LinkedHashMap<>();
        messages.put("moderator", items);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", Math.max(1, page));
        m.put("pageSize", size);
        m.put("total", ev.chat.size());
        m.put("messages", messages);
        return m;
    }

    // ---------------------------------------------------------------- SSO

    /** The identity provider a login page is for: by code, else the only one seeded. */
    public synchronized String resolveIdp(String... candidates) {
        for (String c : candidates) {
            if (c != null && identityProviders.containsKey(c)) {
                return c;
            }
        }
        return identityProviders.size() == 1 ? identityProviders.keySet().iterator().next() : null;
    }

    /** Checks a user's credentials at an identity provider; issues a SAML token id. */
    public synchronized Map<String, String> ssoLogin(String idp, String username, String password) {
        Map<String, SamlUser> users = idp == null ? null : identityProviders.get(idp);
        if (users == null) {
            throw new ApiError(404, "seltarix.saml_token_error", "Unknown identity provider: " + idp);
        }
        SamlUser u = username == null ? null : users.get(username.trim());
        if (u == null || !u.password.equals(password)) {
            throw new ApiError(401, "seltarix.saml_auth_not_authorized", "Invalid user name or password");
        }
        if (u.suspended) {
            throw new ApiError(403, "seltarix.saml_auth_user_suspended", "This account is suspended");
        }
        SamlToken t = new SamlToken();
        t.id = "saml-" + randomHex(12);
        t.idp = idp;
        t.user = u;
        t.issuedAt = now();
        samlTokens.put(t.id, t);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("samlId", t.id);
        m.put("samlName", u.username);
        m.put("samlDisplayName", u.displayName);
        m.put("samlCountry", u.country == null ? "" : u.country);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    /** The current time to the millisecond, as timestamps in answers are written. */
    private static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        return o.get(key).getAsBoolean();
    }

    static Collection<JsonElement> arr(JsonObject o, String key) {
        List<JsonElement> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            JsonArray a = o.getAsJsonArray(key);
            a.forEach(out::add);
        }
        return out;
    }
}
