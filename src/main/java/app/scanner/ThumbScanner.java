/*
 * Runs one background scan at a time for recoverable media and collects the hits in the images
 * list. init must come first: it sets the main-thread handler, the ordered probes, the whole-file
 * handler finder and the flat list of formats, of which only the first starts enabled. With an
 * empty volume, scan walks storage folders through a FolderScanTask. Otherwise it reads a
 * DiskReader in 512-byte blocks through an ImageScanTask, on a minimum-priority worker. Both tasks
 * report progress and completion through sendMessage. stopWorkers cancels and joins the worker
 * before it releases the reader.
 */
package app.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.recover.FileType.FileTypeTiff;
import cn.daltaro.zldkj.baselibrary.scaner.recover.FileType.JpegExifType;

import app.docformat.AmrProbe;
import app.docformat.FormatProbe;
import app.docformat.GifPreviewer;
import app.docformat.JpegPreviewHandler;
import app.docformat.Mp3MetadataExtractor;
import app.docformat.Mp4Probe;
import app.docformat.MediaFormat;
import app.docformat.OfficeDocumentDetector;
import app.docformat.PdfPreviewHandler;
import app.docformat.PngPreviewer;
import app.docformat.RarPreviewHandler;
import app.docformat.VcardPreviewHandler;
import app.docformat.WavPreviewHandler;
import app.docformat.ZipDocFormat;

import disk.scan.DiskReader;
import disk.scan.FileUtils;
import disk.scan.RootShell;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ThumbScanner {
    public boolean enabled = true;

    public long timeout = 100000;

    public List<FormatProbe> fileTypes;
    public boolean started = false, finished = false;

    public boolean isPro = false;

    public boolean flagged = false;

    public ScanListener listener = null;

    /**
     * The single shared scanner. createInstance replaces it after shutting the old one down.
     */
    public static ThumbScanner instance;
    public DiskReader scanner = null;

    /**
     * Start of a raw disk scan as a percentage of the disk size. setPercent keeps it within 0 to
     * 100, and scan reads it.
     */
    public float percent = 0;

    /**
     * Cleared when a scan starts. It is set again only when a task ends without being cancelled.
     */
    public boolean working = false;

    public static String log() {
        return mLog.toString();
    }

    public Handler handler;
    /**
     * Every format of every probe, in probe order, filled by init.
     */
    public final List<MediaFormat> signatures = new ArrayList<>();
    /**
     * Results from both tasks and from FileSearcher. Every add in this code holds this list's
     * lock, and scan clears the list only after stopping the worker.
     */
    public final List<ScanResult> images = new ArrayList<>();
    public Context context;

    public long startTime = new Date().getTime();

    public long lastUpdateTime = new Date().getTime();

    /**
     * The running task, or null. Each task sets it back to null as its run ends.
     */
    public ScanTask scanTask;
    /**
     * Handler for whole image files. The folder scan calls its detect and preview with no
     * DiskReader.
     */
    public FormatProbe finder;
    public Thread worker;

    public String mTAG = "打印";

    /**
     * Static log text that log and logError append to; init starts a fresh one.
     */
    public static StringBuilder mLog = new StringBuilder();

    public static void log(String message) {
        mLog.append(message).append("\n");
    }

    public List<ScanResult> extraMatches;
    public String targetPath;
    public ScanResult currentResult;

    private ThumbScanner() {
    }

    public static ThumbScanner getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    public static ThumbScanner createInstance() {
        if (instance != null) {
            // Stops the old instance's worker and exits the root shell before the new instance
            // takes its place.
            instance.shutdown();
        }
        instance = new ThumbScanner();
        return instance;
    }

    public void setWorking(boolean work) {
        working = work;

    }

    public boolean hasScanTask() {
        return null != scanTask;
    }

    public void pause() {
        if (scanTask != null) {
            scanTask.setPaused(true);
        }
    }

    public ScanResult getCurrentResult() {
        return currentResult;

    }

    public void setCurrentResult(ScanResult currentResult) {
        this.currentResult = currentResult;
    }

    public List<ScanResult> getImages() {
        return images;
    }

    public List<ScanResult> getExtraMatches() {
        return extraMatches;
    }

    public void resume() {
        if (scanTask != null) {
            scanTask.setPaused(false);
        }
    }

    public ScanListener getListener() {
        return listener;
    }

    public List<MediaFormat> getSignatures() {
        return signatures;

    }

    public boolean isScanning() {
        return scanTask != null && scanTask.isPaused();
    }

    public void postToMain(Runnable o) {
        handler.post(o);
    }

    public long getOffset() {
        // The folder task never moves its offset, so this stays 0 during a folder scan.
        return this.scanTask == null ? 0 : scanTask.getOffset();
    }

    public void notifyUi(String str, boolean forceStart) {
        postToMain(new Runnable() {
            public void run() {
            }
        });
    }

    public void setTargetPath(String str) {
        targetPath = str;
    }

    public void setFlagged(boolean z) {
        flagged = z;
    }

    public void shutdown() {
        stopWorkers();
        RootShell.exitShell();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public float getPercent() {
        return percent;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * The negated tests also catch NaN, since !(NaN >= 0) is true, so NaN becomes 0. A value of
     * 150 becomes 100.
     */
    public void setPercent(float f, boolean flag) {
        if (!(f >= 0.0F))
            f = 0.0F;
        if (!(f <= 100F))
            f = 100F;
        percent = f;
    }

    /**
     * The code goes under msgtype. The text goes under message only when non-null. Nothing is
     * delivered without a listener.
     */
    public void sendMessage(int what, String message) {
        Bundle data = new Bundle();
        data.putInt("msgtype", what);
        if (message != null)
            data.putString("message", message);
        if (listener != null)
            listener.onMessage(data);
    }

    /**
     * Reads the DiskReader one 512-byte block at a time, from the start offset to near the disk's
     * end. Each enabled probe is asked whether the block begins its format.
     */
    public class ImageScanTask extends ScanTask {

        public long lastReport;

        public ImageScanTask(long z) {
            // Rounds the start down to a block boundary: 1000 becomes 512, and 250000 becomes
            // 249856.
            offset = z / 512L * 512L;
        }

        public void run() {
            try {
                byte buffer[] = new byte[512];
                working = false;
                lastReport = System.currentTimeMillis();
                // A probe takes part only if at least one of its formats is enabled. After init
                // alone, that is only the first probe.
                for (FormatProbe fragment : fileTypes) {
                    fragment.setEnabled(false);
                    for (MediaFormat sig : fragment.getFormats()) {
                        new StringBuilder().append("g.mo2846g():").append(sig.isEnabled());
                        if (sig.isEnabled()) {
                            fragment.setEnabled(true);
                            break;
                        }
                    }
                }

                Mp4Probe.resetIncompleteCount();
                while (!cancelled) {
                    // While paused, the loop sleeps 250 ms and checks again, leaving offset where
                    // it was.
                    if (paused) {
                        Thread.sleep(250L);
                        continue;
                    }
                    try {
                        // Holding the reader's lock keeps the seek, the read and the probes' own
                        // reads together, against any other code that locks the same reader.
                        synchronized (scanner) {
                            scanner.setPosition(offset);
                            scanner.readInto(buffer, 0, 512);
                            for (FormatProbe fragment3 : fileTypes) {
                                if (fragment3.isEnabled()) {
                                    MediaFormat sig2 = fragment3.matchFormat(buffer,
                                            scanner, offset);
                                    // A match is kept only if its own format is enabled, not just
                                    // its probe.
                                    if (sig2 != null && sig2.isEnabled()) {
                                        ScanResult result1 = new ScanResult(
                                                fragment3, sig2, offset);
                                        // probe fills two results at the same offset. The first is
                                        // listed once it has a size; the second joins extraMatches
                                        // only when both have sizes.
                                        ScanResult scanresult2 = new ScanResult(
                                                fragment3, sig2, offset);
                                        fragment3.probe(scanner, result1, scanresult2);
                                        (new StringBuilder())
                                                .append("c0794f2.mo2967d():")
                                                .append(scanresult2.getSizeBytes());
                                        if (result1.getSizeBytes() > 0L) {
                                            synchronized (images) {
                                                images.add(result1);
                                                if (scanresult2.getSizeBytes() > 0L)
                                                    extraMatches
                                                            .add(scanresult2);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // The loop ends when offset + 512 reaches the disk size. On a 2048-byte
                        // disk it ends after the block at 1024, since 1536 + 512 is not below
                        // 2048.
                        offset += 512L;
                        if (offset + 512L >= scanner.getDiskSize()) {
                            break;
                        }
                        // Code 2 goes to the listener at most about every 500 ms, followed by a 10
                        // ms sleep.
                        if (System.currentTimeMillis() - lastReport > 500L) {
                            lastReport = System.currentTimeMillis();
                            sendMessage(2, null);
                            Thread.sleep(10L);
                        }
                    } catch (Exception exception1) {
                        logError(exception1);
                        exception1.printStackTrace();
                        Thread.sleep(400L);
                        sendMessage(4, exception1.getMessage());
                        offset += 512L;
                        if (offset + 512L >= scanner.getDiskSize()) {
                            break;
                        }
                    }
                }

            } catch (Exception exception) {
                logError(exception);
                exception.printStackTrace();
            }
            // Only a run that was not cancelled sets working and sends code 3. A cancelled run
            // just clears scanTask.
            if (!cancelled) {
                setWorking(true);
                sendMessage(3, null);
            }
            ThumbScanner.this.scanTask = null;
        }

    }

    /**
     * Shared base of both tasks. The volatile flags are written from other threads by pause,
     * resume and stopWorkers, and polled by the worker.
     */
    public abstract class ScanTask implements Runnable {

        public long offset = 0L;
        public volatile boolean paused = false;
        public volatile boolean cancelled = false;

        public long getOffset() {
            return offset;
        }

        public boolean isPaused() {
            return paused;
        }

        public void setPaused(boolean z) {
            paused = z;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

    }

    /**
     * Walks storage folders instead of raw blocks and searches file contents for embedded JPEG
     * headers; a file without one is judged by the image signature at its head.
     */
    public class FolderScanTask extends ScanTask {

        /**
         * Endings that the pass without scanThumbs skips instead of searching the bytes. The
         * caller passes the lowercased path.
         */
        public String[] extensions = new String[]{".png", ".tif", ".tiff",
                ".3gp", ".mp3", ".wma", ".mp4", ".m4v", ".mov", ".avi", ".wav",
                ".flv", ".f4v", ".m4v", ".ogg", ".ogv"};
        public long lastReport;

        public final boolean hasMediaExtension(String name) {
            for (String extension : extensions) {
                if (name.endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True when the lowercased path contains both com.google and maps, as in
         * /sdcard/Android/data/com.google.android.apps.maps. Such folders are not entered.
         */
        public final boolean isExcludedFolder(File directoryRef) {
            String mPath = directoryRef.getAbsolutePath().toLowerCase(Locale.ROOT);
            return mPath.contains("com.google") && mPath.contains("maps");
        }

        public final void scanFolder(File root, int idx, List<String> storage, boolean scanThumbs) {
            new StringBuilder().append("scanFolder:").append(root.getAbsolutePath());
            // The volume root is depth 0, so folders down to depth 12 are listed and deeper ones
            // are not.
            if (idx > 12) {
                return;
            }
            if (cancelled) {
                return;
            }
            try {
                File childFiles[] = root.listFiles();
                if (childFiles != null) {
                    for (File child : childFiles) {
                        if (cancelled) {
                            return;
                        }
                        // Waits in 250 ms sleeps while paused; the for header does the sleeping.
                        for (; paused && !cancelled; Thread.sleep(250L))
                            ;
                        // At most about every 500 ms, code 6 goes out with the path of the folder
                        // being listed.
                        if (System.currentTimeMillis() - lastReport > 500L) {
                            lastReport = System.currentTimeMillis();
                            sendMessage(6, (new StringBuilder())
                                    .append("Scanning ")
                                    .append(root.getPath()).toString());
                            Thread.sleep(10L);
                        }
                        if (!child.isDirectory()) {
                            String sPath = child.getAbsolutePath();
                            String sPathL = sPath.toLowerCase(Locale.ROOT);
                            // Here each file is searched for embedded JPEG headers. A file whose
                            // path contains .thumb or imgcache and which holds any header is
                            // recorded in storage, up to 100 paths.
                            if (scanThumbs) {
                                int matches = FileSearcher.searchFile(child, ThumbScanner.this, this);
                                // A file holding no JPEG header is judged whole by the signature
                                // at its head (PNG, GIF, TIFF).
                                if (matches == 0) {
                                    probeFileHead(child);
                                }
                                if ((sPathL.contains(".thumb") || sPathL.contains("imgcache"))
                                        && matches > 0 && storage.size() < 100) {
                                    storage.add(sPath);
                                }
                            } else if (!storage.contains(sPath)) {
                                // Without scanThumbs, paths recorded in storage are skipped. .jpg
                                // and .jpeg files are judged whole by finder and listed once they
                                // have a size. Other files without a media ending are searched for
                                // embedded headers.
                                if (sPathL.endsWith(".jpg")
                                        || sPathL.endsWith(".jpeg")) {
                                    ScanResult probeResult = new ScanResult(finder,
                                            finder.getFormats()
                                                    .get(0), 0L);
                                    probeResult.setPath(sPath);
                                    finder.detect(null, probeResult);
                                    if (probeResult.getSizeBytes() > 0L) {
                                        synchronized (ThumbScanner.this.images) {
                                            images.add(probeResult);
                                        }
                                    }
                                } else if (!hasMediaExtension(sPathL)) {
                                    FileSearcher.searchFile(child,
                                            ThumbScanner.this, this);
                                }
                            }
                        } else if (!isExcludedFolder(child)) {
                            // Recurses one level deeper with the same storage list.
                            scanFolder(child, idx + 1, storage, scanThumbs);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Asks the image probes whether the file's first 512 bytes carry their signature. A hit is
         * handled by finder, the handler for whole files on disk, and is listed only when it has a
         * size and its preview decodes.
         */
        public final void probeFileHead(File file) {
            // A file giving fewer than 8 bytes is skipped. The stream is closed before probing,
            // since only head is used afterwards.
            byte[] head = new byte[512];
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                if (in.read(head) < 8) {
                    return;
                }
            } catch (Exception e) {
                return;
            } finally {
                FileUtils.closeQuietly(in);
            }
            for (FormatProbe probe : fileTypes) {
                // Only probes whose first format's MIME type starts with image/ are asked.
                if (!probe.getFormats().get(0).getMimeType().startsWith("image/")) {
                    continue;
                }
                // With no DiskReader and offset 0, the match can look only at head.
                MediaFormat sig = probe.matchFormat(head, null, 0L);
                if (sig == null) {
                    continue;
                }
                ScanResult result = new ScanResult(finder, sig, 0L);
                result.setPath(file.getAbsolutePath());
                finder.detect(null, result);
                Bitmap preview = finder.extractPreview(null, result);
                if (result.getSizeBytes() > 0L && preview != null) {
                    preview.recycle();
                    synchronized (images) {
                        images.add(result);
                    }
                }
                // The first matching probe ends the search, whether or not its result was listed.
                return;
            }
        }

        public void run() {
            try {
                setWorking(false);
                lastReport = System.currentTimeMillis();
                // When a target path is set, it replaces all detected storage volumes.
                List<String> volumes = FileUtils.getStorageVolumes(ThumbScanner.this.getContext());
                // Scan the target path if it is specified
                if (!TextUtils.isEmpty(getTargetPath())) {
                    volumes.clear();
                    volumes.add(getTargetPath());
                }
                for (String str : volumes) {
                    (new StringBuilder()).append(">>> Volume detected: ")
                            .append(str);
                }

                // Receives the paths of .thumb or imgcache files that held JPEG headers. A new
                // list is made for each run.
                ArrayList<String> paths = new ArrayList<>();
                for (String str : volumes) {
                    scanFolder(new File(str), 0, paths, true);
                }
                (new StringBuilder()).append(">>> Thumb DBs found: ")
                        .append(paths.size());
            } catch (Exception exception) {
                logError(exception);
                exception.printStackTrace();
            }
            if (!cancelled) {
                ThumbScanner.this.setWorking(true);
                ThumbScanner.this.sendMessage(3, null);
            }
            ThumbScanner.this.scanTask = null;
        }
    }

    /**
     * Writes the stack trace between >>> and <<< markers. A cause's trace goes into the same
     * writer, and the writer's whole text is then appended again.
     */
    public static void logError(Throwable e) {
        mLog.append(">>> ");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        mLog.append(writer.toString());
        if (e.getCause() != null) {
            e.getCause().printStackTrace(printWriter);
            mLog.append(writer.toString());
        }
        mLog.append("<<<\n");
    }

    /**
     * Stops any running task first, so at most one worker runs and images starts empty.
     */
    public void scan(String volume, String mntPoint) {
        try {
            stopWorkers();
            images.clear();
            working = false;
            // An empty or null volume selects the folder walk; any other value selects a raw scan
            // of that volume.
            if (TextUtils.isEmpty(volume)) {
                scanTask = new FolderScanTask();
            } else {

                scanner = new DiskReader(volume, mntPoint);
                scanner.dispose();
                // The start byte comes from percent. A 1,000,000-byte disk at 25 percent gives
                // 250000, which ImageScanTask rounds to 249856. The value is then held between 0
                // and size - 1.
                long z = (long) ((double) scanner
                        .getDiskSize() / 100.0 * (double) percent);
                if (z < 0L)
                    z = 0L;
                if (z >= scanner.getDiskSize())
                    z = scanner.getDiskSize() - 1L;
                scanTask = new ImageScanTask(z);
            }
            worker = new Thread(scanTask);
            // Priority 1 is Thread.MIN_PRIORITY.
            worker.setPriority(1);
            worker.start();
        } catch (Exception exception) {
            exception.printStackTrace();
            logError(exception);
            // A failure to open the reader or start the thread is logged and reported with code 5.
            sendMessage(5, exception.getMessage());
        }
    }

    public void stopWorkers() {
        try {
            if (scanTask != null) {
                scanTask.cancel();
                try {
                    // Waits for run to return, so the reader is released only after the worker
                    // stops reading it. An interrupt while waiting is ignored.
                    worker.join();
                } catch (InterruptedException e) {
                }
                scanTask = null;
            }
            if (null != scanner) {
                scanner.release();
                scanner = null;
            }
        } catch (Exception exception) {
            logError(exception);
            exception.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Must run before scan, because the tasks use the fileTypes, finder and extraMatches set here.
     */
    public void init(Context context) {
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        mLog = new StringBuilder();

        log("Package name: " + this.context.getPackageName());
        // Any package name containing pro sets isPro.
        if (this.context.getPackageName().contains("pro")) {
            isPro = true;
        }
        // List order is probe order: for each block, the probes are asked in this order.
        fileTypes = new ArrayList<>();
        fileTypes.add(new JpegExifType());
        fileTypes.add(new Mp4Probe());
        fileTypes.add(new PngPreviewer());
        fileTypes.add(new Mp3MetadataExtractor());
        fileTypes.add(new GifPreviewer());
        fileTypes.add(new WavPreviewHandler());
        fileTypes.add(new AmrProbe());
        fileTypes.add(new FileTypeTiff());
        fileTypes.add(new OfficeDocumentDetector());
        fileTypes.add(new PdfPreviewHandler());
        fileTypes.add(new ZipDocFormat());
        fileTypes.add(new RarPreviewHandler());
        fileTypes.add(new VcardPreviewHandler());

        finder = new JpegPreviewHandler();

        for (int i = 0; i < fileTypes.size(); i++) {
            for (int j = 0; j < fileTypes.get(i).getFormats().size(); j++) {
                signatures.add(fileTypes.get(i).getFormats().get(j));
            }
        }
        // Only the first flattened format, the first format of the first probe, starts enabled.
        signatures.get(0).setEnabled(true);

        extraMatches = new ArrayList<>();
    }

    public String getTargetPath() {
        return targetPath;
    }

    /**
     * Returns the raw-scan DiskReader. During a folder scan it is null, because stopWorkers clears
     * it and only a raw scan creates one.
     */
    public DiskReader getScannerTask() {
        return scanner;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }
}
