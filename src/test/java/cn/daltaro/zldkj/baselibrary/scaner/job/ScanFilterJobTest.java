/*
 * Runs a ScanFilterJob end to end. A page saved with corners, a filter and the waiting scan status
 * is queued on AppInit.scanner from another thread. The test then polls the database until the job
 * has written a processed image and reset the status to 0; the output must be cut to the marked
 * sheet and whitened by the filter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.job;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.init2.AppInit;
import app.util4.FilePathUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFilterJobTest extends AppTestBase {

    /** A pending page is cropped by its saved corners and filtered on the app's job queue. */
    @Test
    public void pendingPageIsCroppedAndFilteredInTheBackground() throws Exception {
        // The source photo is written to the camera image path.
        String src = FilePathUtils.getCameraImagePath();
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 200, 200));
        // The light sheet spans 100..300 by 100..500, which is 200 by 400 pixels, on a darker
        // 400x600 background.
        canvas.drawRect(100, 100, 300, 500, paint);
        try (FileOutputStream out = new FileOutputStream(src)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        long documentId = DBDocumentUtils.inster("扫描件", 1, "");
        // the light sheet's corners; filter 2 = black and white; scan status 2 = waiting
        long fileId = DBFileUtils.inster(src, "", "[{\"x\":100,\"y\":100},{\"x\":300,\"y\":100},{\"x\":300,\"y\":500},{\"x\":100,\"y\":500}]",
                2, documentId, 0, 2);

        // as DocumentListPresenter.resumeScanJobs queues the document's pending pages (off the main thread)
        Thread queue = new Thread(() -> AppInit.scanner.addJob(new ScanFilterJob(fileId, 0)));
        queue.start();
        // Joining ensures the job has been queued before polling starts.
        queue.join();

        FileBean page = DBFileUtils.queryFileBeanByFileId(fileId);
        // Polls every 50 ms for up to 20 seconds; if the time runs out, the status check below
        // fails.
        long deadline = System.currentTimeMillis() + 20000;
        while (page.getScanStatus() != 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            page = DBFileUtils.queryFileBeanByFileId(fileId);
        }
        assertEquals(0, page.getScanStatus());
        assertFalse(page.getOpImgPath().isEmpty());
        Bitmap op = BitmapFactory.decodeFile(page.getOpImgPath());
        // cut to the sheet
        assertEquals(200, op.getWidth());
        assertEquals(400, op.getHeight());
        // black and white: the light grey sheet is white now
        int c = op.getPixel(100, 200);
        assertTrue(Color.red(c) > 240 && Color.green(c) > 240 && Color.blue(c) > 240);
    }
}
