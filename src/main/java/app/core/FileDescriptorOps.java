/*
 * Static wrappers over android.system.Os that close, reposition and duplicate a raw
 * FileDescriptor; each one lets the call's ErrnoException pass straight to the caller.
 */
package app.core;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class FileDescriptorOps {

    public static void close(FileDescriptor fd) throws ErrnoException {
        Os.close(fd);
    }

    public static long seek(FileDescriptor fd, long distance, int whence) throws ErrnoException {
        return Os.lseek(fd, distance, whence);
    }

    public static FileDescriptor duplicate(FileDescriptor original) throws ErrnoException {
        return Os.dup(original);
    }
}
