/*
 * Immutable error result holding a code, a message, a tag and a fatal flag; note the constructor
 * takes the tag before the fatal flag.
 */
package app.core;

public final class ErrorResult extends ResultBase {

    public final int code;
    public final String message;
    public final boolean fatal;
    public final String tag;

    public ErrorResult(int code, String message, String tag, boolean fatal) {
        this.code = code;
        this.message = message;
        this.fatal = fatal;
        this.tag = tag;
    }
}
