/*
 * Turns picked, captured or given images into saved OCR documents, and handles the
 * storage-permission prompts the album screen needs. In savePics, one document row is inserted,
 * then recognizeAndSave crops each picture if it has corner data, uploads it for text recognition,
 * and hands the result to saveOcrResult, which stores a file row holding the joined text. The
 * other view callbacks run small pipelines on an IO thread and return results to the view on the
 * main thread. registerEventListeners must run after attachView has set the view, because the
 * event handlers call it. The two dialog fields are created on first use and reused afterwards.
 */
package app.scan.ocr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import image.CornerDetector;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TakePicturesUpdataEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.api.ApiRequester;
import app.config.AccountQuota;
import app.config.ConfigManager;
import app.dialog.MessageDialog;
import app.common.EventBus;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.AppConfig;
import app.ocr.FileConstants;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import app.picker.mvp.AlbumContract;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import com.tbruyelle.rxpermissions2.Permission;
import app.ui.base.BasePresenter;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OcrImportPresenter extends BasePresenter<AlbumContract.AlbumView> implements AlbumContract.AlbumPresenter {
    /**
     * Created lazily by showPermissionRationale and reused; requestWritePermission dismisses it
     * when a permission result arrives.
     */
    public PermissionDialog permissionDialog;
    /**
     * Created lazily by showWriteReadDialog; both of its buttons dismiss it.
     */
    public MessageDialog confirmDialog;

    /**
     * Joins every recognized line into one string, each followed by a newline, so lines "A" and
     * "B" become "A\nB\n" and an empty result gives "". It then stores the picture's source path,
     * cropped path, corner JSON, document id and text through DBFileUtils.inster and returns that
     * call's Long.
     */
    public static Long saveOcrResult(PicBean picBean, long documentId, GeneralScanBean scanBean) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < scanBean.getWords_result().size(); index++) {
            sb.append(scanBean.getWords_result().get(index).getWords()).append("\n");
        }

        // The OCR temp directory is cleared after each recognition, so a shrunken upload copy
        // never outlives its own picture.
        FileUtils.delete(FilePathUtils.getOcrTmpDir());
        return DBFileUtils.inster(
                picBean.getSrcPicPath(),
                picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(),
                documentId,
                sb.toString()
        );
    }

    /**
     * Runs for one picture inside savePics' concatMap, so pictures are processed one after
     * another. currentIndex is the picture's 1-based position in the list.
     */
    private Observable<Long> recognizeAndSave(AtomicInteger currentIndex, long documentId, PicBean picBean) throws Exception {
        String picPath;
        // A non-empty corner JSON means the user cropped the picture. It is parsed as a list of
        // Point and the cropped image is written to a new camera path.
        if (!TextUtils.isEmpty(picBean.getCropPic4PonitJson())) {
            String filePath = FilePathUtils.getCameraImagePath();
            CornerDetector.getInstance().encodeCornersToFile(picBean.getSrcPicPath(),
                    GsonUtils.fromJson(picBean.getCropPic4PonitJson(), GsonUtils.getListType(Point.class)),
                    filePath);
            // Recording the cropped path on the bean lets saveOcrResult store it as the processed
            // image.
            picBean.setOpPicPath(filePath);
            picPath = filePath;
        } else {
            picPath = picBean.getSrcPicPath();
        }

        // The first picture of the document becomes its thumbnail
        if (currentIndex.get() == 1) {
            DBDocumentUtils.updataDocumentThumb(documentId, picPath);
        }

        // Large images are shrunk into the OCR temp dir before upload
        String ocrInputPath = picPath;
        if (FileUtils.getFileLength(ocrInputPath) > FileConstants.fileSizeMinBytes) {
            ocrInputPath = ImagePathResolver.resolve(
                    view.getViewContext(),
                    picPath,
                    FilePathUtils.getOcrTmpDir(),
                    FilePathUtils.generateJpgName()
            );
        }

        // Sends the image as base64 with the first configured language code. The Baidu transformer
        // turns the response into a GeneralScanBean or an error, and map persists the result, so
        // each emitted Long is the id of a stored file row.
        return dataManager.scanGeneralText(ApiRequester.fileToBase64(
                FileUtils.getFileByPath(ocrInputPath)
        ), AppConfig.languageCodes[0]).compose(RxResponseTransformers.baiduResponseTransformer()).map(
                result -> saveOcrResult(picBean, documentId, result)
        );
    }

    /**
     * Decodes the raw bytes from offset 0 into a Bitmap and writes it as a JPEG at a fresh
     * camera-directory path, which it returns.
     */
    public static String saveBytesToTempFile(byte[] bytes) throws Exception {
        Bitmap bitmap = ImageUtils.getBitmap(bytes, 0);
        String tempPath = FilePathUtils.getCameraImagePath();
        ImageUtils.save(bitmap, tempPath, Bitmap.CompressFormat.JPEG);
        return tempPath;
    }

    /**
     * Paths that are empty or point to no existing file are skipped. Each remaining image is
     * resolved into the camera directory and wrapped in a PicBean with empty processed path and
     * corner data.
     */
    private ObservableSource<List<PicBean>> buildPicBeansFromAlbum(ArrayList<AlbumFile> albumFiles) throws Exception {
        List<PicBean> picBeans = new ArrayList<>();

        for (int index = 0; index < albumFiles.size(); index++) {
            String sourcePath = albumFiles.get(index).getPath();
            if (!TextUtils.isEmpty(sourcePath) && FileUtils.isFileExists(sourcePath)) {
                String targetPath = ImagePathResolver.resolve(
                        view.getViewContext(),
                        sourcePath,
                        FilePathUtils.getCameraDir(),
                        FilePathUtils.generateImageName()
                );
                picBeans.add(new PicBean(targetPath, "", "", 0));
            }
        }

        // The error is raised only when no album entry survived the filter, for example when every
        // selected file was deleted. A partly valid selection still goes ahead with the valid
        // images.
        if (ListUtils.isListEmpty(picBeans)) {
            return Observable.error(new LocalDisposeException("图片数据异常", -13));
        }

        return Observable.just(picBeans);
    }

    /**
     * Single-path variant of the album handling: it emits the resolved camera-directory path or
     * the same -13 error.
     */
    private ObservableSource<String> buildPicBeanFromPath(String sourcePath) throws Exception {
        if (!TextUtils.isEmpty(sourcePath) && FileUtils.isFileExists(sourcePath)) {
            return Observable.just(
                    ImagePathResolver.resolve(
                            view.getViewContext(),
                            sourcePath,
                            FilePathUtils.getCameraDir(),
                            FilePathUtils.generateImageName()
                    )
            );
        }

        return Observable.error(new LocalDisposeException("图片数据异常", -13));
    }

    /**
     * Meant for Observable.create: it emits the folders of the current user, or of the default id,
     * as one list and then completes.
     */
    public static void queryAllFolders(ObservableEmitter<List<FolderBean>> emitter) throws Exception {
        emitter.onNext(DBFolderUtils.queryAllFolderByUserId(AppPrefs.getUserIdOrDefault()));
        emitter.onComplete();
    }

    /**
     * Passes the event's paths data unchanged to the view.
     */
    private void onTakePicturesUpdated(TakePicturesUpdataEvent event) throws Exception {
        view.showPicsJson(event.getPathsData());
    }

    private void onFinishActivity(FinishActyEvent event) throws Exception {
        view.showTip(event.getActyStr());
    }

    @Override
    public void onImageBytes(byte[] imageBytes) {
        // Writing the bitmap happens on the IO scheduler. The main thread then closes the loading
        // dialog and gets the saved path through showTitle.
        this.addDisposable(Observable.just(imageBytes)
                .map(bytes -> saveBytesToTempFile(bytes))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                    @Override
                    public void onNext(String filePath) {
                        // The dialog is dismissed on success and again in onError, so it closes
                        // whichever way the save ends.
                        OcrImportPresenter.this.view.dismissLoadingDialog();
                        OcrImportPresenter.this.view.showTitle(filePath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrImportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onAlbumFilesLoaded(ArrayList<AlbumFile> albumFiles) {
        // The loading dialog is shown before the copy work starts and is dismissed in both onNext
        // and onError.
        this.view.showLoadingDialog();
        this.addDisposable(Observable.just(albumFiles)
                .flatMap(files -> buildPicBeansFromAlbum(files))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicBean>>(view) {
                    @Override
                    public void onNext(List<PicBean> picBeans) {
                        OcrImportPresenter.this.view.dismissLoadingDialog();
                        // Receives only the images that passed the existence check in
                        // buildPicBeansFromAlbum.
                        OcrImportPresenter.this.view.showPics(picBeans);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrImportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void showError(String imagePath) {
        this.view.showLoadingDialog();
        // Resolves a single image path off the main thread and passes the copied path to
        // view.showMessage.
        this.addDisposable(Observable.just(imagePath)
                .flatMap(path -> buildPicBeanFromPath(path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String picPath) {
                        OcrImportPresenter.this.view.dismissLoadingDialog();
                        OcrImportPresenter.this.view.showMessage(picPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrImportPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onCompleted() {
        // The folder query runs on the IO scheduler and the list is shown on the main thread. This
        // observer is built with a null view.
        this.addDisposable(Observable.<List<FolderBean>>create(emitter -> queryAllFolders(emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FolderBean>>(null) {

                    @Override
                    public void onNext(List<FolderBean> folders) {
                        OcrImportPresenter.this.view.showFolders(folders);
                    }
                }));
    }

    /**
     * Reports count recognitions of type 101 to the server. On success it lowers today's free
     * count, asks listeners to refresh user info, and stores the quota the server returned for
     * that type.
     */
    public void addUserAppNum(int count) {
        this.addDisposable(dataManager.addUserAppNumCount(String.valueOf(101), count)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {
                    @Override
                    public void onNext(AddUserAppNum1Bean value) {
                        AppPrefs.reduceTodayFreeCanNum(count);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                        AccountQuota.saveQuotaForType(101, value);
                    }

                    // When the report fails, non-VIP users are still charged locally by both OCR
                    // usage and today's free count. VIP users get only the base error handling.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (!AppPrefs.isVip()) {
                            OcrUsage.consumeNormalOcr(count);
                            AppPrefs.reduceTodayFreeCanNum(count);
                            EventBus.getDefault().post(new UpdataUserInfoEvent());
                        }
                    }
                }));
    }

    @Override
    public void attachView(AlbumContract.AlbumView view) {
        // Event subscriptions are registered only after the base class has attached the view,
        // since their handlers call view methods.
        super.attachView(view);
        registerEventListeners();
    }

    @Override
    public void savePics(List<PicBean> picBeans, String documentName, long folderId) {
        // Example with three pictures: onNext sees currentIndex 1, 2, 3 and shows 33, 66 and 100
        // percent, with the int cast truncating 66.67 to 66.
        final int total = picBeans.size();
        final AtomicInteger currentIndex = new AtomicInteger(1);
        final AtomicInteger startedIndex = new AtomicInteger(0);
        view.showWheelProgressDialog(0, "正在识别");

        // The document row is inserted on the calling thread before any recognition starts, so its
        // id is fixed for every picture. It stays in the database even if a later upload fails.
        final long documentId = DBDocumentUtils.inster(documentName, folderId, "");

        // concatMap handles one picture at a time and in list order, and each picture is given its
        // own 1-based position when it starts. currentIndex starts at 1 and is only advanced at the
        // end of onNext, after progress for that picture has been shown.
        this.addDisposable(Observable.fromIterable(picBeans)
                .concatMap(picBean -> recognizeAndSave(new AtomicInteger(startedIndex.incrementAndGet()), documentId, picBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {

                    @Override
                    public void onNext(Long value) {
                        // Usage is charged and the document list refreshed only when the last
                        // picture's result arrives. An error partway through closes the dialog and
                        // charges nothing, while the pictures already saved remain.
                        if (currentIndex.get() == total) {
                            // A logged-in user is charged through the server call in
                            // addUserAppNum; otherwise the count comes off the local logged-out
                            // allowance.
                            if (AppPrefs.hasToken()) {
                                addUserAppNum(total);
                            } else {
                                OcrUsage.reduceUnloginNormalOcr(total);
                            }

                            EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                            OcrImportPresenter.this.view.showProgress(documentId);
                        }

                        // The progress text uses the position of the picture that just finished.
                        // Incrementing afterwards means the next result reports the next position.
                        int numbs = (int) (((double) currentIndex.get() / total) * 100);
                        OcrImportPresenter.this.view.showWheelProgressDialog(numbs, "正在识别" + currentIndex.get() + "/" + total);
                        currentIndex.incrementAndGet();
                    }

                    @Override
                    public void onComplete() {
                        // With an empty list no onNext ever runs, so the only visible effect is
                        // the dialog closing here.
                        super.onComplete();
                        OcrImportPresenter.this.view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrImportPresenter.this.view.closeWheelProgressDialog();
                    }
                }));
    }

    /**
     * Both subscriptions observe on the main thread and are added to the presenter's disposables,
     * so they are released with it. A FinishActyEvent shows its text through view.showTip.
     */
    public final void registerEventListeners() {
        this.addDisposable(
                EventBus.getDefault().toObservable(TakePicturesUpdataEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> onTakePicturesUpdated(event))
        );
        this.addDisposable(
                EventBus.getDefault().toObservable(FinishActyEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> onFinishActivity(event))
        );
    }

    /**
     * With storage permission already granted, the view is told straight away; otherwise the
     * rationale flow decides between the prompt and the settings route.
     */
    public void checkWritePermission(View anchorView) {
        if (PermissionHelper.hasStoragePermission()) {
            this.view.showRegisterWritePermissionsSuccess(anchorView);
            return;
        }

        showPermissionRationale(anchorView);
    }

    public final void requestWritePermission(View anchorView) {
        // requestEach emits one Permission result. Whatever the outcome, the rationale dialog is
        // dismissed first.
        this.addDisposable(rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }

                        if (permission.granted) {
                            OcrImportPresenter.this.view.showRegisterWritePermissionsSuccess(anchorView);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ConfigManager.putSpValue("permission_readwrite_granted", 1);
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            // The user denied without a rationale option, so the app can no longer
                            // ask. The denial counter is incremented and the user is pointed to
                            // system settings.
                            int nums = ConfigManager.getSpValue("permission_readwrite_granted", 0);
                            ConfigManager.putSpValue("permission_readwrite_granted", nums + 1);
                            LinkUtils.showGoSettingDialog(OcrImportPresenter.this.view.getViewContext(),
                                    OcrImportPresenter.this.view.getViewContext()
                                            .getResources()
                                            .getString(R.string.permission_refuse_write_and_read));
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrImportPresenter.this.view.hideProgress();
                    }
                }));
    }

    public void showPermissionRationale(View anchorView) {
        boolean isRefuseWritePermission = ConfigManager.getSpValue("is_refuse_write_permission", Boolean.FALSE);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE"));

        // When read access is missing and an earlier refusal was recorded, the in-app prompt is
        // skipped and the settings dialog is shown instead.
        if (!rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE") && isRefuseWritePermission) {
            String rationale = view.getViewContext()
                    .getResources()
                    .getString(R.string.permission_refuse_write_and_read);

            LinkUtils.showGoSettingDialog(view.getViewContext(), rationale);
            return;
        }

        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(view.getViewContext(),
                    PermissionHelper.getStoragePermissionTip());
        }

        // The listener is set again on every call so that onConfirm uses the anchorView of the
        // latest call, not the one the dialog was created with.
        permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {

            @Override
            public void onConfirm() {
                requestWritePermission(anchorView);
            }

            @Override
            public void onCancel() {
            }
        });
        permissionDialog.show();
    }

    public void showWriteReadDialog(View anchorView) {
        // The message dialog is built once with its left and right button labels and reused on
        // later calls.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(view.getViewContext(),
                    view.getViewContext().getString(R.string.permission_write_and_read), "取消", "好的");
        }

        confirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {

            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            // The right button closes the dialog and then starts the system permission request for
            // the same anchor view.
            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                requestWritePermission(anchorView);
            }
        });
        confirmDialog.show();
    }
}
