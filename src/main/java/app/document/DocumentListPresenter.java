/*
 * Presents the file list of one folder. Each public action takes the selected FileBean records and
 * does database, file, PDF, zip, OCR or scan-queue work off the main thread through RxJava, then
 * reports the result to the view on the main thread. Every subscription, including the event-bus
 * listeners registered in attachView, is kept through addDisposable in the base presenter. The
 * actions and helpers read the inherited view field, so they assume attachView has run. OCR
 * handles one file at a time and charges usage once, after the last file, either to the server
 * quota or to local counters.
 */
package app.document;

import android.text.TextUtils;

import app.api.ApiRequester;
import app.config.AccountQuota;
import app.contract2.SelectionContract;
import app.common.EventBus;
import pdf.export.PdfUtils;
import app.init2.AppInit;
import app.ocr.AppConfig;
import app.ocr.FileConstants;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.prefs.ScannerSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.base.BasePresenter;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FileUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataFileListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.job.ScanFilterJob;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.birbit.android.jobqueue.TagConstraint;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentListPresenter extends BasePresenter<SelectionContract.SelectionView> implements SelectionContract.SelectionPresenter {
    public DocumentListPresenter()
    {

    }

    /**
     * Runs inside Observable.create on the io scheduler. Each album entry whose path is non-empty
     * and exists on disk is resolved into a new camera-directory image, and that image is inserted
     * as a record of the folder with the default filters. Missing or empty paths are skipped
     * without error. It emits the folder id once at the end, not a count, so importAlbum's
     * showFileCount receives that id.
     */
    private void importAlbumFiles(List<AlbumFile> albumFiles, long folderId, ObservableEmitter<Long> emitter) throws Exception
    {
        for (int i = 0; i < albumFiles.size(); i++)
        {
            if (!TextUtils.isEmpty(albumFiles.get(i).getPath()) && FileUtils.isFileExists(albumFiles.get(i).getPath()))
            {
                String cameraPath = FilePathUtils.getCameraDir();
                String cameraImagePath = FilePathUtils.generateImageName();
                String destImgPath = ImagePathResolver.resolve(view.getViewContext(), albumFiles.get(i).getPath(), cameraPath, cameraImagePath);

                DBFileUtils.inster(destImgPath, "", "", ScannerSettings.getDefaultFilters(), folderId, 0, 2);
            }
        }

        emitter.onNext(folderId);
        emitter.onComplete();
    }


    /**
     * Reports count uses to the server under type 101 and keeps local counters in step with the
     * result.
     */
    public void addUserAppNum(int count)
    {
        addDisposable(dataManager.addUserAppNumCount(String.valueOf(101),count)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {
                    @Override
                    public void onNext(AddUserAppNum1Bean response) {
                        // On success the local free count drops, the user-info listeners are told
                        // to refresh, and the returned quota is cached for type 101.
                        AppPrefs.reduceTodayFreeCanNum(count);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());

                        AccountQuota.saveQuotaForType(101,response);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // If the request fails, VIP users are not charged locally. Others have
                        // both the normal OCR counter and the free count reduced by count, so
                        // usage is still counted while the server is unreachable.
                        if(!AppPrefs.isVip())
                        {
                            OcrUsage.consumeNormalOcr(count);
                            AppPrefs.reduceTodayFreeCanNum(count);
                            EventBus.getDefault().post(new UpdataUserInfoEvent());
                        }

                    }
                }));
    }

    @Override
    public void attachView(SelectionContract.SelectionView view) {
        super.attachView(view);

        // Listeners are registered on each attach. Each call to registerEventListeners adds
        // another set of subscriptions, so calling it again repeats every handler.
        registerEventListeners();
    }

    // 注册更新事件监听
    public final void registerEventListeners() {

        // All three handlers run on the main thread because they touch the view directly.
        addDisposable(EventBus.getDefault()
                .observe(UpdataFileListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onFileListUpdate(event))
        );

        addDisposable(EventBus.getDefault()
                .observe(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onActyFinish(event))
        );

        // 文件状态更新事件
        addDisposable(EventBus.getDefault()
                .observe(FileUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onFileUpdated(event))
        );
    }

    // 文件列表更新
    private void onFileListUpdate(UpdataFileListEvent event) throws Exception {

        view.showEmptyState();
    }

    private void onActyFinish(FinishActyEvent event) throws Exception {
        view.showMessage(event.getActyStr());
    }

    // 文件状态更新事件
    private void onFileUpdated(FileUpdateEvent event) throws Exception {
        view.showFileItem(event.fileBean, event.status);
    }

    /**
     * Unboxes id, which throws if it is null. loadFolder always passes a boxed primitive, so it is
     * never null there.
     */
    public static List<FileBean> queryFileBeanListById(Long id)throws  Exception
    {
        return DBFileUtils.queryFileBeanList(id.longValue());
    }

    @Override
    public void loadFolder(long fileId) {
        this.addDisposable(Observable.just(fileId)
                .map(DocumentListPresenter::queryFileBeanListById)
                .compose(RxResponseTransformers.<List<FileBean>>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(null) {
                    @Override
                    public void onNext(List<FileBean> fileBeanList) {
                        DocumentListPresenter.this.view.showSelectedFiles(fileBeanList);
                    }
                }));
    }

    /**
     * copyImagesToDir emits each copied path as a String and then a final Boolean true. A String
     * updates the subtitle with progress, and anything else marks the end of the copy.
     */
    private void onSaveAlbumResult(Object item) throws Exception {
        if(item instanceof  String)
        {
            view.showSubtitle((String) item);
        }else {
            view.dismissLoadingDialog();
            view.showToast("保存相册成功");
        }

    }

    private void onSaveAlbumError(Throwable throwable) throws Exception {
        view.dismissLoadingDialog();
        view.showToast("保存相册失败");
    }

    /**
     * 查询记录
     */
    public static List<FileBean> queryFileBeans(Long folderId) throws Exception {
        return DBFileUtils.queryFileBeanList(folderId);
    }

    /**
     * 批量更新排序
     */
    public static void sortFileBeans(List<FileBean> fileBeans,long folderId, ObservableEmitter<List<FileBean>> emitter)throws  Exception
    {
        // The new order is written first and the folder is then read back, so the view is shown
        // the order as the database now stores it.
        DBFileUtils.updataFileBeanListSort(fileBeans);
        List<FileBean> fileBeanList = DBFileUtils.queryFileBeanList(folderId);
        emitter.onNext(fileBeanList);
        emitter.onComplete();
    }

    @Override
    public void saveSortOrder(final long fileId, final List<FileBean> fileBeanList) {
        this.addDisposable(Observable.<List<FileBean>>create(emitter -> DocumentListPresenter.sortFileBeans(fileBeanList,fileId,emitter))
                .compose(RxResponseTransformers.<List<FileBean>>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(view,"执行失败") {
                    @Override
                    public void onNext(List<FileBean> fileBeanList) {
                        DocumentListPresenter.this.view.showResults(fileBeanList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }



    public static void isScanQueueEmpty(ObservableEmitter<Boolean> emitter)throws  Exception
    {
        // Emits true only when the scanner queue holds no jobs.
        if (AppInit.scanner.count() == 0) {
            emitter.onNext(true);
        }else{
            emitter.onNext(false);
        }
        emitter.onComplete();
    }
    /**
     * 批量更新文件状态
     */
    public static void deleteFileBeans(long currentFolderId, List<FileBean> fileBeans, boolean status, ObservableEmitter<Boolean> emitter)throws Exception
    {
        // The status flag is passed to the database and then emitted unchanged, so deleteFiles
        // hands the same flag to view.setLoading.
        DBFileUtils.delFileBeanList(currentFolderId,fileBeans,status);
        emitter.onNext(status);
        emitter.onComplete();
    }

    /**
     * 批量删除文件
     */
    @Override
    public void deleteFiles(long currentFolderId, List<FileBean> selectedFiles, boolean status) {
        view.showLoadingDialog();
        this.addDisposable(Observable.<Boolean>create(emitter -> deleteFileBeans(currentFolderId,selectedFiles,status,emitter))
                .compose(RxResponseTransformers.<Boolean>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view,"执行失败") {
                    @Override
                    public void onNext(Boolean status) {
                        view.dismissLoadingDialog();
                        view.showToast("删除成功");
                        DocumentListPresenter.this.view.setLoading(status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Runs on the io scheduler. All queued ScanFilterJob-tagged jobs are cancelled first, so files
     * queued earlier are not scanned twice, and the scanner is then started again.
     */
    public static Boolean resumeScanJobs(List<FileBean> selectedFiles)throws  Exception
    {

        boolean isScanJob = false;

        AppInit.scanner.cancelJobs(TagConstraint.ALL, ScanFilterJob.TAG);
        AppInit.scanner.start();

        int count = 0;

        for (FileBean fileBean : selectedFiles) {
            // Only files with scan status 2 are queued. The second argument counts down over
            // matching files only: with 5 selected and 3 matching, the jobs get 4, 3 and 2. The
            // method returns true if at least one job was queued.
            if (fileBean.getScanStatus() == 2) {
                count++;
                AppInit.scanner.addJob(new ScanFilterJob(fileBean.getFileId(), selectedFiles.size() - count));
                isScanJob = true;
            }
        }
        return isScanJob;
    }

    @Override
    public void updateFiles(List<FileBean> selectedFiles) {
        this.addDisposable(Observable.just(selectedFiles)
                .map(DocumentListPresenter::resumeScanJobs)
                .compose(RxResponseTransformers.<Boolean>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean scanJob)  {
                        DocumentListPresenter.this.view.setEditMode(scanJob);
                    }
                }));
    }

    /**
     * Builds one PDF from the selected images at a path from FilePathUtils and returns that path.
     */
    public static String copyAlbumFiles(List<FileBean> selectFiles) throws Exception
    {
        String outputPdfPath = FilePathUtils.getOutputPdfPath();
        PdfUtils.imagesToPdf(outputPdfPath,selectFiles);

        return outputPdfPath;
    }

    @Override
    public void generatePdf(List<FileBean> selectFiles) {
        view.showLoadingDialog();

        this.addDisposable(Observable.just(selectFiles)
                .map(DocumentListPresenter::copyAlbumFiles)
                .compose(RxResponseTransformers.<String>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {

                        view.dismissLoadingDialog();
                        DocumentListPresenter.this.view.showPath(path);

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    @Override
    public void importAlbum(List<AlbumFile> albumFiles, long currentFolderId) {
        // The custom loading dialog opened here is closed on both success and error.
        view.showLoadingCustomMsgDialog("正在导入");
        this.addDisposable(Observable.<Long>create(emitter -> importAlbumFiles(albumFiles,currentFolderId,emitter))
                .compose(RxResponseTransformers.<Long>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view,"执行失败") {
                    @Override
                    public void onNext(Long fileCount) {
                        view.dismissLoadingCustomDialog();
                        DocumentListPresenter.this.view.showFileCount(fileCount);
                        // Other document lists are told to reload after the import.
                        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingCustomDialog();
                    }
                }));
    }

    @Override
    public void startScan() {
        // Errors are ignored here, so the view's refreshing state stays as it was when the check
        // fails.
        this.addDisposable(Observable.<Boolean>create(emitter -> isScanQueueEmpty(emitter))
                .compose(RxResponseTransformers.<Boolean>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean isFinish) {
                        DocumentListPresenter.this.view.setRefreshing(isFinish);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Zips one image per record into the zip directory as name.zip. The processed image path is
     * used when it is set and the source path otherwise, and the zip path is returned.
     */
    public static String exportZip(String name, List<FileBean> selectedFiles) throws  Exception
    {
        String path = FilePathUtils.getZipDir() + name + ".zip";

        List<String> fileList = new ArrayList<>();

        for (int i = 0; i < selectedFiles.size(); i++) {
            if (!TextUtils.isEmpty(selectedFiles.get(i).getOpImgPath()))
            {
                fileList.add(selectedFiles.get(i).getOpImgPath());
            }else {
                fileList.add(selectedFiles.get(i).getSrcImgPath());
            }
        }

        ZipUtils.zipFiles(fileList, path);

        return path;
    }

    @Override
    public void mergeFiles(List<FileBean> selectedFiles, final String name) {
        view.showLoadingDialog();

        this.addDisposable(Observable.just(selectedFiles)
                .map(fileBeans -> exportZip(name,fileBeans))
                .compose(RxResponseTransformers.<String>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path)  {
                        view.dismissLoadingDialog();
                        DocumentListPresenter.this.view.showTitle(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Writes the images to filename.pdf in the output directory. VIP users get that file as it is.
     */
    public static String exportPdf(String filename, String qrCodeUrl, String orderNum, List<FileBean> selectedFiles) throws Exception
    {
        String path = FilePathUtils.getOutPathDir() + filename + ".pdf";

        PdfUtils.imagesToPdf(path,selectedFiles);
        // 非会员生成带二维码的文件
        if(AppPrefs.isVip() == false)
        {
            String qrcodeFileName = FileConstants.qrcodeFilePath;

            if(!FileUtils.isFileExists(qrcodeFileName))
            {
                LinkUtils.saveImageFromUrl(qrCodeUrl,qrcodeFileName);
            }

            String tmpPdfPath = FilePathUtils.getOutPathDir() + System.currentTimeMillis() + ".pdf";
            PdfUtils.addImageAndTextWatermark(path,tmpPdfPath,qrcodeFileName,orderNum);

            FileUtils.delete(path);

            // The temporary file is renamed in its own directory to filename.pdf, so the returned
            // path names the watermarked copy.
            FileUtils.rename(tmpPdfPath,filename+".pdf");
        }

        return path;
    }

    @Override
    public void createPdf(List<FileBean> selectedFiles, String filename, String qrCodeUrl, String tmpUserCode) {
        view.showLoadingDialog();

        // The tmpUserCode argument becomes the watermark text passed to exportPdf as orderNum.
        this.addDisposable(Observable.just(selectedFiles)
                .map(fileBeans -> exportPdf(filename,qrCodeUrl,tmpUserCode,fileBeans))
                .compose(RxResponseTransformers.<String>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String filePath) {
                        view.dismissLoadingDialog();
                        DocumentListPresenter.this.view.showTitle(filePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void saveAlbum(String basePath, List<FileBean> selectedFiles) {
        view.showLoadingDialog();

        this.addDisposable(Observable.<Object>create(emitter -> copyImagesToDir(basePath, selectedFiles,emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribe(item -> onSaveAlbumResult(item), throwable -> onSaveAlbumError(throwable)));
    }

    /**
     * Copies each record's image into destDir under a new jpg name, preferring the processed image
     * and falling back to the source. Records whose file is missing are skipped. Each new path is
     * emitted as it is copied, then true is emitted, so with 3 files of which 1 is missing the
     * view sees two Strings and then true.
     */
    public static void copyImagesToDir(String destDir, List<FileBean> selectedFiles, ObservableEmitter<Object> emitter) throws  Exception
    {
        FileUtils.createOrExistsDir(destDir);
        for (int i = 0; i < selectedFiles.size(); i++)
        {
            String filePath = null;
            if (!TextUtils.isEmpty(selectedFiles.get(i).getOpImgPath()))
            {
                filePath = selectedFiles.get(i).getOpImgPath();
            }else {
                filePath = selectedFiles.get(i).getSrcImgPath();
            }
            if (FileUtils.isFileExists(filePath)) {
                String newPath = destDir + FilePathUtils.generateJpgName();
                FileUtils.copy(filePath, newPath);
                emitter.onNext(newPath);
            }
        }

        emitter.onNext(true);
        emitter.onComplete();


    }

    /**
     * Builds the OCR request for one record. It is called from concatMap, which runs the next
     * mapping only after the previous inner request completes, so the shared temp directory holds
     * one file's copy at a time.
     */
    private Observable<Long> recognizeImage(final FileBean fileBean) throws  Exception
    {
        String imgPath = null;
        if (!TextUtils.isEmpty(fileBean.getOpImgPath())) {
            imgPath = fileBean.getOpImgPath();
        }else {
            imgPath = fileBean.getSrcImgPath();
        }

        // Files larger than fileSizeMinBytes are first resolved into a new image in the OCR temp
        // directory, and that image is what gets base64-encoded and sent.
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes.longValue()) {
            imgPath = ImagePathResolver.resolve(view.getViewContext(),imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }

        File file = FileUtils.getFileByPath(imgPath);
        String base64Str = ApiRequester.fileToBase64(file);

        // Only the first configured language code is used.
        return dataManager.scanGeneralText(base64Str, AppConfig.languageCodes[0])
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(result -> saveOcrContent(fileBean, result));
    }

    /**
     * Joins every recognised word line with a trailing newline each, stores the text on the record
     * and returns its file id for progress counting. It also empties the OCR temp directory that
     * recognizeImage may have filled.
     */
    public static Long saveOcrContent(FileBean fileBean,GeneralScanBean result) throws Exception
    {
        StringBuilder resultBuilder = new StringBuilder();
        for (int i = 0; i < result.getWords_result().size(); i++) {
            resultBuilder.append(result.getWords_result().get(i).getWords());
            resultBuilder.append("\n");
        }
        DBFileUtils.updataOcrContentByFileId(fileBean.getFileId(),resultBuilder.toString());
        // 清除临时文件
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return fileBean.getFileId();
    }

    @Override
    public void ocrFiles(final List<FileBean> selectedFiles, List<Long> selectedIds) {
        int nums = selectedFiles.size();
        // A one-element array lets the observer's callbacks change the counter, which starts at 1
        // so it equals the number of files done when onNext runs.
        int[] currentNum = {1};
        view.showWheelProgressDialog(0, "正在识别");

        this.addDisposable(Observable.fromIterable(selectedFiles)
                .concatMap(fileBean -> recognizeImage(fileBean))
                .compose(RxResponseTransformers.<Long>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onNext(Long fileId)  {
                        // Usage is charged once, for all nums files, when the last result arrives.
                        // If an error stops the stream earlier, nothing is charged.
                        if ((currentNum[0]) == nums) {
                            //如果是已登录用户累计次数
                            if(AppPrefs.hasToken())
                            {
                                addUserAppNum(nums);
                            }else {
                                OcrUsage.reduceUnloginNormalOcr(nums);
                            }
                            DocumentListPresenter.this.view.showSelectedIds(selectedIds);
                        }
                        // Progress is completed over total. With 4 files, the first result shows
                        // 25 and "1/4" and the last shows 100 and "4/4".
                        int progress = (int) ((currentNum[0] / (double) nums) * 100);
                        view.showWheelProgressDialog(progress, "正在识别" + (currentNum[0]) + "/" + nums);

                        currentNum[0]++;
                    }
                }));
    }

    @Override
    public void loadFiles(long currentFolderId, boolean isLoad) {
        // The dialog is shown only when isLoad is true, and both callbacks close it under the same
        // test, so show and dismiss stay paired.
        if (isLoad == true) {
            view.showLoadingDialog();
        }

        this.addDisposable(Observable.just(currentFolderId)
                .map(DocumentListPresenter::queryFileBeans)
                .compose(RxResponseTransformers.<List<FileBean>>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(view,"执行失败") {
                    @Override
                    public void onNext(List<FileBean> fileBeans)  {
                        if (isLoad == true) {
                            view.dismissLoadingDialog();
                        }
                        DocumentListPresenter.this.view.showFiles(fileBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (isLoad == true) {
                            view.dismissLoadingDialog();
                        }
                    }
                }));
    }
}
