/*
 * Filters directory listings to files whose names end with ".msg".
 */
package app.core;

import java.io.File;
import java.io.FilenameFilter;

public final class MessageFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        // The match is case-sensitive and the directory is ignored, so "a.MSG" is rejected.
        return name.endsWith(".msg");
    }
}
