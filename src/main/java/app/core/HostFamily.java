package app.core;

/** The backend family of a decoded token; the program knows one. */
public enum HostFamily {
    DEFAULT
}
