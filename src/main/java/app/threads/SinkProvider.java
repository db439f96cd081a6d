package app.threads;

import java.io.File;
import java.io.IOException;

import fileio.SeekableSink;

/**
 * Where fileio sinks come from: an Opener opens a file as a SeekableSink (fileio.FileSink.Factory).
 */
public interface SinkProvider {

    interface Opener {
        /**
         * Failures to open reach the caller as IOException.
         */
        SeekableSink open(File file) throws IOException;

        boolean isSupported();
    }
}
