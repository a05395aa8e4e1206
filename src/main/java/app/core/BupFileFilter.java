/*
 * Accepts files whose name ends in .bup, matched case-sensitively, directories included.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

public final class BupFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(".bup");
    }
}
