/*
 * Presenter for a scan screen that takes a photo through corner detection, rotation, perspective
 * cropping, cloud upload and server-side enhancement, then returns a result image to the view.
 * requestPointDetection finds the corners and startCrop rotates the image and its crop points.
 * submitImage then runs a chain: processCroppedImage checks the size, fetchStsAndUpload gets
 * credentials and uploads to OSS, and handleRecognitionResult creates the image task. The task
 * result is either a base64 image, shown at once, or a task id that pollTaskStatus checks every
 * five seconds through scheduleRetry until processImage downloads the final image. Every
 * subscription goes through addDisposable, and retryCount is the one mutable field shared by the
 * polling methods.
 */
package com.rentaren.module.picscanner;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import app.ui.base.BasePresenter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.nwdn.NwdnGetTaskNewBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.BaiDuAndNwdnBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RotateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import image.CornerDetector;
import image.CropPointRotator;

import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;

import app.common.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.init2.AppInit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.prefs.ScannerSettings;
import app.setup.OssClientSetup;
import app.export.StoragePaths;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;
import app.util4.StringUtils;
import app.util4.LinkUtils;

public class ImageCropPresenter extends BasePresenter<PicScanContract.PicScanView> {

    /**
     * Counts polls for the current task. handleRecognitionResult resets it to 0, onRetryTimer
     * increments it and pollTaskStatus reads it. It is one counter per presenter, not one per task
     * id.
     */
    public int retryCount = 0;

    /**
     * Timer callback from scheduleRetry; tick is ignored. The increment runs right after
     * pollTaskStatus subscribes and before that poll's asynchronous response arrives, so the count
     * the response handler sees already includes that poll.
     */
    private void onRetryTimer(String savedPath, String taskId, String codeText, Long tick) throws Exception {
                        pollTaskStatus(savedPath, taskId, codeText);
                        retryCount++;
                    }

    
    
    /**
     * Adapts DownloadManager's callback listener to an Observable emitter. The first argument is
     * the remote URL from processImage. Only the error and completed callbacks touch the emitter,
     * and on success the emitted value is targetPath rather than the task.
     */
    private void saveImage(String imaginaryLine, String targetPath, ObservableEmitter<String> emitter) throws Exception {
        DownloadManager.getInstance().create(imaginaryLine)
                .setPath(targetPath)
                .setListener(new DownloadListener() {
                    @Override
                    public void started(DownloadTask task) {

                    }

                    @Override
                    public void retry(DownloadTask task, int soFar, int progress) {

                    }

                    @Override
                    public void progress(DownloadTask task, int soFar, int progress) {

                    }

                    @Override
                    public void error(DownloadTask task, Throwable e) {
                        // Any download failure becomes a LocalDisposeException with a fixed
                        // message, and the original throwable is dropped. The onComplete after
                        // onError is ignored by RxJava's create emitter once a terminal event has
                        // been sent.
                        emitter.onError(new LocalDisposeException("保存失败"));
                        emitter.onComplete();

                    }

                    @Override
                    public void completed(DownloadTask task) {
                        emitter.onNext(targetPath);
                        emitter.onComplete();
                    }

                    @Override
                    public void pending(DownloadTask task, int statusCode, int contentLength) {

                    }
                })
                .start();
    }

    /**
     * Runs on the main thread through subscribeFinishEvent and passes the event's string straight
     * to the view.
     */
    private void onFinishActy(FinishActyEvent event) throws Exception {
                    view.finishActivity(event.getActyStr());
                }

    
    
    
    /**
     * Rotates the displayed bitmap 90 degrees for the view. It also reads the full-size file at
     * savedPath, rotates it 90 degrees and writes it back as JPEG. The four crop points are
     * rotated to match, and all three results are emitted together as a RotateBean. getCropPoints
     * must return at least four points.
     */
    public static void cropAndSave(CropImageView cropImageView, String savedPath, ObservableEmitter<RotateBean> emitter) throws Exception {
        Bitmap srcBitmap = cropImageView.getBitmap();
        Bitmap opBitmap = BitmapUtil.rotateBitmap(90, srcBitmap);
        Bitmap bitmap = BitmapUtil.decodeBitmapFile(savedPath);
        bitmap = BitmapUtil.rotateBitmap(90, bitmap);
        Point[] cropPoints = cropImageView.getCropPoints();

        // Points are flattened to x0,y0 through x3,y3 with scale 1f. Width and height come from
        // the unrotated display bitmap, so the rotated points match opBitmap, not the file on
        // disk.
        Point[] rotatePoints = CropPointRotator.rotatePoints(90, 1f,
                new int[]{cropPoints[0].x, cropPoints[0].y,
                        cropPoints[1].x, cropPoints[1].y,
                        cropPoints[2].x, cropPoints[2].y,
                        cropPoints[3].x, cropPoints[3].y}, srcBitmap.getWidth(), srcBitmap.getHeight());
        // The old file is deleted so savedPath holds the rotated image afterwards. Each call
        // rotates the stored file another 90 degrees, so four calls bring it back to its starting
        // orientation.
        FileUtils.delete(savedPath);
        ImageUtils.save(bitmap, savedPath, Bitmap.CompressFormat.JPEG);

        RotateBean rotateBean = new RotateBean();
        rotateBean.setOpBitmap(opBitmap);
        rotateBean.setCropPoints(rotatePoints);
        emitter.onNext(rotateBean);
        emitter.onComplete();
    }

    
    
    
    /**
     * Sends the bitmap as JPEG bytes with the four points to CornerDetector.encodeCorners, which
     * writes the cropped image to a fresh camera path. That file is read back to check its size,
     * and only the path is passed downstream. If decoding returns null, no checks run and the path
     * is still emitted.
     */
    public static void processCroppedImage(Bitmap cropBitmap, Point[] points, ObservableEmitter<String> emitter) throws Exception {
                    String finalPath = FilePathUtils.getCameraImagePath();
                    CornerDetector.getInstance().encodeCorners(BitmapUtil.bitmapToJpegBytes(cropBitmap), points, finalPath);
                    Bitmap bitmapFile = ImageUtils.getBitmap(finalPath);

                    if (bitmapFile != null) {
                        int width = bitmapFile.getWidth();
                        int height = bitmapFile.getHeight();
                        int imgLong = Math.max(width, height);
                        int imgMini = Math.min(width, height);
                        // The checks run in order and the first failure wins: long side over 4900,
                        // then short side under 20, then aspect ratio. The bitmap is recycled
                        // before each error.
                        if (imgLong > 4900) {
                            BitmapUtil.recycleBitmap(bitmapFile);
                            emitter.onError(new ServerException("请上传正常的图片（图片最大边必须小于5000像素）"));
                            emitter.onComplete();
                            return;
                        }
                        if (imgMini < 20) {
                            BitmapUtil.recycleBitmap(bitmapFile);
                            emitter.onError(new ServerException("请上传正常的图片（图片最小边必须大于20像素）"));
                            emitter.onComplete();
                            return;
                        }
                        // Float division. For example, 4000x1000 gives 4.0, which is over 3.9 and
                        // rejected, while 3800x1000 gives 3.8 and passes.
                        if ((float) imgLong * 1.0f / (float) imgMini > 3.9d) {
                            BitmapUtil.recycleBitmap(bitmapFile);
                            emitter.onError(new ServerException("请上传正常的图片（裁剪后长宽比例必须小于4）"));
                            emitter.onComplete();
                            return;
                        }
                    }
                    // Reached on success or when decoding returned null. The image travels on only
                    // as a file path, so the decoded bitmap is released here.
                    BitmapUtil.recycleBitmap(bitmapFile);
                    emitter.onNext(finalPath);
                    emitter.onComplete();
                }

    
    
    
    /**
     * Builds a new OSSClient for each call from the STS endpoint, key, secret and token, then
     * uploads the local file. The object key is file_dir plus a generated request id plus ".jpg".
     * putObject blocks until the upload finishes or throws, and a throw becomes an error in the
     * enclosing flatMap.
     */
    public static ObservableSource<String> uploadToOss(String savedPath, GetStsAccountBean stsAccountBean) throws Exception {

        OSSClient ossClient = new OSSClient(AppInit.getApplication(),
                stsAccountBean.getEndpoint(), OssClientSetup.createCredentialProvider( stsAccountBean.getAccesskey(),   stsAccountBean.getAccesskeysecret(),  stsAccountBean.getSecuritytoken()),
                OssClientSetup.createOptions());
        // The same generated name goes into both the object key and the returned URL, so the URL
        // points at the object just uploaded.
        String imgUrl = LinkUtils.generateRequestId() + ".jpg";
        String  file_dir= stsAccountBean.getFile_dir()+imgUrl;
        // 文件名称
        final PutObjectRequest putObjectRequest =
                new PutObjectRequest(stsAccountBean.getBucketname(),
                        file_dir,  savedPath);
        ossClient.putObject(putObjectRequest);

        return Observable.just(stsAccountBean.getRes_base_url()+ stsAccountBean.getFile_dir() + imgUrl);
    }

    /**
     * Rotation step, showing the cancelable loading dialog while cropAndSave runs off the main
     * thread through ioMainTransformer.
     */
    public void startCrop(CropImageView cropImageView, String savedPath) {
        view.showLoadingDialog();
        Observable<RotateBean> bitmapObservable = Observable.create(emitter -> this.cropAndSave(cropImageView, savedPath, emitter));
        Disposable disposable = bitmapObservable.compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<RotateBean>(view) {
                    @Override
                    public void onNext(RotateBean opBitmap) {
                        view.dismissLoadingDialog();
                        view.showRotateResult( opBitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Entry point for submitting a crop. It keeps the non-cancelable dialog up across
     * processCroppedImage, STS fetch, upload and task creation, and every failure path closes it.
     */
    public void submitImage(int imgType, Bitmap cropBitmap, Point[] points) {

        view.showLoadingDialogOfNoCancelable();

        Observable<String> bitmapObservable = Observable.create(emitter -> this.processCroppedImage(cropBitmap, points, emitter));
        // 112 is both the default and the imgType 0 result. Values with no case, such as 3, 6 or
        // 13, keep it. The mapping is not a fixed offset: 4 gives 115, 15 gives 125 and 19 gives
        // 128.
        int secneCode = 112;
        switch (imgType) {
            case 0:
                secneCode = 112;
                break;
            case 1:
                secneCode = 113;
                break;
            case 2:
                secneCode = 114;
                break;
            case 4:
                secneCode = 115;
                break;
            case 5:
                secneCode = 116;
                break;
            case 7:
                secneCode = 117;
                break;
            case 8:
                secneCode = 118;
                break;
            case 9:
                secneCode = 119;
                break;
            case 10:
                secneCode = 120;
                break;
            case 11:
                secneCode = 121;
                break;
            case 12:
                secneCode = 122;
                break;
            case 15:
                secneCode = 125;
                break;
            case 17:
                secneCode = 126;
                break;
            case 19:
                secneCode = 128;
                break;

        }
        // This string is sent with getStsAccount, createImageTask and getImageTaskResult alike.
        String codeText = secneCode + "";
        Disposable disposable = bitmapObservable.compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String savedPath) {
                        // The dialog is not dismissed here; fetchStsAndUpload shows it again and
                        // later steps close it.
                        fetchStsAndUpload(codeText, savedPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();

                    }
                });
        addDisposable(disposable);
    }

    /*
        * 授权信息
        * */
    public void fetchStsAndUpload(String codeText, String savedPath) {
        view.showLoadingDialogOfNoCancelable();
        // The response is unwrapped and the upload runs before ioMainTransformer is applied, so
        // only the final URL is delivered to the main thread.
        Disposable disposable = dataManager.getStsAccount(codeText)
                .compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(stsAccountBean -> uploadToOss(savedPath, stsAccountBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String imgurl) {
                        handleRecognitionResult(codeText, savedPath, imgurl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Encodes the bitmap as JPEG and emits the corner array exactly as decodeCorners returns it.
     */
    public static void detectPoints(Bitmap bitmap2,ObservableEmitter<Point[]> emitter) throws Exception {
        Point[] pointMat = CornerDetector.getInstance().decodeCorners(BitmapUtil.bitmapToJpegBytes(bitmap2));
        emitter.onNext(pointMat);
        emitter.onComplete();
    }

    /**
     * 检测图片的裁剪顶点
     */
    public void requestPointDetection(Bitmap decodeFile) {
        // Corner detection for the initial crop frame; the result goes to view.showPoints.
        view.showLoadingDialog();
        Observable<Point[]> bitmapObservable = Observable.create(emitter -> detectPoints(decodeFile, emitter));
        Disposable subscribe = bitmapObservable.compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Point[]>(view) {
                    @Override
                    public void onNext(Point[] pointMat) {
                        view.dismissLoadingDialog();
                        view.showPoints(pointMat);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                });
        addDisposable(subscribe);
    }

    @Override
    public void attachView(PicScanContract.PicScanView view) {
        // Each attach subscribes to FinishActyEvent again, and that subscription is kept with the
        // other disposables.
        super.attachView(view);
        subscribeFinishEvent();
    }

    /**
     * Decodes the server's base64 image and saves it at quality 100 to a new camera path. The
     * PicBean pairs the uploaded source path with that new path. The media scan is run on
     * localPath, the scaled copy, not on the decoded result.
     */
    public final PicBean buildPicBean(String imgBase, String savedPath, String localPath) {
        Bitmap bitmap = BitmapUtil.decodeBase64Bitmap(imgBase);
        String newPath = FilePathUtils.getCameraImagePath();
        BitmapUtil.saveBitmapToPath(bitmap, newPath, 100);
        PicBean picBean = new PicBean(savedPath, newPath, "", 0);
        FileUtils.notifySystemToScan(new File(localPath));
        return picBean;
    }

    /**
     * Creates the server task for the uploaded URL. A "nwdn" platform result starts polling; any
     * other platform must carry the finished image as base64 in this same response.
     */
    public void handleRecognitionResult(String codeText, String savedPath, String imgurl) {

        view.showLoadingDialogOfNoCancelable();

        Observable<BaseResponse<BaiDuAndNwdnBean>> recognize = dataManager.createImageTask(codeText, imgurl);

        // The io/main transformer is applied before baseResponseTransformer here, unlike fetchStsAndUpload,
        // so result unwrapping runs on the main thread.
        Disposable disposable2 = recognize.compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaiDuAndNwdnBean>(view) {
                    @Override
                    public void onNext(BaiDuAndNwdnBean baiDuAndNwdnBean) {
                        if (baiDuAndNwdnBean != null) {
                            String handle_platform = baiDuAndNwdnBean.getHandle_platform();

                            // The comparison lowercases the platform first, so any letter case of
                            // nwdn takes the polling branch.
                            if ("nwdn".equals(handle_platform.toLowerCase())) {// 由 nwdn 平台处理时
                                // 开始请求接口，查询图片处理的状态
                                retryCount = 0;
                                // The count is reset before the first five-second wait, so each
                                // task gets its full polling budget.
                                scheduleRetry(savedPath, baiDuAndNwdnBean.getTaskid(), codeText);
                            } else {


                                // Keeps a copy of the original scaled to 1280 at a new camera
                                // path. buildPicBean then passes that copy to FileUtils.notifySystemToScan
                                // after decoding the base64 result.
                                Bitmap bitmap = BitmapUtil.scaleFileTo1280( savedPath );

                                String imaginaryLine = FilePathUtils.getCameraImagePath();
                                // Saved at quality 100, then the scaled bitmap is recycled because
                                // only the file is used from here on.
                                BitmapUtil.saveBitmapToPath(bitmap, imaginaryLine, 100);
                                bitmap.recycle();

                                // 组装显示结果
                                String imgBase = baiDuAndNwdnBean.getImageBase64();// base64编码的图片
                                // An empty base64 result shows error -100 and closes the
                                // non-cancelable dialog.
                                if (!TextUtils.isEmpty(imgBase)) {
                                    PicBean picBean = buildPicBean(imgBase, savedPath, imaginaryLine);
                                    view.dismissLoadingDialogOfNoCancelable();// 关闭加载弹框
                                    // 展示图片结果
                                    view.showResult(picBean);
                                } else {
                                    view.dismissLoadingDialogOfNoCancelable();
                                    view.showToast("处理失败，错误码：-100");
                                }
                            }
                        } else {
                            view.showToast("处理失败，错误码：-100");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                });
        addDisposable(disposable2);
    }

    /**
     * Schedules a single poll after 5 seconds rather than a repeating timer; each poll response
     * decides whether to call this again. The timer is observed on the main thread, where
     * onRetryTimer runs.
     */
    public void scheduleRetry(String savedPath, String taskId, String codeText) {
        Disposable disposable = Observable.timer(5, TimeUnit.SECONDS)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(tick ->
                        //请求接口查询图片处理状态
                        onRetryTimer(savedPath, taskId, codeText, tick));

        addDisposable(disposable);
    }


    /**
     * Downloads the finished image into IMAGE_DIR under the file name taken from its URL, and
     * shows it with the default filters. DownloadManager is set up again with the view context on
     * each call.
     */
    public void processImage(String savedPath, String imgUrl) {
        DownloadManager.setup(view.getViewContext());
        String fileName = StringUtils.getFileName(imgUrl);
        final String finalPath5 = StoragePaths.IMAGE_DIR + fileName;
        // When FileUtils.isFileExists reports the target path, it is passed to delete before the download
        // starts.
        if (FileUtils.isFileExists(finalPath5)) {
            // Removing an existing file first makes the download write a fresh copy instead of
            // meeting a file already at that path.
            FileUtils.delete(finalPath5);
        }
        Disposable disposable = Observable.<String>create(emitter -> saveImage(imgUrl, finalPath5, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String o) {
                        view.dismissLoadingDialogOfNoCancelable();

                        PicBean picBean = new PicBean(savedPath, o, null, ScannerSettings.getDefaultFilters());
                        view.showResult(picBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                        // The -101 code separates download failures from the -100 failures of the
                        // recognition step.
                        view.showToast( "处理失败：-101");
                    }
                });
        addDisposable(disposable);
    }

    /*
        * 任务ID
        *
        *
        * 用来获取最后返回的图;获取状态值
        * "status": “1” 表示成功
        * "status": “-98” 表示处理中
        * 其他都是为失败
        *
        * */
    public void pollTaskStatus(String savedPath, String taskId, String codeText) {
        // Status 1 with an image URL leads to processImage. Status 1 with an empty URL, or status
        // -98, schedules another poll unless the count limit is passed. Any other status shows the
        // server's message. A null response or null data ends with a generic failure toast.
        Disposable executeApply = dataManager.getImageTaskResult(taskId, codeText)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse status) {
                        if (null == status) {
                            view.dismissLoadingDialogOfNoCancelable();
                            view.showToast("数据异常，图片处理失败");
                            return;
                        }
                        int resultStatus = status.getStatus();
                        if (resultStatus == 1) {

                            // The raw BaseResponse is read by casting its data, so this relies on
                            // the service returning NwdnGetTaskNewBean for status 1.
                            NwdnGetTaskNewBean data = (NwdnGetTaskNewBean) status.getData();

                            if (null == data) {

                                view.dismissLoadingDialogOfNoCancelable();
                                view.showToast("数据异常，图片处理失败");
                                return;
                            }
                            if (TextUtils.isEmpty(data.getImg_url())) {

                                // Because onRetryTimer increments before the response arrives, the
                                // first response sees 1 and the thirteenth sees 13, which is over
                                // 12. That allows at most 13 polls, about 65 seconds of timer
                                // waits.
                                if (retryCount > 12) {
                                    view.dismissLoadingDialogOfNoCancelable();
                                    view.showToast("处理超时，图片处理失败");
                                    return;
                                }
                                scheduleRetry(savedPath, taskId, codeText);
                            } else {
                                processImage(savedPath, data.getImg_url());
                            }
                        } else if (resultStatus == -98) {

                            if (retryCount > 12) {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.showToast("处理超时，图片处理失败");
                                return;
                            }
                            scheduleRetry(savedPath, taskId, codeText);
                        } else {
                            view.dismissLoadingDialogOfNoCancelable();
                            // Any status other than 1 or -98 ends polling and shows the server's
                            // own message.
                            view.showToast(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                });
        addDisposable(executeApply);
    }

    public final void subscribeFinishEvent() {
        // Listens for FinishActyEvent on the app EventBus and forwards each event to onFinishActy
        // on the main thread until the presenter's disposables are cleared.
        Disposable disposable3 = EventBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(finishActyEvent -> onFinishActy(finishActyEvent));
        addDisposable(disposable3);
    }
}
