/*
 * Drives an image-editing screen: each entry point runs its image work in an RxJava chain
 * registered with addDisposable and hands the result to the attached PicRotateContract.View2,
 * closing the loading dialog on success and on error. Static helpers do the blocking bitmap work,
 * such as corner detection, 90-degree rotation and saving the decoded responses of the remote
 * enhancement calls, so they can run inside Observable.create or flatMap. applyCropOperation
 * chains into applyRotationAndCrop and, for operation 2, on into recognizeText. attachView must
 * run first, since every path uses view; it also subscribes to FinishActyEvent.
 */
package app.idphoto;

import android.graphics.Bitmap;
import android.graphics.Point;

import app.api.ApiRequester;
import app.ui.base.BasePresenter;
import app.common.EventBus;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.contract.PicRotateContract;
import image.CornerDetector;
import image.CropPointRotator;
import app.prefs.ScannerSettings;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiDuPicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RotateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableEmitter;

import java.io.File;

public class ImageEditPresenter extends BasePresenter<PicRotateContract.View2> {

    /**
     * Encodes the bitmap as JPEG bytes, runs CornerDetector on them, emits the corner array once
     * and then completes. An exception from either call is thrown out of the Observable.create
     * lambda in detectEdges, which RxJava routes to that chain's onError.
     */
    public static void detectCropPoints(Bitmap srcfile, ObservableEmitter<Point[]> emitter) throws Exception {
        byte[] bytes = BitmapUtil.bitmapToJpegBytes(srcfile);
        Point[] cropPoints = CornerDetector.getInstance().decodeCorners(bytes);
        emitter.onNext(cropPoints);
        emitter.onComplete();
    }

    /**
     * Shows the loading dialog, runs detectCropPoints through ioMainTransformer and passes the
     * points to showCropPoints. The dialog is closed on both outcomes, and super.onError runs
     * first so ErrorHandlingObserver still handles the error.
     */
    public void detectEdges(final Bitmap bitmap) {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.create((ObservableEmitter<Point[]> emitter) -> detectCropPoints(bitmap, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Point[]>(view) {
                    @Override
                    public void onNext(Point[] result) {
                        view.dismissLoadingDialog();
                        view.showCropPoints(result);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }
    /**
     * Besides the base attach, this registers the FinishActyEvent listener, so finish events reach
     * the view only after attachView.
     */
    @Override
    public void attachView(PicRotateContract.View2 v) {
        super.attachView(v);
        subscribeFinishEvent();
    }
    /**
     * Fetches a random comment, unwraps it with baseResponseTransformer and shows its content
     * through showPath with a success toast. On failure showPath receives an empty string. This
     * observer is built with null instead of view, unlike most chains here.
     */
    public void copyComment() {
        addDisposable(dataManager.getRandomComment()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean resultBean) {
                        view.showPath(resultBean.getContent());
                        view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showPath("");
                    }
                }));
    }

    /**
     * Rotates three things by 90 degrees. The bitmap shown in the crop view is returned as
     * opBitmap, and the file at imagepath is decoded, rotated and written back over itself. The
     * four crop points are mapped by CropPointRotator at scale 1 using the old bitmap's width and
     * height. The points are flattened as x0,y0,x1,y1,x2,y2,x3,y3, so the view must hold at least
     * four of them.
     */
    public static  void rotateCropImage(CropImageView cropImageView, String imagepath, ObservableEmitter<RotateBean> emitter) throws Exception {
        Bitmap oldbitmap = cropImageView.getBitmap();
        Bitmap opBitmap = BitmapUtil.rotateBitmap(90, oldbitmap);
        Bitmap newbitmap = BitmapUtil.rotateBitmap(90, BitmapUtil.decodeBitmapFile(imagepath));

        Point[] oldpoint = cropImageView.getCropPoints();
        Point[] op = CropPointRotator.rotatePoints(90, 1f, new int[]{oldpoint[0].x, oldpoint[0].y, oldpoint[1].x, oldpoint[1].y, oldpoint[2].x, oldpoint[2].y, oldpoint[3].x, oldpoint[3].y}, oldbitmap.getWidth(), oldbitmap.getHeight());

        // 转换后覆盖原来的文件；
        FileUtils.delete(imagepath);
        // Written after the old file is deleted, so newbitmap becomes the only copy at imagepath,
        // and later reads of that path see the rotated image.
        ImageUtils.save(newbitmap, imagepath, Bitmap.CompressFormat.JPEG);

        RotateBean rotateBean = new RotateBean();
        rotateBean.setOpBitmap(opBitmap);
        rotateBean.setCropPoints(op);
        emitter.onNext(rotateBean);
        emitter.onComplete();
    }

    /**
     * Saves the uncropped source to a fresh camera path, perspective-crops it to the given
     * corners, rescales the crop to two edge lengths, applies the selected filter and saves the
     * result as a second file. A failed save at either step returns an error Observable with a
     * LocalDisposeException. Otherwise it emits one PicBean holding both paths, the corners as
     * JSON and the filter id. It needs an attached view for its context.
     */
    private ObservableSource<PicBean> cropPerspective(Point[] points, Bitmap srcBitmap) throws Exception {
        // 保存原始图片，裁剪图片，在使用裁剪图片
        String savePath = FilePathUtils.getCameraImagePath();
        boolean saveFileOk = ImageUtils.save(srcBitmap, savePath, Bitmap.CompressFormat.JPEG, false);
        if (!saveFileOk) {
            return io.reactivex.Observable.error(new LocalDisposeException("图片保存失败", -10));
        }

        // This view instance is used only as the cropping engine and is never added to a layout.
        me.pqpo.smartcropperlib.view.CropImageView cropImageView = new me.pqpo.smartcropperlib.view.CropImageView(view.getViewContext());
        cropImageView.setImageToCrop(srcBitmap);
        cropImageView.setCropPoints(points);

        Bitmap perspective = cropImageView.crop();

        // w is the length of edge 0→1 and h of edge 0→3. Example: points[0]=(0,0),
        // points[1]=(300,40) and points[3]=(20,500) give w=√(90000+1600)≈302.6 and
        // h=√(250000+400)≈500.4, which the int casts truncate to 302 and 500.
        double w = Math.sqrt(Math.abs(points[1].x - points[0].x) * Math.abs(points[1].x - points[0].x)
                + Math.abs(points[1].y - points[0].y) * Math.abs(points[1].y - points[0].y));
        double h = Math.sqrt(Math.abs(points[3].y - points[0].y) * Math.abs(points[3].y - points[0].y)
                + Math.abs(points[3].x - points[0].x) * Math.abs(points[3].x - points[0].x));
        perspective = BitmapUtil.scaleBitmapTo(perspective, (int) w, (int) h);

        // If the crop returned null, the source is filtered only when getDefaultFilters() is not
        // 0. Otherwise filterBitmap stays null and outPath stays empty, so only the source file is
        // recorded.
        Bitmap filterBitmap = null;
        if (perspective == null) {
            if (ScannerSettings.getDefaultFilters() != 0) {
                filterBitmap = BitmapUtil.applySelectedFilter(view.getViewContext(), srcBitmap);
            }
        } else {
            filterBitmap = BitmapUtil.applySelectedFilter(view.getViewContext(), perspective);
        }

        String outPath = "";
        if (filterBitmap != null) {
            outPath = FilePathUtils.getCameraImagePath();
            saveFileOk = ImageUtils.save(filterBitmap, outPath, Bitmap.CompressFormat.JPEG, true);
            if (!saveFileOk) {
                return io.reactivex.Observable.error(new LocalDisposeException("图片保存失败", -10));
            }

        }

        PicBean picBean = new PicBean(savePath, outPath, GsonUtils.toJson(points), ScannerSettings.getDefaultFilters());

        // Both intermediates are recycled only after their files are written; srcBitmap is left to
        // the caller.
        BitmapUtil.recycleBitmap(perspective);
        BitmapUtil.recycleBitmap(filterBitmap);

        return io.reactivex.Observable.just(picBean);
    }

    /**
     * Wraps the bitmap in Observable.just so cropPerspective runs inside flatMap under
     * ioMainTransformer, and any exception it throws reaches onError. It closes the loading dialog
     * on both outcomes but does not open it.
     */
    public void cropImage(final Bitmap bitmap, Point[] points) {
        addDisposable(io.reactivex.Observable.just(bitmap).flatMap(srcBitmap -> cropPerspective(points, srcBitmap))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view) {
                    @Override
                    public void onNext(PicBean picBean) {
                        view.dismissLoadingDialog();
                        view.showRotatedPicture(picBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }
    /**
     * Decodes the base64 image in the enhancement response, saves it at quality 100 to a new
     * camera path and emits a PicBean that pairs srcPath with that output, with empty corner JSON
     * and filter 0. The media scanner is told about savePath, the uploaded intermediate, not about
     * the new output file.
     */
    public static ObservableSource<PicBean> finishDefaultCrop(String srcPath, String savePath, BaiDuPicBean picBean) throws Exception {
        Bitmap saveBitmap = BitmapUtil.decodeBase64Bitmap(picBean.getImage());

        String outPath = FilePathUtils.getCameraImagePath();
        BitmapUtil.saveBitmapToPath(saveBitmap, outPath, 100);

        PicBean saveBean = new PicBean(srcPath, outPath, "", 0);

        FileUtils.notifySystemToScan(new File(savePath));

        return io.reactivex.Observable.just(saveBean);
    }

    /**
     * Same steps as finishDefaultCrop; applyRotationAndCrop uses it for op 5 responses.
     */
    public static  ObservableSource<PicBean> finishAdvancedCrop(String srcPath, String savePath, BaiDuPicBean picBean) throws Exception {
        Bitmap saveBitmap = BitmapUtil.decodeBase64Bitmap(picBean.getImage());

        String outPath = FilePathUtils.getCameraImagePath();
        BitmapUtil.saveBitmapToPath(saveBitmap, outPath, 100);

        PicBean saveBean = new PicBean(srcPath, outPath, "", 0);

        FileUtils.notifySystemToScan(new File(savePath));
        return io.reactivex.Observable.just(saveBean);
    }

    /**
     * Same steps as finishDefaultCrop; applyRotationAndCrop uses it for op 4 responses.
     */
    public static ObservableSource<PicBean> finishAccurateCrop(String srcPath, String savePath, BaiDuPicBean picBean) throws Exception {
        Bitmap saveBitmap = BitmapUtil.decodeBase64Bitmap(picBean.getImage());

        String outPath = FilePathUtils.getCameraImagePath();
        BitmapUtil.saveBitmapToPath(saveBitmap, outPath, 100);

        PicBean saveBean = new PicBean(srcPath, outPath, "", 0);

        FileUtils.notifySystemToScan(new File(savePath));
        return io.reactivex.Observable.just(saveBean);
    }

    /**
     * CornerDetector writes the image with its corners to openfilepath, and that file is reloaded
     * scaled by op: 1280 for ops 0, 1, 4 and 5, or 800 for op 2. Any other op keeps the opBitmap
     * passed in. The bitmap is saved at quality 100 to savePath, and that file is base64-encoded
     * for one enhancement service. The finish helper that matches the service turns its response
     * into a PicBean. The request runs only when the returned source is subscribed.
     */
    private ObservableSource<PicBean> applyRotationAndCrop(Bitmap srcBitmap, Point[] points, int op, Bitmap opBitmap) throws Exception {
        String openfilepath = FilePathUtils.getCameraImagePath();
        byte[] srcbytes = BitmapUtil.bitmapToJpegBytes(srcBitmap);
        CornerDetector.getInstance().encodeCorners(srcbytes, points, openfilepath);
        if (op == 0 || op == 1
                || op == 4 || op == 5) {
            opBitmap = BitmapUtil.scaleFileTo1280(openfilepath);
        } else if (op == 2) {
            opBitmap = BitmapUtil.scaleFileTo800(openfilepath);
        }
        String savePath = FilePathUtils.getCameraImagePath();
        BitmapUtil.saveBitmapToPath(opBitmap, savePath, 100);
        // opBitmap must not be used after this recycle. When op is not 0, 1, 2, 4 or 5, it is the
        // same bitmap the caller passed in.
        opBitmap.recycle();

        // deal with image
        ObservableSource<PicBean> observable = null;
        // 4 goes to dehaze and 5 to enhanceContrast; every other op, 2 included, uses
        // enhanceDefinition.
        if (op == 4) {
            File file = FileUtils.getFileByPath(savePath);
            String fileBase64 = ApiRequester.fileToBase64(file);
            observable = dataManager.dehaze(fileBase64)
                    .compose(RxResponseTransformers.baiduResponseTransformer())
                    .flatMap(picBean -> finishAccurateCrop(openfilepath, savePath, picBean));

        } else if (op == 5) {
            File file = FileUtils.getFileByPath(savePath);
            String fileBase64 = ApiRequester.fileToBase64(file);
            observable = dataManager.enhanceContrast(fileBase64)
                    .compose(RxResponseTransformers.baiduResponseTransformer())
                    .flatMap(picBean -> finishAdvancedCrop(openfilepath, savePath, picBean));
        } else {
            File file = FileUtils.getFileByPath(savePath);
            String fileBase64 = ApiRequester.fileToBase64(file);
            observable = dataManager.enhanceDefinition(fileBase64)
                    .compose(RxResponseTransformers.baiduResponseTransformer())
                    .flatMap(picBean -> finishDefaultCrop(openfilepath, savePath, picBean));
        }

        return observable;
    }

    /**
     * Observable.just makes the lambda's Bi the same object as cropedBitmap, so it serves as both
     * source and initial opBitmap. Op 2 leaves the dialog open and continues into recognizeText,
     * which closes it. Ops 0, 1, 4 and 5 close it and show the picture. For any other op, onNext
     * does nothing.
     */
    public void applyCropOperation(int operation, Bitmap cropedBitmap, Point[] points) {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.just(cropedBitmap).flatMap(Bi -> applyRotationAndCrop(cropedBitmap, points, operation, Bi))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view){
                    @Override
                    public void onNext(PicBean picBean) {
                        if (operation == 2) {
                            recognizeText(picBean);
                        } else if (operation == 0 || operation == 1) {
                            view.dismissLoadingDialog();
                            view.showPicture(picBean);
                        } else if (operation == 4 || operation == 5) {
                            view.dismissLoadingDialog();
                            view.showPicture(picBean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Sends the file at the PicBean's op path to the colourize service, saves the decoded result
     * to a new camera path and shows a PicBean that pairs the original source path with it. The
     * observer gets null rather than view. On error, the dialog is closed after the parent
     * handling.
     */
    public void recognizeText(PicBean picBean) {
        File file = new File(picBean.getOpPicPath());
        String fileBase64 = ApiRequester.fileToBase64(file);
        addDisposable(dataManager.colourize(fileBase64)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaiDuPicBean>(null) {
                    @Override
                    public void onNext(BaiDuPicBean savePatch) {
                        view.dismissLoadingDialog();
                        Bitmap saveBitmap = BitmapUtil.decodeBase64Bitmap(savePatch.getImage());

                        String outPath = FilePathUtils.getCameraImagePath();
                        BitmapUtil.saveBitmapToPath(saveBitmap, outPath, 100);

                        PicBean saveBean = new PicBean(picBean.getSrcPicPath(), outPath, "", 0);

                        FileUtils.notifySystemToScan(new File(picBean.getOpPicPath()));

                        view.showPicture(saveBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));

    }
    /**
     * Forwards the event's string to the view's onFinishRequest.
     */
    private void onFinishActyEvent(FinishActyEvent e) throws Exception {
        this.view.onFinishRequest(e.getActyStr());
    }
    public final void subscribeFinishEvent() {
        // Events are observed on the scheduler that io.reactivex.android.schedulers.AndroidSchedulers.mainThread() returns before the view is
        // touched.
        addDisposable(EventBus.getDefault().ofType(FinishActyEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(con -> onFinishActyEvent(con)));
    }
    /**
     * Shows the dialog, runs rotateCropImage through ioMainTransformer and passes the RotateBean
     * to showRotate, closing the dialog on either outcome.
     */
    public void rotateImage(final CropImageView cropImageView, String imagepath) {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.create((ObservableEmitter<RotateBean> emitter) -> rotateCropImage(cropImageView, imagepath, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<RotateBean>(view) {
                    @Override
                    public void onNext(RotateBean result) {
                        view.dismissLoadingDialog();
                        view.showRotate(result);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                        t.printStackTrace();
                    }
                }));
    }


}
