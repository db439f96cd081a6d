/*
 * Runs the heavy image work behind a scan screen: decoding with EXIF rotation, detecting and
 * correcting document corners, applying filters, building filter thumbnails, and laying scans out
 * on white, page-proportioned card canvases saved as JPEGs. Each public callback wraps one static
 * or private worker in an Observable, composes it with ioMainTransformer and passes the single
 * emitted value to a matching view method. Most callbacks also show a loading dialog and dismiss
 * it again. The workers keep no state beyond the inherited view, and get fresh output paths from
 * FilePathUtils and target sizes from PageSizeConfig. The page and card workers recycle the Bitmap
 * they are handed, so callers must not reuse it afterwards.
 */
package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import image.CornerDetector;

import app.compress.ImageCompressor;

import app.ui.contract.ImageFilterContract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.OtherException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;

import app.ui.base.BasePresenter;

import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;
import app.util4.FilterApplier;
import app.util4.BitmapUtil;

import app.prefs.ScannerSettings;

import app.ocr.PageSizeConfig;

import app.ixlevel.filter.FilterEngine;

/**
 * Presenter for the image-filter screen. Each view callback runs its work in an Observable, adds
 * it through addDisposable and reports back to view, usually hiding a loading dialog on both
 * success and error.
 */
public class PicProcessPresenter extends BasePresenter<ImageFilterContract.ImageFilterView> implements ImageFilterContract.ImageFilterPresenter {

    /**
     * 读取传入路径的图片，并按EXIF角度旋转
     *
     * @param file
     * @param emitter
     * @throws Exception
     */
    public static void decodeRotatedBitmap(String file, ObservableEmitter<Bitmap> emitter) throws Exception {
        // 读取照片旋转角度
        int degree = BitmapUtil.readExifRotation(file);
        Bitmap bitmap = ImageUtils.getBitmap(file);
        // 如果是竖向的照片，要先旋转这个bitmap
        if (degree == 90 || degree == 270) {
            // Only 90 and 270 cause a rotation by that same angle about the centre. Any other
            // value from readExifRotation, 180 included, leaves the bitmap as decoded.
            bitmap = ImageUtils.rotate(bitmap, degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        // A null bitmap ends the stream with OtherException, so the subscriber's onError runs
        // instead of onNext.
        if (bitmap == null) {
            emitter.onError(new OtherException());
            emitter.onComplete();
            return;
        }
        emitter.onNext(bitmap);
        emitter.onComplete();
    }

    /**
     * 异步获取滤镜缩略图列表
     */
    private void loadFilterThumbnails(Context context, String srcPath, int selectedType, ObservableEmitter<List<PicFilterBean>> emitter) throws Exception {
        // 生成最大350的缩略图
        String dir = FilePathUtils.getFilterPicDir();
        // Makes sure the thumbnail directory exists before createFilterBean writes seven preview
        // files into it.
        FileUtils.createOrExistsDir(dir);
        // One small copy of the source, fitted within 350 by 350 pixels, feeds every filter
        // preview. Each thumbnail therefore costs one small render instead of a full-size decode.
        Bitmap originSmall = new ImageCompressor.Builder(context)
                .setMaxWidth(350)
                .setMaxHeight(350)
                .build()
                .compressToBitmap(FileUtils.getFileByPath(srcPath));
        // 使用同一张缩略图生成7种效果
        List<PicFilterBean> filterTypes = new ArrayList<>();
        // Beans are added in type order 0 to 6, so a bean's list index equals its type; the lookup
        // by selectedType below depends on that.
        filterTypes.add(createFilterBean(context, "原图", 0, false, originSmall));
        filterTypes.add(createFilterBean(context, "锐化", 1, false, originSmall));
        filterTypes.add(createFilterBean(context, "黑白", 2, false, originSmall));
        filterTypes.add(createFilterBean(context, "省墨", 3, false, originSmall));
        filterTypes.add(createFilterBean(context, "灰度", 4, false, originSmall));
        filterTypes.add(createFilterBean(context, "素描", 5, false, originSmall));
        filterTypes.add(createFilterBean(context, "反色", 6, false, originSmall));
        // selectedType must be 0 to 6. Any other value throws IndexOutOfBoundsException, which
        // reaches the subscriber's onError, and no list is emitted.
        filterTypes.get(selectedType).setSelec(true);
        emitter.onNext(filterTypes);
        emitter.onComplete();
    }

    /**
     * Backs onBitmapFiltered. Unlike emitFilteredBitmapForType, it runs filterBitmap for every
     * index and emits that one result.
     */
    private void emitFilteredBitmap(Bitmap bitmap, String srcFilePath, String file, int filter, ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(filterBitmap(bitmap, srcFilePath, file, filter));
        emitter.onComplete();
    }


    /**
     * Compresses the bitmap to JPEG bytes, passes them to CornerDetector and emits the returned
     * corner array for showPoints.
     */
    public static void emitCornerPoints(Bitmap bitmap, ObservableEmitter<Point[]> emitter) throws Exception {
        emitter.onNext(CornerDetector.getInstance().decodeCorners(BitmapUtil.bitmapToJpegBytes(bitmap)));
        emitter.onComplete();
    }

    /**
     * Backs onBitmapSaved; the index decides whether the filter type is applied at all.
     */
    private void emitFilteredBitmapForType(int index, Bitmap bitmap, String srcFilePath, String file, int filter, ObservableEmitter<Bitmap> emitter) throws Exception {
        // 这些类型不加滤镜，其余处理滤镜
        boolean skipFilter = index == 6
                || index == 7
                || index == 8
                || index == 15
                || index == 11
                || index == 3;
        // Example: index 6 with filter 2 emits the input bitmap as the same instance. Index 5 with
        // filter 2 copies srcFilePath to file and emits the engine's output decoded from that
        // file.
        emitter.onNext(skipFilter ? bitmap : filterBitmap(bitmap, srcFilePath, file, filter));
        emitter.onComplete();
    }

    // 按纸张规格缩放并保存
    public static void savePageBitmap(int pageType, Bitmap bitmap, ObservableEmitter<String> emitter) throws Exception {
        // Entries 0 and 1 of the page spec give the exact pixel size the image is scaled to. The
        // image is stretched to that size even if its own aspect ratio differs.
        float[] spec = PageSizeConfig.getPageSpec(pageType);
        int width = (int) spec[0];
        int height = (int) spec[1];
        float canvasScale = spec[2];
        float marginScale = spec[3];
        boolean isLandscape = ((int) spec[6]) != 0;

        // 按纸张大小重新缩放
        Bitmap scaled = ImageUtils.scale(bitmap, width, height);

        // 保存
        String path = FilePathUtils.getCameraImagePath();
        // Each save gets a fresh path from getCameraImagePath. The boolean result decides between
        // emitting that path and a LocalDisposeException with code -10.
        boolean ok = ImageUtils.save(scaled, path, Bitmap.CompressFormat.JPEG);

        // The caller's bitmap and the scaled copy are recycled whether or not the save worked.
        // Only the saved file path survives this call.
        bitmap.recycle();
        scaled.recycle();

        if (ok) {
            emitter.onNext(path);
        } else {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
        }
        emitter.onComplete();

    }

    // 横向纸张时先把竖图旋转，再缩放保存
    public static void saveRotatedPageBitmap(int pageType, Bitmap bitmap, ObservableEmitter<String> emitter) throws Exception {
        // Same spec lookup as savePageBitmap, but here entry 6 also matters: a non-zero value
        // marks a landscape page.
        float[] spec = PageSizeConfig.getPageSpec(pageType);
        int width = (int) spec[0];
        int height = (int) spec[1];
        float canvasScale = spec[2];
        float marginScale = spec[3];
        boolean isLandscape = ((int) spec[6]) != 0;

        Bitmap rotated;
        // A landscape page that receives a portrait image (width less than height) turns it -90
        // degrees first, so 1200×1600 becomes 1600×1200 and its orientation matches the page
        // before scaling. Square or already wide images keep their orientation.
        if (isLandscape && bitmap.getWidth() < bitmap.getHeight()) {
            rotated = ImageUtils.rotate(bitmap, -90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        } else {
            // Without rotation, rotated is the very same object as bitmap, so the first two
            // recycleBitmap calls below refer to one instance.
            rotated = bitmap;
        }

        Bitmap scaled = ImageUtils.scale(rotated, width, height);

        String path = FilePathUtils.getCameraImagePath();
        boolean ok = ImageUtils.save(scaled, path, Bitmap.CompressFormat.JPEG);

        // Recycling happens before the save result is checked, so the input is unusable after this
        // call in either case.
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(rotated);
        BitmapUtil.recycleBitmap(scaled);
        if (ok) {
            emitter.onNext(path);
        } else {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
        }
        emitter.onComplete();
    }


    // 两张图上下排列生成卡片
    public static void buildDoubleCard(int pageType, Bitmap bitmap, PicBean c, ObservableEmitter<CardScanBean> emitter) throws Exception {
        // Builds a two-image card. The newly passed bitmap and the image named by c are both
        // scaled to the page size, corner-rounded and stacked vertically on a white canvas.
        float[] spec = PageSizeConfig.getPageSpec(pageType);
        int width = (int) spec[0];
        int height = (int) spec[1];
        float canvasScale = spec[2];
        float marginScale = spec[3];
        boolean isLandscape = ((int) spec[6]) != 0;

        // 按纸张大小重新缩放
        Bitmap scaled = ImageUtils.scale(bitmap, width, height);

        // 保存缩放后的图片
        String path = FilePathUtils.getCameraImagePath();
        // The scaled single image is saved first. If that fails, the method returns before any
        // card work is done.
        boolean ok = ImageUtils.save(scaled, path, Bitmap.CompressFormat.JPEG);
        if (!ok) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }

        int picW = scaled.getWidth();
        // resizeValue is the corner radius, the image width times canvasScale. For example, a
        // 1000-pixel-wide image with canvasScale 0.05 gets 50-pixel corners, and the same radius
        // is reused for the second image.
        float resizeValue = picW * canvasScale;
        Bitmap resizedOrig = ImageUtils.toRoundCorner(scaled, resizeValue);

        // 计算画布尺寸
        int cardW = (int) (resizedOrig.getWidth() * marginScale);
        // The card is marginScale times the image width wide and this ratio times that tall. For
        // example, a 1000-pixel image with marginScale 1.2 gives 1200 × 1698, with the product
        // truncated to int.
        int cardH = (int) (cardW * 1.41512605042016806723f); // 纸张纵横比（竖放）

        // 画布
        Bitmap canvas = Bitmap.createBitmap(cardW, cardH, Bitmap.Config.ARGB_8888);
        // Filling with bg_white gives the margins and gaps their background. A freshly created
        // ARGB_8888 bitmap starts fully transparent.
        canvas.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        // 加载操作图像并按同样方式缩放
        Bitmap opBitmap;
        // The second image comes from c's op path, or from its source path when the op path is
        // null or empty.
        String opPicPath = c.getOpPicPath();
        if (!TextUtils.isEmpty(opPicPath)) {
            opBitmap = ImageUtils.getBitmap(opPicPath);
        } else {
            opBitmap = ImageUtils.getBitmap(c.getSrcPicPath());
        }

        // Scaled to the same width and height as the first image, so both share one size and the
        // layout below needs only resizedOrig's dimensions.
        Bitmap opScaled = ImageUtils.scale(opBitmap, width, height);
        Bitmap opResized = ImageUtils.toRoundCorner(opScaled, resizeValue);

        int origW = resizedOrig.getWidth();
        int origH = resizedOrig.getHeight();
        int totalH = origH * 2;
        // Example: a 1000×600 image on a 1200×1698 card gives totalH 1200 and gap (1698−1200)/3 =
        // 166. Then top = (1698−1200−166)/2 = 166, opTop = 166+600+166 = 932 and left = 100. That
        // leaves 166 pixels below the lower image, so the three vertical gaps are equal. If twice
        // the height exceeds cardH, gap and top become negative.
        int gap = (cardH - totalH) / 3;

        // 两张图水平居中，中间间隔 gap
        int top = (cardH - totalH - gap) / 2;
        int opTop = top + origH + gap;
        int left = (cardW - origW) / 2;
        // The image loaded from c is drawn at the top, and the newly passed bitmap below it.
        Bitmap topBitmap = opResized, bottomBitmap = resizedOrig;

        Bitmap result = BitmapUtil.overlayBitmaps(canvas, topBitmap, bottomBitmap, left, top, left, opTop, 255, false);

        String destPath = FilePathUtils.getCameraImagePath();
        boolean writeSuccess = ImageUtils.save(result, destPath, Bitmap.CompressFormat.JPEG);

        // All eight bitmaps, the caller's input included, are recycled before the outcome is
        // reported, whatever the final save returned.
        bitmap.recycle();
        scaled.recycle();
        resizedOrig.recycle();
        canvas.recycle();
        opBitmap.recycle();
        opScaled.recycle();
        opResized.recycle();
        result.recycle();

        if (writeSuccess) {
            // The emitted bean carries c unchanged, a new PicBean for the scaled single image at
            // path with default filters, and destPath for the composed card.
            PicBean carcPic = new PicBean(path, "", "", ScannerSettings.getDefaultFilters());
            emitter.onNext(new CardScanBean(c, carcPic, destPath));
        } else {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
        }
        emitter.onComplete();
    }

    /**
     * Builds a one-image card from a cropped scan: it rotates for a landscape page, scales, rounds
     * the corners, centres the image on a white canvas and saves. Unlike buildSingleCard, it
     * updates carPic instead of creating a new PicBean.
     */
    public static void buildCroppedCard(int pageType, Bitmap bitmap, PicBean carPic, Point[] points, ObservableEmitter<CardScanBean> emitter) throws Exception {
        float[] spec = PageSizeConfig.getPageSpec(pageType);
        int width = (int) spec[0];
        int height = (int) spec[1];
        float canvasScale = spec[2];
        float marginScale = spec[3];
        boolean isLandscape = ((int) spec[6]) != 0;

        Bitmap rotated;
        if (isLandscape && bitmap.getWidth() < bitmap.getHeight()) {
            rotated = ImageUtils.rotate(bitmap, -90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        } else {
            rotated = bitmap;
        }

        Bitmap scaled = ImageUtils.scale(rotated, width, height);

        String path = FilePathUtils.getCameraImagePath();
        boolean ok = ImageUtils.save(scaled, path, Bitmap.CompressFormat.JPEG);
        if (!ok) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }

        // The corner radius is the scaled width times canvasScale, as in the other card builders.
        Bitmap resized = ImageUtils.toRoundCorner(scaled, scaled.getWidth() * canvasScale);

        int canvasW = (int) (resized.getWidth() * marginScale);
        int canvasH = (int) (canvasW * 1.41512605042016806723f);
        Bitmap canvas = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        canvas.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        int imgW = resized.getWidth();
        int imgH = resized.getHeight();
        int left = (canvasW - imgW) / 2;
        // Centring example: a 1000×600 image on a 1200×1698 canvas lands at left 100, top
        // (1698−600)/2 = 549.
        int top = (canvasH - imgH) / 2;

        // Draws resized onto canvas at that offset with alpha 255 and returns the composite that
        // is saved next.
        Bitmap result = ImageUtils.addImageWatermark(canvas, resized, left, top, 255);

        String destPath = FilePathUtils.getCameraImagePath();
        boolean writeOk = ImageUtils.save(result, destPath, Bitmap.CompressFormat.JPEG);

        // Releases the input and every intermediate after the final save. rotated may be the same
        // object as bitmap.
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(rotated);
        BitmapUtil.recycleBitmap(scaled);
        BitmapUtil.recycleBitmap(canvas);
        BitmapUtil.recycleBitmap(resized);
        BitmapUtil.recycleBitmap(result);

        if (writeOk) {
            // carPic is changed only after a successful write: its op path becomes the scaled
            // image and its four crop corners are stored as JSON. The caller's object and the
            // emitted bean share that change.
            carPic.setOpPicPath(path);
            carPic.setCropPic4PonitJson(GsonUtils.toJson(points));
            emitter.onNext(new CardScanBean(carPic, null, destPath));
        } else {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
        }

        emitter.onComplete();
    }

    /**
     * Same flow as buildCroppedCard without the rotation step: scale to the page size, save, round
     * the corners, centre on a bg_white canvas sized from marginScale, then save again.
     */
    public static void buildSingleCard(int pageType, Bitmap bitmap, ObservableEmitter<CardScanBean> emitter) throws Exception {
        float[] spec = PageSizeConfig.getPageSpec(pageType);
        int width = (int) spec[0];
        int height = (int) spec[1];
        float canvasScale = spec[2];
        float marginScale = spec[3];        // 边距缩放

        Bitmap scaled = ImageUtils.scale(bitmap, width, height);
        String path = FilePathUtils.getCameraImagePath();
        // A failed first save stops here with the -10 error, before any canvas is allocated.
        boolean ok = ImageUtils.save(scaled, path, Bitmap.CompressFormat.JPEG);
        if (!ok) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }

        // 画布
        Bitmap resized = ImageUtils.toRoundCorner(scaled, scaled.getWidth() * canvasScale);
        int canvasW = (int) (resized.getWidth() * marginScale);
        int canvasH = (int) (canvasW * 1.41512605042016806723f); // 纸张纵横比

        Bitmap canvas = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        canvas.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        // 将已缩放图片居中绘制
        int imgW = resized.getWidth();
        int imgH = resized.getHeight();
        int left = (canvasW - imgW) / 2;
        int top = (canvasH - imgH) / 2;

        Bitmap result = ImageUtils.addImageWatermark(canvas, resized, left, top, 255);

        String destPath = FilePathUtils.getCameraImagePath();
        boolean result_boolean = ImageUtils.save(result, destPath, Bitmap.CompressFormat.JPEG);
        // The input and every intermediate are recycled before the result is reported.
        bitmap.recycle();
        scaled.recycle();
        canvas.recycle();
        resized.recycle();
        result.recycle();

        if (result_boolean) {
            // The new PicBean points at the scaled image at path, not the composed card, with
            // empty other fields and default filters. The card itself goes out as destPath.
            PicBean carcPic = new PicBean(path, "", "", ScannerSettings.getDefaultFilters());
            emitter.onNext(new CardScanBean(carcPic, null, destPath));
        } else {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
        }
        emitter.onComplete();
    }

    // 耗时操作
    @Override
    public void onPathChanged(String srcFilePath) {
        // On success the view only receives the bitmap through showBitmap. The non-cancelable
        // dialog is dismissed here only in onError.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(Observable.<Bitmap>create(e -> decodeRotatedBitmap(srcFilePath, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Bitmap>(view) {
                    @Override
                    public void onNext(Bitmap bmp) {
                        PicProcessPresenter.this.view.showBitmap(bmp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // This onError replaces ErrorHandlingObserver's handling: it logs under
                        // the inherited logTag and closes the dialog without calling super.
                        Log.d(logTag, "onError: " + t.getMessage());
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * Shows no dialog of its own, yet both outcomes dismiss the non-cancelable dialog.
     */
    @Override
    public void onBitmapSaved(Bitmap bitmap, String srcFilePath, int index, String file, int filter) {
        // 按类型决定是否给图片加滤镜
        addDisposable(Observable.<Bitmap>create(e -> emitFilteredBitmapForType(index, bitmap, srcFilePath, file, filter, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Bitmap>(view) {
                    @Override
                    public void onNext(Bitmap bmp) {
                        view.dismissLoadingDialogOfNoCancelable();
                        PicProcessPresenter.this.view.showBitmapResult(bmp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d(logTag, "onError -- fileterPic : " + t.getMessage());
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Uses the showLoadingDialog and dismissLoadingDialog pair. Its onError passes the error
        // to ErrorHandlingObserver through super before dismissing.
        view.showLoadingDialog();
        addDisposable(Observable.<Point[]>create(e -> emitCornerPoints(bitmap, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Point[]>(view) {
                    @Override
                    public void onNext(Point[] points) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showPoints(points);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 对原始bitmap施加滤镜
     */
    private Bitmap filterBitmap(Bitmap src, String srcPath, String cachePath, int type) {
        // Type 0 returns src itself, so the caller gets back the same instance it passed in.
        Bitmap out = src;
        switch (type) {
            case 0:
                break;
            case 1:
                // Types 1 and 2 work on files. The source file is copied to cachePath, the EXIF
                // angle is read from the copy and the engine processes cachePath at a quality from
                // computeQuality. The result is then decoded from cachePath again and rotated for
                // 90 or 270; src is not read on these paths.
                FileUtils.copy(srcPath, cachePath);
                int rationSharpen = BitmapUtil.readExifRotation(cachePath);
                int qSharpen = computeQuality(cachePath);
                // Engine codes 1 and 16 are the same ones createFilterBean uses for types 1 and 2,
                // so the full-size result matches its thumbnail preview.
                FilterEngine.getInstance().processWithSize(cachePath, 1, qSharpen);
                if (rationSharpen == 90 || rationSharpen == 270) {
                    Bitmap tmp = ImageUtils.getBitmap(cachePath);
                    out = ImageUtils.rotate(tmp, rationSharpen, tmp.getWidth() / 2f, tmp.getHeight() / 2f);
                } else
                    out = ImageUtils.getBitmap(cachePath);
                break;

            case 2:
                FileUtils.copy(srcPath, cachePath);
                int rationBw = BitmapUtil.readExifRotation(cachePath);
                int qBw = computeQuality(cachePath);
                FilterEngine.getInstance().processWithSize(cachePath, 16, qBw);
                // Unlike type 1, the unrotated branch decodes with BitmapUtil.decodeBitmapFile
                // rather than ImageUtils.getBitmap.
                if (rationBw == 90 || rationBw == 270) {
                    Bitmap tmp = ImageUtils.getBitmap(cachePath);
                    out = ImageUtils.rotate(tmp, rationBw, tmp.getWidth() / 2f, tmp.getHeight() / 2f);
                } else out = BitmapUtil.decodeBitmapFile(cachePath);
                break;

            default:
                // All remaining types are rendered through GPUImage with the view's context, so
                // view must be attached while this runs.
                GPUImage gpu = new GPUImage(PicProcessPresenter.this.view.getContext());
                // FilterApplier picks the GPUImage filter for every type other than 0, 1 and 2,
                // the same mapping the thumbnails use.
                FilterApplier.applyGpuFilter(gpu, type);

                out = gpu.getBitmapWithFilterApplied(src);
                break;
        }
        return out;
    }

    /**
     * 根据源文件大小给出压缩质量
     */
    private int computeQuality(String path) {
        // Thresholds are in bytes, checked from largest to smallest, and the length is read again
        // for each test. A 700 MiB file fails the 4, 3, 2 and 1 GiB tests, passes 600 MiB and gets
        // 90; a 500 MiB file gets 100.
        if (FileUtils.getFileLength(path) > 4L * 1024 * 1024 * 1024) return 30;
        if (FileUtils.getFileLength(path) > 3L * 1024 * 1024 * 1024) return 45;
        if (FileUtils.getFileLength(path) > 2L * 1024 * 1024 * 1024) return 60;
        if (FileUtils.getFileLength(path) > 1024L * 1024 * 1024) return 75;
        if (FileUtils.getFileLength(path) > 600L * 1024 * 1024) return 90;
        return 100;
    }

    /**
     * 创建一条滤镜缩略图记录
     */
    private PicFilterBean createFilterBean(Context ctx, String name, int type, boolean selected, Bitmap src) {
        // selected is stored as given. loadFilterThumbnails passes false for every bean and flags
        // one afterwards.
        PicFilterBean bean = new PicFilterBean();
        bean.setName(name);
        bean.setType(type);
        bean.setSelec(selected);

        String dir = FilePathUtils.getFilterPicDir();
        // Every branch saves its preview as a JPEG in the filter directory, named from the current
        // millisecond, and records that path. The branches differ only in how the preview bitmap
        // is produced.
        if (type == 0) {
            String fn = "sample_filter_" + System.currentTimeMillis() + ".jpg";
            String path = dir + fn;
            ImageUtils.save(src, path, Bitmap.CompressFormat.JPEG);
            bean.setPicPath(path);
        } else if (type == 1) {
            Bitmap sharp = FilterEngine.getInstance().applyFilter(src, 1);
            String fn = "sample_filter_" + System.currentTimeMillis() + ".jpg";
            String path = dir + fn;
            ImageUtils.save(sharp, path, Bitmap.CompressFormat.JPEG);
            bean.setPicPath(path);
        } else if (type == 2) {
            Bitmap bw = FilterEngine.getInstance().applyFilter(src, 16);
            String fn = "sample_filter_" + System.currentTimeMillis() + ".jpg";
            String path = dir + fn;
            ImageUtils.save(bw, path, Bitmap.CompressFormat.JPEG);
            bean.setPicPath(path);
        } else {
            // Other types render with a GPUImage built on ctx, the caller's context, whereas
            // filterBitmap uses the view's context.
            GPUImage gpu = new GPUImage(ctx);
            FilterApplier.applyGpuFilter(gpu, type);
            Bitmap other = gpu.getBitmapWithFilterApplied(src);
            String fn = "sample_filter_" + System.currentTimeMillis() + ".jpg";
            String path = dir + fn;
            ImageUtils.save(other, path, Bitmap.CompressFormat.JPEG);
            bean.setPicPath(path);
        }
        return bean;

    }

    @Override
    public void onBitmapFiltered(Bitmap bitmap, String srcFilePath, String file, int filter) {
        // Shows the non-cancelable dialog and dismisses it in both onNext and onError. onError
        // also hands the error to ErrorHandlingObserver first.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(Observable.<Bitmap>create(e -> emitFilteredBitmap(bitmap, srcFilePath, file, filter, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Bitmap>(view) {
                    @Override
                    public void onNext(Bitmap bitmap1) {
                        view.dismissLoadingDialogOfNoCancelable();
                        PicProcessPresenter.this.view.showFilteredBitmap(bitmap1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Log.d(logTag, "onError1: " + t.getMessage());
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    @Override
    public void onPointsDetected(Context context, String filePath, Point[] fourPoints, int cornerType) {
        view.showLoadingDialog();
        // Built with just and map instead of create, so an exception thrown by correctPerspective
        // reaches onError through the map operator.
        addDisposable(Observable.just(filePath)
                .map(src -> correctPerspective(fourPoints, context, cornerType, src))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String newPath) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showPathResult(newPath);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Here the dialog is dismissed before super.onError, the reverse order of
                        // the other handlers.
                        view.dismissLoadingDialog();
                        super.onError(t);
                    }
                }));
    }

    public static String correctPerspective(Point[] pts, Context ctx, int type, String filePath) throws Exception {
        // The source is copied to a temp path, and the copy rather than filePath is handed to the
        // corner encoder.
        String tmp = FilePathUtils.getImageTmpPath();
        FileUtils.copy(filePath, tmp);
        String out = FilePathUtils.getCameraImagePath();
        // Writes the perspective-corrected image for the given points to a fresh camera path. It
        // then runs applyFilterToFile on that same path before returning it.
        CornerDetector.getInstance().encodeCornersToFile(tmp, pts, out);
        BitmapUtil.applyFilterToFile(ctx, out, type);
        return out;
    }

    @Override
    public void onBitmapCropped(Bitmap bitmap, int pageType) {
        view.showLoadingDialog();

        // The emitted string is the saved file path, which goes to showFileName.
        addDisposable(Observable.<String>create(e -> savePageBitmap(pageType, bitmap, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String p) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showFileName(p);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onCropPoints(Bitmap bitmap, PicBean carPic, Point[] points, int pageType) {
        view.showLoadingDialog();
        // The emitted bean carries the changed carPic, a null second PicBean and the card path,
        // and goes to showCardScanned.
        addDisposable(Observable.<CardScanBean>create(e -> buildCroppedCard(pageType, bitmap, carPic, points, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean p) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showCardScanned(p);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onPicFiltered(PicBean carPic, int pageType) {


    }

    @Override
    public void onBitmapProcessed(Bitmap bitmap, int pageType) {
        view.showLoadingDialog();
        // The result goes to showCardResult; its bean holds a newly created PicBean for the scaled
        // image.
        addDisposable(Observable.<CardScanBean>create(e -> buildSingleCard(pageType, bitmap, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean p) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showCardResult(p);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onBitmapForPic(Bitmap bitmap, int pageType, PicBean c) {
        view.showLoadingDialog();
        // The result goes to showCardCropped, with c passed through as the bean's first PicBean.
        addDisposable(Observable.<CardScanBean>create(e -> buildDoubleCard(pageType, bitmap, c, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean p) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showCardCropped(p);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    // 获取滤镜缩略图列表
    @Override
    public void onContextPath(Context ctx, String path, int type) {
        // No loading dialog is shown or dismissed here. An error, such as a selected type outside
        // 0 to 6, is only logged and showFilters is not called.
        addDisposable(Observable.<List<PicFilterBean>>create(e -> loadFilterThumbnails(ctx, path, type, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicFilterBean>>(view) {
                    @Override
                    public void onNext(List<PicFilterBean> picFilterBeans) {
                        PicProcessPresenter.this.view.showFilters(picFilterBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(logTag, "onError: " + e.getMessage());
                    }
                }));


    }

    @Override
    public void onBitmapSynced(Bitmap b, int pageType) {
        view.showLoadingDialog();
        // The landscape-aware save: the path from saveRotatedPageBitmap goes to showFilePath,
        // while onBitmapCropped saves without the rotation step.
        addDisposable(Observable.<String>create(e -> saveRotatedPageBitmap(pageType, b, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        PicProcessPresenter.this.view.showFilePath(path);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }
}
