/*
 * Holds one found item: the probe that handles it, its matched format and its byte offset. It also
 * carries a size and a thumbnail size filled in later, a valid flag, and a file path that stays
 * empty until set.
 */
package app.scanner;

import app.docformat.FormatProbe;
import app.docformat.MediaFormat;

public class ScanResult {

    public FormatProbe handlerRef;
    public long offset;
    public MediaFormat signature;
    public long sizeBytes = 0L;
    public long thumbSize = 0L;
    public boolean valid = false;
    public String path = "";

    /**
     * The third argument is stored as offset. FileSearcher and the folder scan pass 0 here and set
     * the real offset or the path afterwards.
     */
    public ScanResult(FormatProbe requestHandler,
                      MediaFormat mediaFormat,
                      long filePath) {
        handlerRef = requestHandler;
        signature = mediaFormat;
        offset = filePath;
    }

    public long getThumbSize() {
        return thumbSize;
    }

    public void setSizeBytes(long i) {
        sizeBytes = i;
    }

    public boolean isValid() {
        return valid;
    }

    public String getPath() {
        return path;
    }

    public MediaFormat getSignature() {
        return signature;
    }

    public long getOffset() {
        return offset;
    }

    public void setPath(String newPath) {
        path = newPath;
    }

    public void setThumbSize(long newThumbSize) {
        thumbSize = newThumbSize;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setValid(boolean b) {
        valid = b;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    @Override
    public String toString() {
        return "FinallyBean{" +
                "f2207a=" + signature +
                ", f2208b=" + handlerRef +
                ", f2209c=" + offset +
                ", f2210d=" + sizeBytes +
                ", f2211e=" + thumbSize +
                ", f2212f=" + valid +
                ", f2213g='" + path +
                '\'' +
                '}';
    }

    /**
     * Returns the probe given to the constructor; FileSearcher asks it for the preview bitmap.
     */
    public FormatProbe getHandler() {
        return handlerRef;
    }
}
