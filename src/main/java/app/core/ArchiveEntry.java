/*
 * Immutable record of one archive entry's metadata, plus a children list that starts empty. The
 * full constructor rejects a null path or comment and stores every other value as given. The
 * shorter constructor picks defaults through a bitmask and then delegates to the full one.
 */
package app.core;

import java.util.ArrayList;

public final class ArchiveEntry {
    public final FilePath canonicalPath;
    public final Long createTime;
    public final boolean flag;
    /**
     * Raw list created empty by the constructor; this class adds nothing to it, so callers must
     * fill it.
     */
    public final ArrayList children;

    public final String comment;
    public final long size;
    public final long compressedSize;
    public final long offset;
    public final int version;
    public final long checksum;
    public final int flags;
    public final int method;
    public final Long modifiedTime;
    public final Long accessTime;
    public final Integer diskNumber;
    public final Integer internalAttributes;
    public final Integer externalAttributes;

    public ArchiveEntry(FilePath canonicalPath, boolean flag, String comment, long size, long compressedSize, long offset, int version, long checksum, int flags, int method, Long modifiedTime, Long accessTime, Long createTime, Integer diskNumber, Integer internalAttributes, Integer externalAttributes) {
        Checks.checkNotNullParameter(canonicalPath, "canonicalPath");
        Checks.checkNotNullParameter(comment, "comment");
        this.canonicalPath = canonicalPath;
        this.flag = flag;
        this.comment = comment;
        this.size = size;
        this.compressedSize = compressedSize;
        this.offset = offset;
        this.version = version;
        this.checksum = checksum;
        this.flags = flags;
        this.method = method;
        this.modifiedTime = modifiedTime;
        this.accessTime = accessTime;
        this.createTime = createTime;
        this.diskNumber = diskNumber;
        this.internalAttributes = internalAttributes;
        this.externalAttributes = externalAttributes;
        this.children = new ArrayList();
    }

    /**
     * Each set bit of i replaces one argument with a default: 4 turns the comment into an empty
     * string; 8, 16, 32, 64, 128, 256 and 512 set size, compressedSize, offset, version, checksum,
     * flags and method to -1; 1024, 2048 and 4096 set the modified, access and create times to
     * null. For example, i = 1032 (8 + 1024) gives size -1 and a null modifiedTime and keeps the
     * rest. Disk number and both attribute fields are always null on this path.
     */
    public ArchiveEntry(FilePath canonicalPath, boolean flag, String comment, long size, long compressedSize, long offset, int version, long checksum, int flags,
                        int method, Long modifiedTime, Long accessTime, Long createTime, int i) {
        this(canonicalPath, flag, (i & 4) != 0 ? "" : comment, (i & 8) != 0 ? -1L : size, (i & 16) != 0 ? -1L : compressedSize, (i & 32) != 0 ? -1L : offset, (i & 64)
                != 0 ? -1 : version, (i & 128) != 0 ? -1L : checksum, (i & 256) != 0 ? -1 : flags, (i & 512) != 0 ? -1 : method, (i & 1024) != 0 ? null : modifiedTime,
                (i & 2048) != 0 ? null : accessTime, (i & 4096) != 0 ? null : createTime, null, null, null);
    }
}
