/*
 * Keeps MQTT client messages on disk as one key.msg file per key, inside a per-client directory
 * under baseDir. open builds that directory's name from its two arguments and creates it, attaches
 * a fresh ViewBindingDelegate store, and restores leftover backups. The other operations reach
 * checkOpen either directly or through listMessageFiles, so they throw until open sets clientDir
 * and again after close clears it. put moves the old file to key.msg.bup while it writes, so an
 * interrupted write leaves a backup that the next open renames back. sneakyThrow lets checked
 * exceptions leave methods that do not declare them.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public final class FilePersistence implements ClientPersistence
{
    /**
     * The store is released and replaced on every open, and released on close.
     */
    public ViewBindingDelegate store;
    public File baseDir;
    /**
     * A null value here means the persistence is not open, and checkOpen uses it as that test.
     */
    public File clientDir;
    /**
     * A single shared filter, created on the first call to listMessageFiles.
     */
    public static MessageFileFilter fileFilter;
    
    /**
     * Lists the files in clientDir that MessageFileFilter accepts. If File.listFiles returns null,
     * because the directory is gone or cannot be read, an MqttPersistenceException is thrown
     * instead of an empty array.
     */
    public File[] listMessageFiles() {
        try {
            this.checkOpen();
            final File clientDir = this.clientDir;
            if (null == FilePersistence.fileFilter) {
                FilePersistence.fileFilter = new MessageFileFilter();
            }
            final File[] listFiles = clientDir.listFiles(FilePersistence.fileFilter);
            if (listFiles == null) {
                throw new MqttPersistenceException();
            }
            return listFiles;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Restores backups left by an interrupted write by dropping their 4-character suffix.
    public static void stripMsgExtensions(final File file) throws MqttPersistenceException {
        final File[] listFiles = file.listFiles(new BupFileFilter());
        if (listFiles == null) {
            throw new MqttPersistenceException();
        }
        for (int i = 0; i < listFiles.length; ++i) {
            final File file2 = listFiles[i];
            // For example, the name "7.msg.bup" has 9 characters, and cutting the last 4 leaves
            // "7.msg".
            final File file3 = new File(file, file2.getName().substring(0, file2.getName().length() - 4));
            // When the rename fails, the existing target is deleted and the rename is tried again,
            // so the backup replaces any partly written file.
            if (!file2.renameTo(file3)) {
                file3.delete();
                file2.renameTo(file3);
            }
        }
    }
    
    /**
     * Throws MqttPersistenceException before open and after close, but does not declare it.
     */
    public void checkOpen() {
        try {
            if (this.clientDir == null) {
                throw new MqttPersistenceException();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void clear() {
        this.checkOpen();
        final File[] listMessageFiles = this.listMessageFiles();
        for (int i = 0; i < listMessageFiles.length; ++i) {
            listMessageFiles[i].delete();
        }
        // File.delete removes a directory only when it is empty, so any file the filter did not
        // match keeps the directory in place.
        this.clientDir.delete();
    }
    
    @Override
    public boolean contains(final String s) {
        this.checkOpen();
        // Key "abc" maps to clientDir/abc.msg, and a null key maps to "null.msg".
        return new File(this.clientDir, String.valueOf(s).concat(".msg")).exists();
    }
    
    @Override
    public void close() {
        // Locks on the same monitor as open, so closing and opening do not interleave.
        synchronized (this) {
            if (null != this.store) {
                this.store.release();
            }
            // The client directory is removed only when no message files remain. This calls
            // checkOpen, so closing twice throws.
            if (this.listMessageFiles().length == 0) {
                this.clientDir.delete();
            }
            this.clientDir = null;
        }
    }
    
    @Override
    public Enumeration keys() {
        this.checkOpen();
        final File[] listMessageFiles = this.listMessageFiles();
        final Vector vector = new Vector(listMessageFiles.length);
        for (int i = 0; i < listMessageFiles.length; ++i) {
            final String name = listMessageFiles[i].getName();
            // Drops the last 4 characters of each name, which turns "abc.msg" into the key "abc".
            vector.addElement(name.substring(0, name.length() - 4));
        }
        return vector.elements();
    }
    
    @Override
    public void open(final String s, final String s2) {
        try {
            // baseDir must end up as an existing, writable directory: a plain file in its place, a
            // failed mkdirs or no write access all throw.
            if (this.baseDir.exists() && !this.baseDir.isDirectory()) {
                throw new MqttPersistenceException();
            }
            if (!this.baseDir.exists() && !this.baseDir.mkdirs()) {
                throw new MqttPersistenceException();
            }
            if (!this.baseDir.canWrite()) {
                throw new MqttPersistenceException();
            }
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length(); ++i) {
                final char char1 = s.charAt(i);
                if (Character.isJavaIdentifierPart(char1) || char1 == '-') {
                    sb.append(char1);
                }
            }
            sb.append("-");
            for (int j = 0; j < s2.length(); ++j) {
                final char char2 = s2.charAt(j);
                if (Character.isJavaIdentifierPart(char2) || char2 == '-') {
                    sb.append(char2);
                }
            }
            synchronized (this) {
                // Only the first open sets clientDir, so opening again without close keeps the
                // earlier directory even when the arguments differ.
                if (null == this.clientDir) {
                    this.clientDir = new File(this.baseDir, sb.toString());
                    if (!this.clientDir.exists()) {
                        this.clientDir.mkdir();
                    }
                }
                // The old store is released before it is replaced, and any exception while
                // creating the new one leaves store unchanged.
                try {
                    if (null != this.store) {
                        this.store.release();
                    }
                    this.store = new ViewBindingDelegate(this.clientDir);
                }
                catch (Exception ex) {}
                // Runs under the lock after the directory exists, turning any key.msg.bup left by
                // an interrupted put back into key.msg.
                stripMsgExtensions(this.clientDir);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void put(final String s, final Persistable persistable) throws MqttPersistenceException {
        this.checkOpen();
        final File file = new File(this.clientDir, String.valueOf(s).concat(".msg"));
        final File file2 = new File(this.clientDir, String.valueOf(s).concat(".msg.bup"));
        // The current contents are kept as a backup during the write. If the rename fails, a stale
        // backup is deleted and the rename is retried.
        if (file.exists() && !file.renameTo(file2)) {
            file2.delete();
            file.renameTo(file2);
        }
        try {
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(persistable.headerBytes(), 0, persistable.headerBytes().length);
                if (persistable.payloadBytes() != null) {
                    fileOutputStream.write(persistable.payloadBytes(), 0, persistable.payloadLength());
                }
                // Forces the bytes to the device before the backup is discarded, so a saved
                // message does not depend on OS buffers.
                fileOutputStream.getFD().sync();
            }
            finally {
                fileOutputStream.close();
            }
            // Deleting the backup after a successful write makes the finally block below do
            // nothing.
            if (file2.exists()) {
                file2.delete();
            }
        }
        catch (IOException ex) {
            throw new MqttPersistenceException(ex);
        }
        finally {
            // After a failed write the backup is still there, so it is renamed back over key.msg
            // and the previous message is restored.
            if (file2.exists() && !file2.renameTo(file)) {
                file.delete();
                file2.renameTo(file);
            }
        }
    }
    
    @Override
    public PersistedData get(final String s) {
        try {
            this.checkOpen();
            try {
                final File file = new File(this.clientDir, String.valueOf(s).concat(".msg"));
                final FileInputStream fileInputStream = new FileInputStream(file);
                // The buffer is sized from available(), and the loop keeps adding the count of
                // bytes read until the buffer is full, so n ends equal to its length.
                final byte[] array = new byte[fileInputStream.available()];
                int n;
                for (n = 0; n < array.length; n += fileInputStream.read(array, n, array.length - n)) {}
                fileInputStream.close();
                final PersistedMessage message = new PersistedMessage();
                message.bytes = null;
                message.length = 0;
                message.payload = null;
                // Every byte goes into bytes with length n, and payload stays null.
                message.bytes = array.clone();
                message.length = n;
                message.payload = null;
                return message;
            }
            catch (IOException ex) {
                throw new MqttPersistenceException(ex);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void remove(final String s) {
        this.checkOpen();
        final File file = new File(this.clientDir, String.valueOf(s).concat(".msg"));
        // Removing a key that has no file does nothing.
        if (file.exists()) {
            file.delete();
        }
    }
    
    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so the compiler accepts the throw,
        // and the original exception propagates unchanged at run time.
        throw (T) thrown;
    }
}
