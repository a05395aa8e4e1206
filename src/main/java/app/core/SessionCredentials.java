package app.core;

/** A session's id and the token to connect to it (the interpreter's and translator's session pairs). */
public final class SessionCredentials {
    public final String id;
    public final String token;

    public SessionCredentials(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
