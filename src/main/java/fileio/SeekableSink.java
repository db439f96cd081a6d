/*
 * Output target that takes byte writes and can also be repositioned, truncated, forced to storage
 * and closed.
 */
package fileio;

import java.io.IOException;

public interface SeekableSink {
    void close() throws IOException;

    void seek(long position) throws IOException, IllegalAccessException;

    void sync() throws IOException;

    void truncate(long length) throws IOException, IllegalAccessException;

    void write(byte[] data, int offset, int count) throws IOException;
}
