/*
 * Writes bytes to a file opened read-write, buffering them in a BufferedOutputStream built on the
 * RandomAccessFile's own descriptor, so buffered bytes land at that file's current pointer. seek,
 * truncate and sync each flush the buffer first, so pending bytes are written at the old position
 * before the pointer or length changes. The nested Factory lets SinkProvider open these sinks.
 */
package fileio;

import app.threads.SinkProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSink implements SeekableSink {
    public final BufferedOutputStream buffer;
    public final FileDescriptor descriptor;
    public final RandomAccessFile file;

    public static class Factory implements SinkProvider.Opener {
        @Override // app.threads.SinkProvider.Opener
        public SeekableSink open(File file) throws IOException {
            return new FileSink(file);
        }

        @Override // app.threads.SinkProvider.Opener
        public boolean isSupported() {
            return true;
        }
    }

    public FileSink(File file) throws IOException {
        // Mode "rw" creates the file if it is absent and keeps existing contents; the pointer
        // starts at 0, so writes go from the beginning until seek is called.
        this.file = new RandomAccessFile(file, "rw");
        this.descriptor = this.file.getFD();
        this.buffer = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override // fileio.SeekableSink
    public void sync() throws IOException {
        this.buffer.flush();
        // flush only hands the bytes to the OS; syncing the shared descriptor then forces them to
        // the device.
        this.descriptor.sync();
    }

    @Override // fileio.SeekableSink
    public void close() throws IOException {
        // The buffer is closed first so its pending bytes go through the descriptor before the
        // file closes.
        this.buffer.close();
        this.file.close();
    }

    @Override // fileio.SeekableSink
    public void seek(long position) throws IOException {
        this.buffer.flush();
        this.file.seek(position);
    }

    @Override // fileio.SeekableSink
    public void truncate(long length) throws IOException {
        this.buffer.flush();
        this.file.setLength(length);
    }

    @Override // fileio.SeekableSink
    public void write(byte[] data, int offset, int count) throws IOException {
        this.buffer.write(data, offset, count);
    }
}
