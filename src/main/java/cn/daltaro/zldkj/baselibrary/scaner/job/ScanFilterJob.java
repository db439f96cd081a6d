/*
 * A persistent job that crops a scanned page and applies its filter. It then saves the result to
 * the database and reports progress through FileUpdateEvent stages: 0 when queued, 1 when running,
 * 2 when done, 3 on each throw. The crop comes from stored corner points, from auto-detected
 * corners, or is the whole image.
 */
package cn.daltaro.zldkj.baselibrary.scaner.job;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import image.CornerDetector;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FileUpdateEvent;

import com.birbit.android.jobqueue.Job;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.EventBus;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import app.prefs.ScannerSettings;

import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;

public class ScanFilterJob extends Job {
    public static String TAG = ScanFilterJob.class.getSimpleName();
    private FileBean fileBean;

    public ScanFilterJob(long fileId, int priority) {
        // Jobs sharing the group TAG run one at a time in the queue. The file row is read once, at
        // construction, not when the job runs.
        super(new Params(priority).requireNetwork().persist().groupBy(TAG));
        this.fileBean = DBFileUtils.queryFileBeanByFileId(fileId);
    }

    @Override
    public void onAdded() {
        EventBus.getDefault().post(new FileUpdateEvent(fileBean,0));
    }

    @Override
    public void onRun() throws Throwable {
        // If no row matched the id, nothing runs. Note that onAdded has already posted stage 0
        // with a null bean.
        if (fileBean == null){
            return;
        }
        EventBus.getDefault().post(new FileUpdateEvent(fileBean,1));
        Bitmap srcBmp = BitmapUtil.decodeBitmapFile(fileBean.getSrcImgPath());
        Bitmap opBmp;
        String cropJson;
        // With no stored points, the ScannerSettings auto-cut setting decides between detecting
        // corners and keeping the whole image.
        if (TextUtils.isEmpty(fileBean.getCrop4PointsJson())) {
            if (ScannerSettings.isAutoCut()){
                String cropTmpPath = FilePathUtils.getImageTmpPath();
                // The source is compressed to JPEG twice, once to detect corners and once to crop.
                // The detected points are stored as JSON for later runs.
                Point[] points = CornerDetector.getInstance().decodeCorners(BitmapUtil.bitmapToJpegBytes(srcBmp));
                CornerDetector.getInstance().encodeCorners(BitmapUtil.bitmapToJpegBytes(srcBmp),points, cropTmpPath);
                opBmp = ImageUtils.getBitmap(cropTmpPath);
                cropJson = GsonUtils.toJson(points);
            }else {
                //原图
                cropJson = GsonUtils.toJson(new Point[]{});
                // opBmp aliases srcBmp here, so both recycle calls at the end hit the same bitmap.
                opBmp = srcBmp;
            }
        } else {
            Point[] viewPoints = LinkUtils.parsePoints(fileBean.getCrop4PointsJson());
            String cropTmpPath = FilePathUtils.getImageTmpPath();
            CornerDetector.getInstance().encodeCorners(BitmapUtil.bitmapToJpegBytes(srcBmp),viewPoints, cropTmpPath);
            opBmp = ImageUtils.getBitmap(cropTmpPath);
            cropJson = fileBean.getCrop4PointsJson();
        }

        String executeFilterPath;
        // opBmp is null when the cropped temp file cannot be decoded. An empty op path is then
        // stored.
        if (opBmp != null) {
            //匹配滤镜
            executeFilterPath = FilePathUtils.getCameraImagePath();
            ImageUtils.save(opBmp, executeFilterPath, Bitmap.CompressFormat.JPEG,false);
            // The filter is applied to the saved JPEG on disk, after it is written.
            BitmapUtil.applyFilterToFile(getApplicationContext(),executeFilterPath, fileBean.getFilter());
        } else {
            executeFilterPath = "";
        }
        fileBean.setOpImgPath(executeFilterPath);
        fileBean.setCrop4PointsJson(cropJson);
        fileBean.setScanStatus(0);
        // The scan status 0 is written to both the bean and the database row before stage 2 is
        // posted.
        DBFileUtils.updatPicByFileId(fileBean.getDocumentId(),fileBean.getFileId(),fileBean.getSrcImgPath(),executeFilterPath,cropJson, fileBean.getFilter(),0);
        EventBus.getDefault().post(new FileUpdateEvent(fileBean,2));
        // The bitmaps are freed only after the event is posted. Subscribers receive the bean, not
        // the bitmaps.
        srcBmp.recycle();
        if (opBmp != null) {
            opBmp.recycle();
        }
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Stage 3 is posted on every throwable, before any retry decision.
        EventBus.getDefault().post(new FileUpdateEvent(fileBean,3));
        return null;
    }

}
