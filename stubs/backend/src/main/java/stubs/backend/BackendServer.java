/*
 * Stand-in for the program's backend: one HTTP server on the loopback interface that serves the
 * REST "api" base under /api/, the "stat" base under /stat/api/v2/, and the site root (SSO login
 * page and chat) under /. It replaces the real service in tests and local runs; its state lives
 * in BackendStore.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The backend stand-in's HTTP server. Start it with {@link #start(int)}. */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One parsed request. */
    private static final class Req {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        String body = "";
        String auth;
        String host;
        String accept;
        Matcher match;

        JsonObject json() {
            if (body == null || body.isBlank()) {
                return new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new BackendStore.ApiError(400, "seltarix.invalid_json", "Body is not JSON");
            }
        }

        String group(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type, body and extra headers. */
    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final List<String[]> headers = new ArrayList<>();

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private interface Handler {
        Reply handle(Req r) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final BackendStore store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(BackendStore store, int port) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AtomicInteger n = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-backend-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        defineRoutes();
    }

    /** Starts the stand-in with the bundled seed on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        return start(port, BackendStore.fromDefaultSeed());
    }

    /** Starts the stand-in with the given state on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port, BackendStore store) {
        try {
            BackendServer s = new BackendServer(store, port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The site root, e.g. "http://127.0.0.1:8089/". */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** The REST "api" base (default_inter_service_api_url_key). */
    public String apiUrl() {
        return baseUrl() + "api/";
    }

    /** The "stat" base (default_stat_service_api_url_key). */
    public String statUrl() {
        return baseUrl() + "stat/api/v2/";
    }

    /** The state behind the server, for tests that inspect or change it. */
    public BackendStore store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        System.out.println("  api:  " + s.apiUrl());
        System.out.println("  stat: " + s.statUrl());
        System.out.println("  site: " + s.baseUrl() + " (SSO login at sso/auth, chat at chat/history)");
        System.out.flush();
    }

    // ---------------------------------------------------------------- routes

    private void route(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, h));
    }

    private void defineRoutes() {
        String api = "/api/";
        String stat = "/stat/api/v2/";

        // authorization/rest/RestClient
        route("GET", api + "captions/languages/supported", r -> leo(store.supportedLanguages()));
        route("GET", api + "events", r -> leo(store.eventInfo(r.auth)));
        route("GET", api + "events/rtcsessions", r -> leo(store.rtcSessions(r.auth,
                Boolean.parseBoolean(r.query.getOrDefault("access-source", "false")))));
        route("GET", api + "admin/timeusage2/seltarix-now", r -> leo(store.eventUsage(r.auth, r.query.get("token"))));
        route("POST", api + "events/login-without-mfa-check", r -> leo(store.login(r.json())));
        route("POST", api + "events/login", r -> leo(store.login(r.json()))); // networking/SeltarixRestClient
        route("GET", api + "captions/status", r -> leo(store.captionsStatus(r.auth)));
        route("GET", api + "toggles", r -> leo(store.toggles(r.auth)));
        route("POST", api + "events/check/anytoken", r -> leo(store.checkToken(r.json())));
        route("POST", api + "mfa", r -> leo(store.requestMfaCode(r.json())));
        route("POST", api + "mfa/mobile", r -> leo(store.requestMfaCode(r.json()))); // networking/MfaRestClient
        route("POST", api + "mfa/check", r -> leo(store.checkMfaCode(r.json())));
        route("PUT", api + "mfa/check", r -> leo(store.checkMfaCode(r.json()))); // networking/MfaRestClient
        route("POST", api + "users/logs/(logout|login|connect|disconnect|opentok-conn-error|user-streaming-rejected)",
                r -> leo(store.userLog(r.auth, r.group(1), r.json())));

        // metadata/rest/SessionTokenMetadataRestClient
        route("POST", api + "events/session-token", r -> leo(store.sessionToken(r.auth, r.json())));

        // qualityanalyzer/rest/QualityTestRestApi
        route("GET", api + "events/test", r -> leo(store.qualityTestSession()));

        // voting/PollingRestApi
        route("GET", api + "polling/polls", r -> leo(store.polls(r.auth, r.query.get("status"))));
        route("GET", api + "polling/polls/results", r -> leo(store.pollResultsByStatus(r.auth, r.query.get("status"))));
        route("GET", api + "polling/polls/([^/]+)/results", r -> leo(store.pollResults(r.auth, r.group(1))));
        route("GET", api + "polling/polls/([^/]+)/votes", r -> leo(store.getVote(r.auth, r.group(1))));
        route("POST", api + "polling/polls/([^/]+)/votes", r -> {
            store.vote(r.auth, r.group(1), r.json());
            return json(201, Map.of());
        });
        route("DELETE", api + "polling/polls/([^/]+)/votes", r -> {
            store.deleteVote(r.auth, r.group(1));
            return json(200, Map.of());
        });

        // networking/captioning/CaptioningRestApi
        route("POST", api + "captions/floor/([^/]+)", r -> leo(store.setFloorLanguage(r.auth, r.group(1))));
        route("POST", api + "captions/languages/stream/([^/]+)/(start|stop)",
                r -> leo(store.streamLanguage(r.auth, r.group(1), "start".equals(r.group(2)))));

        // networking/dynamic_language/DynamicLanguageRestApi
        route("GET", api + "events/pin-code", r -> leo(store.pinCode(r.auth)));
        route("POST", api + "captions/languages/add/translated/([^/]+)", r -> leo(store.addCaptionLanguage(r.auth, r.group(1), true)));
        route("POST", api + "captions/languages/add/([^/]+)", r -> leo(store.addCaptionLanguage(r.auth, r.group(1), false)));

        // statistics/TokenRestApi (stat base)
        route("POST", stat + "sessionusage", r -> json(200, store.startTracking(r.auth, r.json())));
        route("POST", stat + "sessionusage/([^/]+)/ping", r -> {
            store.touchTracking(r.group(1), false);
            return json(200, Map.of());
        });
        route("POST", stat + "sessionusage/([^/]+)/close", r -> {
            store.touchTracking(r.group(1), true);
            return json(200, Map.of());
        });

        // chat (ServerConfig.chatUrl): served at the site root and under the api base
        for (String base : new String[] {"/", api}) {
            route("POST", base + "chat/history", r -> leo(store.postChat(r.auth, r.json())));
            route("GET", base + "chat/history", r -> leo(store.chatPage(r.auth,
                    intParam(r.query.get("page"), 1), intParam(r.query.get("pageSize"), 50))));
        }

        // SSO (activeDirectoryUrl + "sso/auth", networking/ActiveDirectoryRestApi): site root and api base
        for (String base : new String[] {"/", api}) {
            route("GET", base + "sso/auth", this::ssoPage);
            route("POST", base + "sso/login", this::ssoSubmit);
            route("GET", base + "sso/done", this::ssoDone);
        }
    }

    private static int intParam(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- SSO pages

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private String siteBase(Req r) {
        String prefix = r.path.startsWith("/api/") ? "api/" : "";
        if (r.host == null || r.host.isBlank()) {
            return baseUrl() + prefix;
        }
        return "http://" + r.host + "/" + prefix;
    }

    private String loginPage(Req r, String idp, String state, String redirectUri, String error, String username) {
        String action = siteBase(r) + "sso/login";
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Sign in</title></head><body>\n"
                + "<h1>Sign in</h1>\n"
                + "<p id=\"idp\">Identity provider: " + esc(idp == null ? "unknown" : idp) + "</p>\n"
                + (error == null ? "" : "<p id=\"error\" style=\"color:#b00\">" + esc(error) + "</p>\n")
                + "<form id=\"login\" method=\"post\" action=\"" + esc(action) + "\">\n"
                + "<input type=\"hidden\" name=\"idp\" value=\"" + esc(idp) + "\">\n"
                + "<input type=\"hidden\" name=\"state\" value=\"" + esc(state) + "\">\n"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(redirectUri) + "\">\n"
                + "<label>User name <input id=\"username\" name=\"username\" value=\"" + esc(username) + "\"></label><br>\n"
                + "<label>Password <input id=\"password\" name=\"password\" type=\"password\"></label><br>\n"
                + "<button id=\"submit\" type=\"submit\">Sign in</button>\n"
                + "</form></body></html>\n";
    }

    /** GET sso/auth?redirect_uri=&state=&adProvider=&idp= -> the login page (HTML). */
    private Reply ssoPage(Req r) {
        String idp = store.resolveIdp(r.query.get("adProvider"), r.query.get("idp"));
        String html = loginPage(r, idp, r.query.get("state"), r.query.get("redirect_uri"), null, "");
        if (r.accept != null && r.accept.contains("application/json")) {
            return leo(html);
        }
        return new Reply(200, "text/html; charset=utf-8", html);
    }

    /**
     * POST sso/login (form): on success redirects to sso/done (or to redirect_uri when it is an
     * absolute URL) with samlId, samlName, samlDisplayName, samlCountry and wto in the query, and
     * sets the same values as cookies.
     */
    private Reply ssoSubmit(Req r) {
        String idp = store.resolveIdp(r.form.get("idp"));
        String state = r.form.get("state");
        String redirectUri = r.form.get("redirect_uri");
        Map<String, String> saml;
        try {
            saml = store.ssoLogin(idp, r.form.get("username"), r.form.get("password"));
        } catch (BackendStore.ApiError e) {
            return new Reply(e.status, "text/html; charset=utf-8",
                    loginPage(r, idp, state, redirectUri, e.getMessage(), r.form.get("username")));
        }
        Map<String, String> params = new LinkedHashMap<>(saml);
        params.put("wto", saml.get("samlId"));
        if (state != null && !state.isEmpty()) {
            params.put("state", state);
        }
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            q.append(q.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(enc(p.getValue()));
        }
        String target = redirectUri != null && redirectUri.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.+")
                ? redirectUri + (redirectUri.contains("?") ? "&" : "?") + q
                : siteBase(r) + "sso/done?" + q;
        Reply reply = new Reply(302, "text/html; charset=utf-8",
                "<html><body><a href=\"" + esc(target) + "\">Continue</a></body></html>");
        reply.headers.add(new String[] {"Location", target});
        for (Map.Entry<String, String> p : saml.entrySet()) {
            reply.headers.add(new String[] {"Set-Cookie", p.getKey() + "=" + enc(p.getValue()) + "; Path=/"});
        }
        return reply;
    }

    /** GET sso/done: the page the WebView lands on after a successful sign-in. */
    private Reply ssoDone(Req r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Signed in</title></head><body>\n");
        html.append("<h1>Signed in</h1>\n");
        for (String k : new String[] {"samlId", "samlName", "samlDisplayName", "samlCountry", "wto"}) {
            html.append("<div id=\"").append(k).append("\">").append(esc(r.query.get(k))).append("</div>\n");
        }
        html.append("</body></html>\n");
        return new Reply(200, "text/html; charset=utf-8", html.toString());
    }

    // ---------------------------------------------------------------- plumbing

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    /** The LeoResponse wrapper the app's Retrofit interfaces read: {"data": ...}. */
    private static Reply leo(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return json(200, m);
    }

    /** The LeoErrorResponse body: {code, message, errors: [{code, message, field}]}. */
    private static Reply error(int status, String code, String message) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("code", code);
        item.put("message", message);
        item.put("field", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("errors", List.of(item));
        return json(status, m);
    }

    private static Map<String, String> parseParams(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req();
            r.method = method;
            r.path = path.replaceAll("/{2,}", "/");
            if (r.path.length() > 1 && r.path.endsWith("/")) {
                r.path = r.path.substring(0, r.path.length() - 1);
            }
            r.query = parseParams(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                r.form = parseParams(r.body);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) {
                auth = auth.trim();
                r.auth = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
            }
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.accept = ex.getRequestHeaders().getFirst("Accept");
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (m.matches()) {
                    pathKnown = true;
                    if (route.method.equals(method)) {
                        r.match = m;
                        reply = route.handler.handle(r);
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = pathKnown
                        ? error(405, "seltarix.method_not_allowed", method + " is not allowed on " + r.path)
                        : error(404, "seltarix.not_found", "No endpoint " + method + " " + r.path);
            }
        } catch (BackendStore.ApiError e) {
            reply = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, "seltarix.internal_error", String.valueOf(e));
        }
        for (String[] h : reply.headers) {
            ex.getResponseHeaders().add(h[0], h[1]);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = "HEAD".equals(method) || reply.status == 204;
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }
}
