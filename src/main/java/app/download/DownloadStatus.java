package app.download;

/**
 * Bytes of a download: downloaded so far and total.
 */
public class DownloadStatus {

    /**
     * Long, so sizes beyond the int range of the progress callbacks still fit.
     */
    private final long downloadedSize;
    private final long totalSize;

    public DownloadStatus(long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
