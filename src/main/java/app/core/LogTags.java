/*
 * Builds a "Data"-prefixed log tag at class load and checks the result.
 */
package app.core;

public abstract class LogTags {

    public final static int DEFAULT_TAG_ID = 0;

    static {
        String tag = LogTagHelper.tagWithPrefix("Data");
        Checks.requireResult(tag, "tagWithPrefix(...)");
    }
}
