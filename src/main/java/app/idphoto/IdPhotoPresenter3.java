/*
 * Drives an ID-photo screen. It loads layout, goods, order and photo data through dataManager and
 * downloads generated photos with FileDownloader. It renders previews or grid sheets with
 * BitmapUtil, copies the results into a public pictures directory, and reports each saved path to
 * the view through showTitle. Every Rx subscription goes through addDisposable, and most blocking
 * work sits in Observable.create blocks composed with RxResponseTransformers.ioMainTransformer().
 * Photo saving follows two chains: getPhotoUrls → generatePhotos → downloadPhotoUrls →
 * saveImageList → saveImagesToGallery, and getPhotoResult → saveAlbumPhotos → saveImagesToAlbum →
 * saveSingleImageAsync → saveSingleImage. Payment runs through pay2, startPayPolling and
 * loadOrderStatus, while attachView wires the event-bus handlers that react to payment, login and
 * navigation events.
 */
package app.idphoto;

import app.contract.LayoutOrderContract;
import app.init2.AppInit;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LayoutDataBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.H5WxPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.WXPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.AddressSelectEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.GetServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.EventBus;

/**
 * The fields view, dataManager and logTag are not declared in this class, so they come from
 * BasePresenter or its ancestors. Each public entry point assumes view is attached, because every
 * callback calls into it without a null check.
 */
public class IdPhotoPresenter3 extends BasePresenter<LayoutOrderContract.View2>
        implements LayoutOrderContract.Presenter {

    @Override
    public void attachView(LayoutOrderContract.View2 view) {
        // The base attach runs before the bus subscriptions are made, and each of those handlers
        // calls into view.
        super.attachView(view);
        // Each call adds six new subscriptions, so attaching twice without disposing the earlier
        // ones would deliver every bus event twice.
        registerEventBus();
    }

    /**
     * Renders a sized preview of the bitmap, saves it as a quality-100 JPEG at a fresh temp path,
     * and hands that path to showEditSuccess. The loading dialog is shown first and is dismissed
     * on both the success path and the error path.
     */
    public void saveBitmapAsync(Bitmap bitmap, PhotoSizeBean sizeBean) {
        view.showLoadingDialog();
        FileDownloader.setup(view.getViewContext());
        addDisposable(Observable.<String>create(emitter -> {
            // makeAndSaveBitmap emits exactly one path and then completes, so onNext runs at most
            // once.
            makeAndSaveBitmap(bitmap, sizeBean, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        view.showEditSuccess(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs before the dialog is dismissed.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Works in place and returns the same list it was given. Each entry whose path decodes to a
     * bitmap gets a preview saved at a new temp path, recorded through setX8path. Entries that
     * fail to decode are left unchanged. The work is synchronous and is called from the
     * download-completed callback in downloadPhotoUrls.
     */
    public List<IdcBean> resizeImages(List<IdcBean> imageList, PhotoSizeBean sizeBean) {
        for (int i = 0; i < imageList.size(); i++) {
            android.graphics.Bitmap bitmap = ImageUtils.getBitmap(imageList.get(i).getPath());
            if (bitmap != null) {
                android.graphics.Bitmap resultBitmap = BitmapUtil.makeIdPhotoPreview(AppInit.getApplication(), bitmap, sizeBean);
                String path = FilePathUtils.getIdcTmpPath();
                BitmapUtil.saveBitmapToPath(resultBitmap, path, 100);
                // Only the decoded source bitmap is recycled here; resultBitmap is the one that
                // was saved.
                BitmapUtil.recycleBitmap(bitmap);
                imageList.get(i).setX8path(path);
            }
        }
        return imageList;
    }

    /**
     * TextUtils.isEmpty treats both a null and an empty url as missing, which ends in onRetry plus
     * a failure toast without any download. Otherwise the URL is downloaded to a temp file, and
     * the downloaded path is then copied into outDir by saveSingleImageAsync.
     */
    public void saveAlbumPhotos(String url, String outDir, boolean isPrint) {
        if (TextUtils.isEmpty(url)) {
            view.onRetry();
            view.showToast("保存相册失败");
            return;
        }
        // FileDownloader must be set up before saveImagesToAlbum calls FileDownloader.getImpl(),
        // so it is initialised here with the application context.
        FileDownloader.setup(AppInit.getApplication());

        addDisposable(Observable.create(emitter -> {
            saveImagesToAlbum(url, isPrint, outDir, emitter);
        }).compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.onRetry();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        // saveImagesToAlbum emits the temp download path as a String. That path is
                        // shown, then copied into outDir asynchronously.
                        if (value instanceof String) {
                            view.showTitle((String) value);
                            saveSingleImageAsync((String) value, outDir);
                            // onRetry is called right after the copy starts, not when it finishes.
                            view.onRetry();
                        }
                    }
                }));
    }

    /**
     * 获取排版数据
     */
    public void loadLayoutData() {
        // The onError override does not call super, so the base observer's error handling is
        // bypassed and a failure only reaches the stack trace.
        addDisposable(dataManager.getLayoutData()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<LayoutDataBean>(view) {
                    @Override
                    public void onNext(LayoutDataBean bean) {
                        // The response is split: its block goes to showLayoutConfigs and its
                        // buy_text goes to showEditError.
                        view.showLayoutConfigs(bean.getBlock());
                        view.showEditError(bean.getBuy_text());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                })
        );
    }

    /**
     * 加载证件照详情
     *
     * @param orderId orderid
     */
    public void loadOrderDetail(String orderId) {
        // The non-cancelable dialog blocks the screen until the detail arrives or fails; both
        // paths dismiss it.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(dataManager.getIdcOrderDetail(orderId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdcOrdeDetailBean>(view) {
                    @Override
                    public void onNext(IdcOrdeDetailBean data) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showIdcOrderDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                })
        );
    }

    /**
     * 获取证件照url
     */
    public void getPhotoResult(String picId, String clothKey, String outDir, boolean isPrint, String is_photoprint) {
        view.showNote("正在保存至相册，请稍后...");
        // String concatenation turns picId into text, so a null picId is sent as the four letters
        // "null".
        addDisposable(dataManager.getPhotoResult("" + picId, clothKey, is_photoprint)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<PhotoResultBean>(view) {
                    @Override
                    public void onNext(PhotoResultBean bean) {
                        bean.getUrl();
                        // An empty URL in the result is handled inside saveAlbumPhotos, which
                        // shows the failure toast and calls onRetry.
                        saveAlbumPhotos(bean.getUrl(), outDir, isPrint);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This override skips super.onError, so the toast built from the exception
                        // message is the only user-facing report.
                        view.onRetry();
                        e.printStackTrace();
                        String tag = logTag;
                        new StringBuilder().append("onError: ").append(e.getMessage());
                        view.showToast("制作失败：" + e.getMessage());
                    }
                })
        );
    }

    /**
     * 支付宝
     *
     * @param activity activity
     * @param payInfo  payInfo
     */
    public void pay2(Activity activity, String payInfo) {
        // PayTask.pay blocks until the payment flow returns, so it is wrapped in Observable.create
        // and composed with ioMainTransformer rather than called directly.
        addDisposable(Observable.create(emitter -> {
            payWithAlipay(activity, payInfo, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(o -> onPayResult(o), throwable -> onPayError(throwable)));
    }

    /**
     * 保存
     */
    public void saveSingleImageAsync(String path, String outDir) {
        // Copies one local file into outDir. A String emission is the saved path and goes to
        // showTitle, and the trailing true emission triggers navigateBack. If the source path does
        // not exist, only true is emitted, so the view navigates back without a title.
        addDisposable(Observable.create(emitter -> {
            saveSingleImage(outDir, path, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String) value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));
    }

    public void loadGoodList() {
        view.showLoadingDialog();
        // The goods list is requested with the fixed argument "9"; the whole bean goes to
        // showGoodDetail.
        addDisposable(dataManager.getGoodsList("9")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean bean) {
                        view.dismissLoadingDialog();
                        view.showGoodDetail(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * 获取证件照url列表
     *
     * @param picId  picId
     * @param isPrint   是否排图
     */
    public void getPhotoUrls(long picId, int num, boolean isPrint, String outDir, PhotoSizeBean sizeBean, String clothKey) {
        view.showNote("正在保存至相册，请稍后...");
        // A long picId becomes its decimal text, for example 42 becomes "42". The returned bean is
        // handed to generatePhotos through getPhotosStatic.
        addDisposable(dataManager.createIdPhotoV2("" + picId, clothKey)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdPhotoV2Bean>(view) {
                    @Override
                    public void onNext(IdPhotoV2Bean bean) {
                        getPhotosStatic(IdPhotoPresenter3.this, bean, sizeBean, isPrint, num, outDir);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No super.onError call and no dialog dismissal here; the view gets
                        // onRetry and a toast carrying the exception message.
                        view.onRetry();
                        String tag = logTag;
                        new StringBuilder().append("onError: ").append(e.getMessage());
                        view.showToast("制作失败：" + e.getMessage());
                    }
                })
        );
    }

    public void makeOrder(String goodsid, String picid, String width, String height, String is_print, String term_of_validity, String orientation,
                          String reference, String clothsKey) {
        view.showLoadingDialog();
        // All nine values are passed through unchanged as strings. picid is also handed back with
        // the result so the view can tie the order to its picture.
        addDisposable(dataManager.makeOrderWithDetails(goodsid, picid, width, height, is_print, term_of_validity, orientation, reference, clothsKey)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean bean) {
                        view.dismissLoadingDialog();
                        view.showOrderResult(bean, picid);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Each subscription is added as a disposable, so it is released with the presenter's other
     * subscriptions. Each one observes on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
     */
    public final void registerEventBus() {
        // Handler routing: WXPayEvent shows its back result as a count, and H5WxPayEvent clears
        // data only for one result value. UpdataUserInfoEvent and LoginEvent both call
        // showLoadingFailed, FinishActyEvent forwards its string to onFinishRequest, and
        // AddressSelectEvent hides the dialog.
        addDisposable(app.common.EventBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onWxPayEvent(event);
                }));

        addDisposable(app.common.EventBus.getDefault().toObservable(H5WxPayEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onH5WxPayEvent(event);
                }));


        addDisposable(app.common.EventBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onUserInfoUpdated(event);
                }));

        addDisposable(app.common.EventBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onLoginEvent(event);
                }));

        addDisposable(app.common.EventBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onFinishActyEvent(event);
                }));

        addDisposable(app.common.EventBus.getDefault().toObservable(AddressSelectEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onAddressSelected(event);
                }));
    }

    /**
     * PayTask needs an Activity. Passing true as the second argument asks the SDK to show its own
     * loading indicator. The raw result string is emitted once, then the stream completes; any
     * exception thrown by pay propagates out of the create block as an error.
     */
    public static void payWithAlipay(Activity activity, String orderInfo, ObservableEmitter<Object> emitter) throws Exception {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo, true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * payWithAlipay only ever emits a String, so the raw result text is passed to showPayResult
     * unparsed. Any other value falls back to the failure toast.
     */
    private void onPayResult(Object result) throws Exception {
        if (result instanceof String) {
            view.showPayResult((String) result);
        } else {
            view.showToast("支付失败");
        }
    }

    private void onPayError(Throwable throwable) throws Exception {
        view.showToast("支付失败");
    }

    /**
     * Requires an attached view when the create block runs, because the preview is rendered with
     * view.getViewContext().
     */
    private void makeAndSaveBitmap(Bitmap bitmap, PhotoSizeBean sizeBean, ObservableEmitter<String> emitter) throws Exception {
        Bitmap resultBitmap = BitmapUtil.makeIdPhotoPreview(view.getViewContext(), bitmap, sizeBean);
        String path = FilePathUtils.getIdcTmpPath();
        BitmapUtil.saveBitmapToPath(resultBitmap, path, 100);
        emitter.onNext(path);
        emitter.onComplete();
    }

    private void onWxPayEvent(WXPayEvent event) throws Exception {
        view.showCount(event.getBackResult());
    }

    private void onH5WxPayEvent(H5WxPayEvent event) throws Exception {
        // Only a back result equal to 2 clears the view's data; all other values are ignored.
        if (event.getBackResult() == 2) {
            view.clearData();
        }
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        // A user-info update and a login event lead to the same showLoadingFailed call.
        view.showLoadingFailed();
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        view.showLoadingFailed();
    }

    private void onFinishActyEvent(FinishActyEvent event) throws Exception {
        view.onFinishRequest(event.getActyStr());
    }

    private void onAddressSelected(AddressSelectEvent event) throws Exception {
        view.hideDialog();
    }

    /**
     * Copies the file at path into outDir under a new generated JPEG name. On API 30 (R) and above
     * the write goes through MediaStore; below that it is a plain file copy. When the source
     * exists, outPath is emitted. True is emitted in every case, and then the stream completes.
     */
    private void saveSingleImage(String outDir, String path, ObservableEmitter<Object> emitter) throws Exception {
        // The directory is created up front because the legacy branch copies straight to outPath
        // inside it.
        FileUtils.createOrExistsDir(outDir);
        // 图片复制到相册
        if (FileUtils.isFileExists(path)) {
            String fileName = FilePathUtils.generateJpgName();
            String outPath = outDir + fileName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                ContentValues newImageDetails = new ContentValues();
                // RELATIVE_PATH is outDir with the external-storage root and its separator
                // removed, minus the trailing character. For example, root "/storage/emulated/0"
                // and outDir "/storage/emulated/0/Pictures/App/" give "Pictures/App/", then
                // "Pictures/App". outDir must therefore end with a separator. If outDir is just
                // the root plus a separator, relativePath is empty, substring(0, -1) throws, and
                // the error reaches the observer's onError.
                String relativePath = outDir.replace(Environment.getExternalStorageDirectory() + File.separator, "");
                newImageDetails.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath.substring(0, relativePath.length() - 1));
                newImageDetails.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                ContentResolver resolver = AppInit.getApplication().getContentResolver();
                // insert creates the media row and returns its content URI. The file's bytes are
                // written to that URI next, so the image is not read from outPath on this branch.
                Uri uri = resolver.insert(imageCollection, newImageDetails);

                OutputStream fos = resolver.openOutputStream(uri);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                // The whole source file is read into memory and written in a single call.
                byte[] byte1 = FileIOUtils.readFile2BytesByStream(path);
                bos.write(byte1);
                // Closing the buffered stream flushes it and closes the underlying MediaStore
                // stream.
                bos.close();
                new StringBuilder().append("FileUtils.isFileExists(outPath):").append(FileUtils.isFileExists(outPath));
            } else {
                boolean isCreateFile = FileUtils.copy(path, outPath);
            }
            // outPath is built the same way on both branches and is emitted as the saved location.
            emitter.onNext(outPath);
        }
        // The trailing Boolean is the done signal; subscribers treat any non-String value as a cue
        // to navigate back.
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * For each photo whose local path exists, saves the original into outDir through MediaStore or
     * a file copy, then renders a sized preview and saves it as a second JPEG in outDir. Each
     * saved path is emitted. Photos with a missing path are skipped without notice. For example,
     * three photos with two present and decodable yield four path emissions, followed by true.
     */
    private void saveImagesToGallery(String outDir, List<IdcBean> photoList, PhotoSizeBean sizeBean, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(outDir);
        for (int i = 0; i < photoList.size(); i++) {
            if (FileUtils.isFileExists(photoList.get(i).getPath())) {
                String fileName = FilePathUtils.generateJpgName();
                String outPath = outDir + fileName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                    ContentValues newImageDetails = new ContentValues();
                    String relativePath = outDir.replace(Environment.getExternalStorageDirectory() + File.separator, "");
                    newImageDetails.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath.substring(0, relativePath.length() - 1));
                    newImageDetails.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                    ContentResolver resolver = AppInit.getApplication().getContentResolver();
                    Uri uri = resolver.insert(imageCollection, newImageDetails);

                    OutputStream fos = resolver.openOutputStream(uri);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    byte[] byte1 = FileIOUtils.readFile2BytesByStream(photoList.get(i).getPath());
                    bos.write(byte1);
                    bos.close();
                    new StringBuilder().append("FileUtils.isFileExists(outPath):").append(FileUtils.isFileExists(outPath));
                } else {
                    boolean isCreateFile = FileUtils.copy(photoList.get(i).getPath(), outPath);
                }
                emitter.onNext(outPath);
                // The original is decoded a second time here to build the preview, separate from
                // the copy just made.
                Bitmap bitmap = ImageUtils.getBitmap(photoList.get(i).getPath());
                if (bitmap != null) {
                    String path1 = outDir + FilePathUtils.generateJpgName();
                    // The preview is written straight to a file path on every API level, not
                    // through MediaStore.
                    Bitmap newMap = BitmapUtil.makeIdPhotoPreview(AppInit.getApplication(), bitmap, sizeBean);
                    BitmapUtil.saveBitmapToPath(newMap, path1, 100);
                    BitmapUtil.recycleBitmap(bitmap);
                    emitter.onNext(path1);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * A static forwarder that runs generatePhotos on the given presenter with the same arguments.
     */
    public static void getPhotosStatic(IdPhotoPresenter3 idPhotoPresenter3, IdPhotoV2Bean idPhotoV2Bean, PhotoSizeBean sizeBean, boolean isPrint, int num, String outDir) {
        idPhotoPresenter3.generatePhotos(idPhotoV2Bean, sizeBean, isPrint, num, outDir);
    }

    /**
     * Downloads url as one task tagged 1 into the temp directory. When isPrint is set, the
     * completed callback also builds a grid sheet from the download, saves it to outDir, and shows
     * its path. The callback then emits the temp download path and completes. A download error
     * becomes a LocalDisposeException carrying the failure text.
     */
    private void saveImagesToAlbum(String url, boolean isPrint, String outDir, ObservableEmitter<Object> emitter) throws Exception {
        List<com.liulishuo.filedownloader.BaseDownloadTask> tasks = new ArrayList<>();
        String path = FilePathUtils.getIdcTmpDir() + FilePathUtils.generateJpgName();
        com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader
                .getImpl()
                .create(url)
                .setPath(path)
                .setTag(1);
        tasks.add(task);
        com.liulishuo.filedownloader.FileDownloadListener listener = new com.liulishuo.filedownloader.FileDownloadListener() {
            @Override
            public void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int position, int tasks) {

            }

            @Override
            public void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
                String tag = logTag;
            }

            @Override
            public void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int totalPs, int totalItems) {
            }

            @Override
            public void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int speed, int fileSize) {
            }

            @Override
            public void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                Object t = task.getTag();
                int tag = (Integer) t;
                task.getPath();
                // Only in print mode is the download decoded and turned into a grid sheet saved
                // directly into outDir.
                if (isPrint) {
                    android.graphics.Bitmap map = ImageUtils.getBitmap(task.getPath());
                    android.graphics.Bitmap bitmap = BitmapUtil.makeGridPreview(AppInit.getApplication(), map);
                    String pathTmp = outDir + FilePathUtils.generateJpgName();
                    boolean isSaveSuccess = ImageUtils.save(bitmap, pathTmp, Bitmap.CompressFormat.JPEG);
                    // The sheet's path goes straight to the view from the listener rather than
                    // through the emitter.
                    view.showTitle(pathTmp);
                }
                // The emitted value is the raw downloaded temp file, not the grid sheet;
                // saveAlbumPhotos then copies this file into outDir.
                emitter.onNext(task.getPath());
                emitter.onComplete();
            }

            @Override
            public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable t) {
                String tag = logTag;
                t.printStackTrace();
                // Once onError has been signalled, the create emitter ignores later signals, so
                // the onComplete that follows has no effect.
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }
        };

        com.liulishuo.filedownloader.FileDownloadQueueSet downloadQueue = new com.liulishuo.filedownloader.FileDownloadQueueSet(listener);
        // Progress callbacks are turned off, a failed task is retried once, and the single task is
        // queued to run in parallel mode before start.
        downloadQueue.disableCallbackProgressTimes();
        downloadQueue.setAutoRetryTimes(1);
        downloadQueue.downloadTogether(tasks);
        downloadQueue.start();
    }

    /**
     * Called once when the payment timer fires; it only switches the view to its empty state.
     */
    private void onTimerTick(Long aLong) throws Exception {
        view.showEmpty();
    }

    /**
     * A timer error only asks the view to show its retry state.
     */
    private void onTimerError(Throwable throwable) throws Exception {
        view.onRetry();
    }

    /**
     * Builds one IdcBean per returned URL, in the server's order. In print mode it downloads every
     * URL; otherwise it downloads only the first, and the remaining entries get no path. When the
     * number of completed downloads reaches the number of tasks, the list is resized and emitted
     * once. Non-print mode needs at least one URL, or get(0) throws.
     */
    private void downloadPhotoUrls(IdPhotoV2Bean response, boolean isPrint, AtomicInteger completedCount,
                                   PhotoSizeBean sizeBean, ObservableEmitter<Object> emitter) throws Exception {
        List<com.liulishuo.filedownloader.BaseDownloadTask> tasks = new ArrayList<>();
        // 下载照片
        String path = FilePathUtils.getIdcTmpDir();
        List<IdcBean> photoList = new ArrayList<>();
        // The order of photoList must match the order of getPhoto_url, because the completion
        // callback maps tag - 1 back to a list index.
        for (IdPhotoV2Bean.IdPhotoUrlBean item : response.getPhoto_url()) {
            IdcBean bean = new IdcBean();
            bean.setUrl(item.getUrl());
            photoList.add(bean);
        }

        if (isPrint) {
            for (int i = 0; i < photoList.size(); i++) {
                String pathTmp = path + FilePathUtils.generateJpgName();
                com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader
                        .getImpl()
                        .create(photoList.get(i).getUrl())
                        .setPath(pathTmp);
                // setTag returns the same task, so the tagged task is what gets queued. For
                // example, three URLs get tags 1, 2 and 3.
                tasks.add(task.setTag(i + 1));
            }
        } else {
            String pathTmp = path + FilePathUtils.generateJpgName();
            com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader
                    .getImpl()
                    .create(photoList.get(0).getUrl())
                    .setPath(pathTmp);
            tasks.add(task.setTag(1));
        }
        com.liulishuo.filedownloader.FileDownloadListener listener = new com.liulishuo.filedownloader.FileDownloadListener() {
            @Override
            public void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int position, int tasks) {

            }

            @Override
            public void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
                String tag = logTag;
            }

            @Override
            public void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int totalPs, int totalItems) {
            }

            @Override
            public void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int speed, int fileSize) {
            }

            // Runs once per finished download, in any order. The value from getTag() is the
            // 1-based index passed to setTag(), so index 1 fills photoList.get(0); the cast assumes an
            // Integer was set.
            @Override
            public void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                Object t = task.getTag();
                int tag = (Integer) t;
                // get-then-set is not an atomic increment. The count is right only while
                // completions arrive one at a time, which FileDownloader's main-thread callbacks
                // keep true.
                completedCount.set(completedCount.get() + 1);
                // With three tasks finishing in the order 2, 3, 1, the counter reads 1, 2, 3. The
                // paths land at indices 1, 2 and 0, and the third completion triggers the emit.
                photoList.get(tag - 1).setPath(task.getPath());
                // Here tasks is the enclosing list of queued downloads, not the int parameter of
                // pending, so its size is 1 in non-print mode and n in print mode.
                if (completedCount.get() == tasks.size()) {
                    // resizeImages runs synchronously inside the download callback before the list
                    // is emitted.
                    List<IdcBean> responseList = resizeImages(photoList, sizeBean);
                    emitter.onNext(responseList);
                    emitter.onComplete();
                }
            }

            @Override
            public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable t) {
                String tag = logTag;
                t.printStackTrace();
                // The check avoids signalling an error into an already disposed emitter, where
                // RxJava would route it to its global error handler.
                if (!emitter.isDisposed()) {
                    emitter.onError(new LocalDisposeException("保存失败"));
                }
                // After onError this onComplete is ignored. If the emitter was disposed, both
                // calls have no effect.
                emitter.onComplete();
            }
        };

        // The queue is built with the listener, retried at most once (setAutoRetryTimes(1)), loaded with the tasks
        // and then started. Adding the tasks before the start call means none are missed.
        com.liulishuo.filedownloader.FileDownloadQueueSet downloadQueue = new com.liulishuo.filedownloader.FileDownloadQueueSet(listener);
        downloadQueue.disableCallbackProgressTimes();
        downloadQueue.setAutoRetryTimes(1);
        downloadQueue.downloadTogether(tasks);
        downloadQueue.start();
    }

    /**
     * Each call gets its own completion counter, shared with every download callback of this run.
     * A List emission goes on to saveImageList, which writes the files into outDir; a String
     * emission is shown as a title.
     */
    public final void generatePhotos(IdPhotoV2Bean response, PhotoSizeBean sizeBean, boolean isPrint, int num, String outDir) {
        // The counter starts at 0 and is compared against the task count in downloadPhotoUrls.
        AtomicInteger atomicInteger = new AtomicInteger(0);

        addDisposable(Observable.create(emitter -> {
            downloadPhotoUrls(response, isPrint, atomicInteger, sizeBean, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String) value);
                        } else if (value instanceof List<?>) {
                            // The unchecked cast holds because the list comes from resizeImages,
                            // which returns the IdcBean list built in downloadPhotoUrls.
                            List<IdcBean> imageList = (List<IdcBean>) value;
                            saveImageList(imageList, outDir, sizeBean);
                        }
                    }
                }));
    }

    /**
     * Saves a whole list into outDir via saveImagesToGallery. String emissions are shown as
     * titles, and the final true triggers navigateBack.
     */
    public void saveImageList(List<IdcBean> imageList, String outDir, PhotoSizeBean sizeBean) {
        addDisposable(Observable.create(emitter -> {
            saveImagesToGallery(outDir, imageList, sizeBean, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String) value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));
    }

    /**
     * Saves two local images into outDir, generating a grid sheet when the second one is absent.
     * Each saved path is shown, and the final signal navigates back.
     */
    public void savePhotoToAlbum(String url, String url4, String outDir) {
        view.showNote("正在保存至相册，请稍后...");
        addDisposable(Observable.create(emitter -> {
            saveImageFromUrls(outDir, url, url4, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String) value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));
    }

    /**
     * Both url and url4 are treated as local file paths, checked with isFileExists. url is copied
     * when it exists. url4 is copied when it exists; otherwise a grid sheet is built from url,
     * saved to a temp path, and that copy goes into outDir. For example, url present and url4
     * missing yields two path emissions, then true. The grid branch needs url to decode.
     */
    public static void saveImageFromUrls(String outDir, String url, String url4, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(outDir);
        if (FileUtils.isFileExists(url)) {
            String outPath = outDir + FilePathUtils.generateJpgName();
            FileUtils.copy(url, outPath);
            emitter.onNext(outPath);
        }
        if (FileUtils.isFileExists(url4)) {
            String outPath = outDir + FilePathUtils.generateJpgName();
            FileUtils.copy(url4, outPath);
            emitter.onNext(outPath);
        } else {
            Bitmap bitmap4 = ImageUtils.getBitmap(url);
            Bitmap bitmap4m = BitmapUtil.makeGridPreview(AppInit.getApplication(), bitmap4);
            // The grid is written to a temp file first, and then a separate copy of it is placed
            // in outDir.
            String pathTmp = FilePathUtils.getIdcTmpPath();
            BitmapUtil.saveBitmapToPath(bitmap4m, pathTmp, 100);
            BitmapUtil.recycleBitmap(bitmap4);

            String outPath = outDir + FilePathUtils.generateJpgName();
            FileUtils.copy(pathTmp, outPath);
            emitter.onNext(outPath);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Observable.timer emits a single value after the delay, so this schedules one tick six
     * seconds later, not repeated checks. The note stays up until the view reacts in showEmpty.
     */
    public void startPayPolling() {
        view.showNote("正在支付，请稍后...");
        addDisposable(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong), throwable -> onTimerError(throwable)));
    }

    /**
     * A pay_status of 2 counts as paid: it shows the success toast, clears data and posts
     * GetServiceConfigEvent. Any other status shows the failure toast.
     */
    public void loadOrderStatus(String order) {
        addDisposable(dataManager.getCallbackOrderDetail(order)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean userDetailBean) {
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        new StringBuilder().append("userDetailBean.getPay_status():").append(userDetailBean.getPay_status());
                        if (userDetailBean.getPay_status() == 2) {
                            view.showToast("支付成功");
                            view.clearData();
                            // This is the same app.common bus that registerEventBus subscribes to,
                            // though this presenter does not listen for GetServiceConfigEvent
                            // itself.
                            EventBus.getDefault().post(new GetServiceConfigEvent());
                        } else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Like the success path, this closes the custom-message dialog.
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                    }
                })
        );
    }
}
