/*
 * Wraps static GscannerHelp calls that work on integer thread ids from createImageThread and
 * integer image ids. Most wrappers only translate results: a non-negative status becomes true, a
 * filled 8-int buffer or null, and specific negative init codes become positive ones. The
 * constructor runs initScanner but discards its status.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;

import com.fanghezi.ixlevel.GscannerHelp;

import java.io.File;
import java.io.FileInputStream;

public class GkScanner {
    public static final int NO_FILTER = -1;
    public static final int FILTER_DEFAULT = 1;
    public static final int FILTER_BETTER = 17;
    public static final int FILTER_MODE_10 = 10;
    public static final int FILTER_MODE_15 = 15;
    public static final int FILTER_MODE_16 = 16;

    public GkScanner(Context context) {
        initScanner(context);
    }

    public static float[] intsToFloats(int[] ints) {
        float[] result = new float[ints.length];
        for(int i = 0; i < ints.length; i++) {
            // Ints beyond 2^24 in magnitude may lose precision as floats.
            result[i] = ints[i];
        }
        return result;
    }

    public static int[] floatsToInts(float[] floats) {
        int[] result = new int[floats.length];
        for(int i = 0; i < floats.length; i++) {
            // The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
            result[i] = (int) floats[i];
        }
        return result;
    }

    public static byte[] readFileBytes(String filePath) {
        try {
            File imageFile = new File(filePath);
            // The buffer is sized from File.length, and any exception makes the method return
            // null.
            byte[] dataBytes = new byte[(int) imageFile.length()];

            FileInputStream in = new FileInputStream(filePath);
            in.read(dataBytes);

            return dataBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int initScanner(Context context) {
        int r;
        // Codes -1, -2 and -3 become 102, 205 and 103, and every other value passes through
        // unchanged.
        r = GscannerHelp.initIxleVel(context, "");
        if (r == -1) {
            return 102;
        } else if (r == -2) {
            return 205;
        } else if (r == -3) {
            return 103;
        }
        return r;
    }

    public boolean applyFilter(int threadId, Bitmap bitmap, int filter) {
        if(filter == NO_FILTER) {
            return true;
        }

        return GscannerHelp.filterBitmap(threadId, bitmap, filter);
    }

    public int scanBytes(byte[] data) {
        int result = GscannerHelp.scanImage(data);
        // Results from -4 to 0 collapse to 0, while positive values and -5 or lower pass through.
        // For example, -3 gives 0 and -5 stays -5.
        if (result <= 0 && result > -5) {
            result = 0;
        }

        return result;
    }

    public int scanFile(String path) {
        byte[] data = readFileBytes(path);
        return scanBytes(data);
    }
    //返回负数就是异常
    public boolean clipImage(int threadId, int imageId, int[] corners, int mode) {
        return GscannerHelp.clipTheImg(
                threadId,
                imageId,
                corners,
                0,
                mode
        ) >= 0;
    }

    public boolean loadFilteredImage(int thread_id, int img_id, int filter) {
        if (filter == NO_FILTER) {
            return true;
        }

        if(filter == FILTER_BETTER) {
            // FILTER_BETTER is replaced by the mode the library picks for this image before
            // loading.
            filter = GscannerHelp.findBetterFliterMode(thread_id, img_id);
        }

        return GscannerHelp.fliterLoadImg(thread_id, img_id, filter) >= 0;
    }

    public void recycleImage(int imgId) {
        GscannerHelp.recyclerImage(imgId);
    }

    public void destroyImageThread(int threadId) {
        GscannerHelp.destroyGKImageThread(threadId);
    }

    public int createImageThread() {
        return GscannerHelp.createGKImgThread();
    }

    public int[] findImage(int threadId, int imgId) {
        // The library fills this buffer, which is returned only for a non-negative status.
        int[] result = new int[8];

        int ret = GscannerHelp.findFromLoad(threadId, imgId, result, 0);
        if (ret >= 0) {
            return result;
        }

        return null;
    }

    public int rotateAndScaleImage(int threadId, int imgId, float scale) {
        return GscannerHelp.rotateAndScaleTheImg(threadId, imgId, scale);
    }

    public byte[] getImageBytes(int threadId, int imgId) {
        return GscannerHelp.readImageBytes(threadId, imgId);
    }

    public int filterToBitmap(int threadId, Bitmap bitmap, int filterId) {
        return GscannerHelp.fliter2Bitmap(threadId, bitmap, filterId);
    }

    public void saveImage(int imgId, String filePath, int quality) {
        //检查文件路径
        File file = new File(filePath);
        // Missing parent directories are created first, and mkdirs' result is not checked.
        if (file.getParentFile() != null && file.getParentFile().exists() == false) {
            file.getParentFile().mkdirs();
        }

        GscannerHelp.saveImg2Path(imgId, filePath, quality, false);
    }
}
