/*
 * Presents a document and folder list: each user action runs its disk, database or network work in
 * an RxJava chain set up by a RxResponseTransformers transformer, and the result goes back to the
 * attached view, which shows and hides loading or progress dialogs around it. Every chain is
 * registered through addDisposable. Static helpers do the blocking work (zip, PDF, copy, delete,
 * move) and either return a value to map or drive an emitter with one true, then complete.
 * attachView subscribes to the app event bus and forwards folder, login, logout and edit events to
 * the view. Camera permission is checked, requested and remembered in shared preferences before
 * the camera popup opens.
 */
package app.home;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import app.config.AccountQuota;
import app.config.ConfigManager;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LogoutEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.AddNewFolderEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.FileEditEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.yanzhenjie.album.AlbumFile;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

import cn.zalmevex.ocr.scanner.R;

import app.dialog.MessageDialog;

import app.ui.base.BasePresenter;

import app.ocr.AppConfig;
import app.ocr.FileConstants;

import app.api.ApiRequester;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import app.ui.contract2.FileSelectContract;

import app.util4.DateUtils;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import app.prefs.AppPrefs;
import app.prefs.OcrUsage;

import pdf.export.PdfUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only the two camera dialogs are held as fields; view, dataManager and rxPermissions are not
 * declared here, so they come from BasePresenter.
 */
public class FileListPresenter extends BasePresenter<FileSelectContract.FileSelectView> implements FileSelectContract.FileSelectPresenter {

    /**
     * Created once by showCameraPermissionDialog and reused after that; requestCameraAndShow
     * dismisses it when a permission result arrives.
     */
    public PermissionDialog cameraPermissionDialog;
    /**
     * Created once by showCameraTipDialog; its listener is replaced on every call so the latest
     * anchor view is the one used.
     */
    public MessageDialog cameraTipDialog;

    /**
     * Writes all images of the list into one PDF at the path from getOutputPdfPath and returns
     * that path. Any exception from PdfUtils propagates out of map and reaches the observer's
     * onError in generatePdf.
     */
    public static String exportPdfFile(List<FileBean> list) throws Exception {
        String exportFilePath = FilePathUtils.getOutputPdfPath();
        PdfUtils.imagesToPdf(exportFilePath, list);
        return exportFilePath;
    }

    /**
     * Creates one document named with a fixed prefix plus the current short date-time in the saved
     * folder, then adds a file row for each picked image, stored under a new path in the camera
     * directory. The first image becomes the thumbnail: three images give one document, three file
     * rows and a thumbnail from index 0. An empty list still creates the document, with no files
     * and no thumbnail. Returns the new document id.
     */
    private Long copyAlbumFilesToDocument(ArrayList<AlbumFile> mAlbumFiles, ArrayList<AlbumFile> albumFiles) throws Exception {
        long documentId = DBDocumentUtils.inster("图片扫描仪" + DateUtils.formatShortDateTime(System.currentTimeMillis()), AppPrefs.getSaveFolderId(), "");
        for (int i = 0; i < mAlbumFiles.size(); i++) {
            String orgImagePath = mAlbumFiles.get(i).getPath();
            // The file row stores the path returned by resolve, a generated name in the camera
            // directory, not the album path.
            String newImagePath = ImagePathResolver.resolve(view.getViewContext(), orgImagePath, FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
            DBFileUtils.inster(newImagePath, "", "", 0, documentId, 0);
            if (i == 0) DBDocumentUtils.updataDocumentThumb(documentId, newImagePath);
        }
        return documentId;
    }

    /**
     * Imports picked album images as one new document. On success it posts
     * UpdataDocumentListEvent(true), which onDocumentListUpdate in any subscribed presenter of
     * this class forwards to setEditMode, and passes the new document id to view.onFolderDeleted.
     * The observer gets its own failure message, and the loading dialog is closed on both success
     * and failure.
     */
    @Override
    public void importAlbumFiles(ArrayList<AlbumFile> mAlbumFiles) {
        // 遍历照片列表 ，并拷贝到本地应用的目录下
        view.showLoadingCustomMsgDialog("正在导入");
        // The copy sits in map, so it runs on the scheduler that ioMainTransformer applies, not at
        // the call of this method.
        addDisposable(Observable.just(mAlbumFiles)
                .map(albumFiles -> copyAlbumFilesToDocument(mAlbumFiles, albumFiles))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                    @Override
                    public void onNext(Long documentId) {
                        view.dismissLoadingCustomDialog();
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        view.onFolderDeleted(documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the base observer's handling; the dialog has to be
                        // closed here because onNext is never reached after a failure.
                        super.onError(e);
                        view.dismissLoadingCustomDialog();
                    }
                }));
    }

    /**
     * Builds the zip path from the zip directory, the given name and .zip, and adds one image path
     * per bean, taking the processed image (OpImgPath) when it is non-empty and the source image
     * otherwise. Example: name "a" and two beans, one with an OpImgPath, give a.zip with that
     * processed image and the other bean's source image.
     */
    public static String zipImages(String exportFileName, List<FileBean> list) throws Exception {
        String targetPath = FilePathUtils.getZipDir() + exportFileName + ".zip";
        List<String> filePaths = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getOpImgPath())) {
                filePaths.add(list.get(i).getOpImgPath());
            } else {
                filePaths.add(list.get(i).getSrcImgPath());
            }
        }
        ZipUtils.zipFiles(filePaths, targetPath);
        return targetPath;
    }

    /**
     * Zips the images through zipImages inside map and hands the zip path to view.shareFile; the
     * loading dialog is closed on success and on failure.
     */
    @Override
    public void exportFiles(List<FileBean> list, String exportFileName) {
        view.showLoadingDialog();
        addDisposable(Observable.just(list)
                .map(paths -> zipImages(exportFileName, paths))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String result) {
                        view.dismissLoadingDialog();
                        view.shareFile(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Writes the images to exportFileName.pdf in the output directory. For non-VIP users it also
     * fetches the QR image from codeUrl when its cached file is missing, writes a watermarked copy
     * with that image and uid under a timestamp name, deletes the plain PDF and renames the copy
     * to exportFileName.pdf. FileUtils.rename keeps the parent directory, so the returned path,
     * built at the start, names the watermarked file after the rename.
     */
    public static String exportPdf(String exportFileName, String codeUrl, String uid, List<FileBean> list) throws Exception {
        String exportFilePath = FilePathUtils.getOutPathDir() + exportFileName + ".pdf";
        PdfUtils.imagesToPdf(exportFilePath, list);
        // VIP users skip the watermark step and get the plain PDF at the returned path.
        if (!AppPrefs.isVip()) {
            String qrCodePath = FileConstants.qrcodeFilePath;
            // The QR image is cached at one fixed path, so it is downloaded only when that file is
            // absent.
            if (!FileUtils.isFileExists(qrCodePath)) {
                LinkUtils.saveImageFromUrl(codeUrl, qrCodePath);
            }
            // A timestamp name keeps the watermarked output apart from the plain PDF while both
            // files exist.
            String outPathWithWaterMark = FilePathUtils.getOutPathDir() + System.currentTimeMillis() + ".pdf";
            PdfUtils.addImageAndTextWatermark(exportFilePath, outPathWithWaterMark, qrCodePath, uid);
            FileUtils.delete(exportFilePath);
            FileUtils.rename(outPathWithWaterMark, exportFileName + ".pdf");
        }
        return exportFilePath;
    }

    /**
     * Same flow as exportFiles, but the file to share is a PDF from exportPdf; codeUrl and uid are
     * used only on the non-VIP watermark path.
     */
    @Override
    public void shareFiles(List<FileBean> list, String exportFileName, String codeUrl, String uid) {
        view.showLoadingDialog();
        addDisposable(Observable.just(list)
                .map(paths -> exportPdf(exportFileName, codeUrl, uid, paths))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String result) {
                        view.dismissLoadingDialog();
                        view.shareFile(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Joins the words of every result line, each followed by a newline, stores the text as the
     * file's OCR content, clears the OCR temp directory and returns the file id. Example: lines
     * "ab" and "cd" store "ab\ncd\n"; an empty result stores an empty string.
     */
    public static Long createNewFolder(FileBean fileBean, GeneralScanBean generalScanBean) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < generalScanBean.getWords_result().size(); i++) {
            sb.append(generalScanBean.getWords_result().get(i).getWords());
            sb.append("\n");
        }
        DBFileUtils.updataOcrContentByFileId(fileBean.getFileId(), sb.toString());
        // Removes the temp copy made by recognizeFile; with concatMap this runs after each file,
        // before the next file is sent.
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return fileBean.getFileId();
    }

    /**
     * Builds the request for one file: it takes the processed image if set, otherwise the source,
     * uses a copy in the OCR temp directory when the size exceeds fileSizeMinBytes, encodes the
     * file as base64 and sends it with the first language code. The response is unwrapped by
     * baiduResponseTransformer and saved by createNewFolder. Path choice and encoding run when
     * concatMap calls this method; the network request runs when the returned observable is
     * subscribed.
     */
    private Observable<Long> recognizeFile(FileBean fileBean) throws Exception {
        // 调用百度服务-通用识别
        String orgImagePath;
        if (!TextUtils.isEmpty(fileBean.getOpImgPath())) {
            // 优先使用透视处理后的图片
            orgImagePath = fileBean.getOpImgPath();
        } else {
            orgImagePath = fileBean.getSrcImgPath();
        }
        String targetImagePath;
        long orgImageSize = FileUtils.getLength(orgImagePath);
        // 检测图片是否超过限定大小 超过则进行压缩
        if (orgImageSize > FileConstants.fileSizeMinBytes) {
            // 压缩后的文件路径
            targetImagePath = ImagePathResolver.resolve(view.getViewContext(), orgImagePath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        } else {
            targetImagePath = orgImagePath;
        }
        File targetFile = FileUtils.getFileByPath(targetImagePath);
        String base64 = ApiRequester.fileToBase64(targetFile);
        // languageCodes[0] fixes the recognition language to the first configured entry for every
        // file.
        return dataManager.scanGeneralText(base64, AppConfig.languageCodes[0])
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(generalScanBean -> createNewFolder(fileBean, generalScanBean));
    }

    /**
     * Recognizes files one at a time in list order through concatMap, so results arrive in the
     * same order as the progress count. The counter starts at 1 and holds the number of the result
     * being handled. When it equals the size, the batch is charged once (server call with a token,
     * local counter without) and the result screen opens. Example: three files show 33, 66 and 100
     * percent. An error stops the remaining files and nothing is charged; an empty list charges
     * nothing and only closes the dialog.
     */
    @Override
    public void recognizeFiles(List<FileBean> list, long documentId) {
        // 遍历ocr扫描 显示进度条
        int size = list.size();
        // An AtomicInteger is used because the anonymous observer cannot reassign a captured local
        // int.
        AtomicInteger atomicInteger = new AtomicInteger(1);
        view.showWheelProgressDialog(0, "正在识别");
        addDisposable(Observable.fromIterable(list)
                .concatMap(fileBean -> recognizeFile(fileBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (atomicInteger.get() == size) {
                            if (AppPrefs.hasToken()) {
                                addUserAppNum(size);
                            } else {
                                OcrUsage.reduceUnloginNormalOcr(size);
                            }
                            view.showOcrResult(documentId);
                        }
                        // Casting to double before dividing avoids integer division, which would
                        // give 0 for every file before the last.
                        int progress = (int) (((double) atomicInteger.get() / (double) size) * 100);
                        view.showWheelProgressDialog(progress, "正在识别" + atomicInteger.get() + "/" + size);
                        atomicInteger.incrementAndGet();
                    }

                    // Closes the progress dialog after the last file; the result screen was
                    // already opened in the final onNext.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.closeWheelProgressDialog();
                    }
                }));
    }

    /**
     * Copies the images to prePath and emits each copy's path, then a final true.
     * onSaveAlbumResult passes each String path to view.scanMediaFile and treats the non-String
     * item as the end, closing the dialog with a success toast.
     */
    @Override
    public void saveToAlbum(String prePath, List<FileBean> list) {
        view.showLoadingDialog();
        addDisposable(Observable.create(emitter -> prepareShareImages(prePath, list, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(this::onSaveAlbumResult, this::onSaveAlbumError));
    }

    /**
     * Any exception while copying ends the stream: the dialog closes and one failure toast is
     * shown, with no count of the files already copied.
     */
    private void onSaveAlbumError(Throwable throwable) throws Exception {
        view.dismissLoadingDialog();
        view.showToast("保存相册失败");
    }

    /**
     * Creates prePath if needed, then for each bean uses the processed image when it is set and
     * exists on disk, else the source image. Only images that exist are copied, each to a new
     * generated jpg name under prePath, and each copy's path is emitted. onNext(true) is sent
     * whenever the loop finishes, even when nothing was copied, so the subscriber can tell the end
     * from the path items.
     */
    public static void prepareShareImages(String prePath, List<FileBean> list, ObservableEmitter emitter) throws Exception {
        FileUtils.createOrExistsDir(prePath);

        for (int i = 0; i < list.size(); i++) {
            String srcImgPath = list.get(i).getSrcImgPath();
            if (!TextUtils.isEmpty(list.get(i).getOpImgPath()) && FileUtils.isFileExists(list.get(i).getOpImgPath())) {
                srcImgPath = list.get(i).getOpImgPath();
            }
            if (FileUtils.isFileExists(srcImgPath)) {
                // prePath is joined to the name by plain concatenation, so it needs a trailing
                // separator to place the copy inside that directory.
                String prePathFilePaht = prePath + FilePathUtils.generateJpgName();
                FileUtils.copy(srcImgPath, prePathFilePaht);
                emitter.onNext(prePathFilePaht);
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onSaveAlbumResult(Object obj) throws Exception {
        // String items are per-file copies; the Boolean sent last by prepareShareImages marks the
        // end.
        if (obj instanceof String) {
            view.scanMediaFile((String) obj);
        } else {
            view.dismissLoadingDialog();
            view.showToast("保存相册成功");
        }
    }

    /**
     * Copies one document with its images into parentDocumentId through copyDocumentAsync. On
     * success the list is refreshed once and a toast shown; an empty document reaches
     * ErrorHandlingObserver as a LocalDisposeException with code -9.
     */
    @Override
    public void copyDocument(DocumentBean documentBean, Long parentDocumentId) {
        view.showLoadingDialog();
        addDisposable(Observable.<Boolean>create(emitter -> copyDocumentAsync(documentBean, parentDocumentId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        view.refreshDocumentListOnce();
                        view.showToast("复制成功");
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Creates a document row with the same name under parentDocumentId, then for each file copies
     * the source image to a new camera path and, when set, the processed image to another, and
     * records a file row with both new paths. The thumbnail comes from the first file, its
     * processed copy if it has one. Observable.create routes any exception thrown here to onError.
     */
    public static void copyDocumentAsync(DocumentBean documentBean, Long parentDocumentId, ObservableEmitter emitter) throws Exception {
        List<FileBean> list = DBFileUtils.queryFileBeanList(documentBean.getDocumentId());
        // An empty document fails before any row is created; the onComplete after onError is
        // ignored under the RxJava emitter contract.
        if (ListUtils.isListEmpty(list)) {
            emitter.onError(new LocalDisposeException("文档为空", -9));
            emitter.onComplete();
            return;
        }
        String docPath = "";
        long rowIdParent = DBDocumentUtils.inster(documentBean.getDocumentName(), parentDocumentId, docPath);
        for (int i = 0; i < list.size(); i++) {
            String originImgPath = FilePathUtils.getCameraImagePath();
            String thumbImgPath;
            FileUtils.copy(list.get(i).getSrcImgPath(), originImgPath);
            String opImgPath = "";
            if (!TextUtils.isEmpty(list.get(i).getOpImgPath())) {
                opImgPath = FilePathUtils.getCameraImagePath();
                FileUtils.copy(list.get(i).getOpImgPath(), opImgPath);
                thumbImgPath = opImgPath;
            } else {
                thumbImgPath = originImgPath;
            }
            // This overload receives both new paths; opImgPath stays empty when the original file
            // had no processed image.
            DBFileUtils.copyFile2Document(rowIdParent, list.get(i), originImgPath, opImgPath);
            // copy一份待文档的文件
            if (i == 0) {
                DBDocumentUtils.updataDocumentThumb(rowIdParent, thumbImgPath);
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Copies several documents into documentId through copyDocumentsAsync, with the same refresh,
     * toast and dialog handling as copyDocument.
     */
    @Override
    public void showDocuments(List<DocumentBean> list, Long documentId) {
        view.showLoadingDialog();
        addDisposable(Observable.<Boolean>create(emitter -> copyDocumentsAsync(list, documentId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        view.refreshDocumentListOnce();
                        view.showToast("复制成功");
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Deletes the given documents in one database call on the emitter, then the view reloads its
     * list through refreshList.
     */
    @Override
    public void deleteDocuments(List<DocumentBean> list) {
        view.showLoadingDialog();
        addDisposable(Observable.<Boolean>create(emitter -> deleteDocumentsAsync(list, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        view.dismissLoadingDialog();
                        view.showToast("删除成功");
                        view.refreshList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Copies each document in list order into parentId. Only source image files are copied to new
     * camera paths, and each new document's thumbnail is its first copied source image. Example:
     * two documents with 2 and 3 files create 2 document rows and 5 file rows, then emit true
     * once.
     */
    public static void copyDocumentsAsync(List<DocumentBean> list, Long parentId, ObservableEmitter emitter) throws Exception {
        for (int j = 0; j < list.size(); j++) {
            List<FileBean> fileBeans = DBFileUtils.queryFileBeanList(list.get(j).getDocumentId());
            // An empty document ends the copy with an error code of -9. No row is created for it,
            // and the remaining documents are not copied.
            if (ListUtils.isListEmpty(fileBeans)) {
                emitter.onError(new LocalDisposeException("文档为空", -9));
                emitter.onComplete();
                return;
            }
            String docPath = "";
            long rowIdParent = DBDocumentUtils.inster(list.get(j).getDocumentName(), parentId, docPath);
            for (int i = 0; i < fileBeans.size(); i++) {
                String orginPath = FilePathUtils.getCameraImagePath();
                FileUtils.copy(fileBeans.get(i).getSrcImgPath(), orginPath);
                DBFileUtils.copyFile2Document(rowIdParent, fileBeans.get(i), orginPath);
                // copy一份待文档的文件
                if (i == 0) {
                    DBDocumentUtils.updataDocumentThumb(rowIdParent, orginPath);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Moves a document by changing its folder id in moveDocumentAsync, then ends selection in the
     * view; no files are copied.
     */
    @Override
    public void moveDocument(long fromDocumentId, Long moveDocumentId) {
        view.showLoadingDialog();
        addDisposable(Observable.<Boolean>create(emitter -> moveDocumentAsync(fromDocumentId, moveDocumentId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        view.dismissLoadingDialog();
                        view.showToast("移动成功");
                        view.finishSelect();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Deletes one document by id and then ends selection through finishSelect, where
     * deleteDocuments calls refreshList instead.
     */
    @Override
    public void deleteDocument(long moveDocumentId) {
        view.showLoadingDialog();
        addDisposable(Observable.<Boolean>create(emitter -> deleteDocumentAsync(moveDocumentId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        view.dismissLoadingDialog();
                        view.showToast("删除成功");
                        view.finishSelect();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Builds a PDF from the images at the output PDF path and opens its preview for documentId;
     * unlike exportPdf, no watermark step runs here.
     */
    @Override
    public void generatePdf(List<FileBean> list, long documentId) {
        view.showLoadingDialog();
        addDisposable(Observable.just(list)
                .map(paths -> exportPdfFile(paths))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String outputPath) {
                        view.dismissLoadingDialog();
                        view.showPdfPreview(outputPath, documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * The query runs when flatMap calls this method, because Observable.just takes a value that is
     * already computed.
     */
    public static ObservableSource<List<FileBean>> queryFilesForDocument(Long documentId) throws Exception {
        return Observable.just(DBFileUtils.queryFileBeanList(documentId));
    }

    /**
     * Loads a document's files and gives the view the total count, the files whose OcrStatus is 0
     * and the document id. Example: 5 files with 2 at status 0 give showUnrecognizedFiles(5, those
     * 2, documentId). An empty document shows a toast and calls nothing else on the view.
     */
    @Override
    public void checkUnrecognizedFiles(long documentId) {
        view.showLoadingDialog();
        addDisposable(Observable.just(documentId)
                .flatMap(documentId1 -> queryFilesForDocument(documentId1))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(view) {
                    @Override
                    public void onNext(List<FileBean> fileBeans) {
                        view.dismissLoadingDialog();
                        if (ListUtils.isListEmpty(fileBeans)) {
                            view.showToast("文档为空");
                            return;
                        }
                        List<FileBean> setFileBeans = new ArrayList<>();
                        for (int i = 0; i < fileBeans.size(); i++) {
                            if (fileBeans.get(i).getOcrStatus() == 0) {
                                setFileBeans.add(fileBeans.get(i));
                            }
                        }
                        view.showUnrecognizedFiles(fileBeans.size(), setFileBeans, documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Same query and empty check as checkUnrecognizedFiles, but the full list and the caller's
     * updateStatus go to showFileList unchanged.
     */
    @Override
    public void loadDocumentFiles(long documentId, int updateStatus) {
        view.showLoadingDialog();
        addDisposable(Observable.just(documentId)
                .flatMap(documentId1 -> queryFilesForDocument(documentId1))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FileBean>>(view) {
                    @Override
                    public void onNext(List<FileBean> fileBeans) {
                        view.dismissLoadingDialog();
                        if (ListUtils.isListEmpty(fileBeans)) {
                            view.showToast("文档为空");
                            return;
                        }
                        view.showFileList(fileBeans, updateStatus, documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * Reports useTotal uses to the server with code 101, the same code later given to
     * saveQuotaForType. On success it lowers today's free count by useTotal, posts
     * UpdataUserInfoEvent and saves the returned quota. On failure, non-VIP users are still
     * charged locally on both counters and VIP users are not charged. It uses
     * ioSchedulerTransformer where the other chains use ioMainTransformer.
     */
    public void addUserAppNum(int useTotal) {
        addDisposable(dataManager.addUserAppNumCount(String.valueOf(101), useTotal)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {
                    @Override
                    public void onNext(AddUserAppNum1Bean addUserAppNumBean) {
                        // 消耗额度
                        AppPrefs.reduceTodayFreeCanNum(useTotal);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                        AccountQuota.saveQuotaForType(101, addUserAppNumBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (!AppPrefs.isVip()) {
                            OcrUsage.consumeNormalOcr(useTotal);
                            AppPrefs.reduceTodayFreeCanNum(useTotal);
                            EventBus.getDefault().post(new UpdataUserInfoEvent());
                        }
                    }
                })
        );
    }

    /**
     * With camera permission already held the popup opens at anchorView at once; otherwise the
     * explanation dialog comes first.
     */
    public void onCameraClick(View anchorView) {
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess(anchorView);
        } else {
            showCameraPermissionDialog(anchorView);
        }
    }

    /**
     * When the camera permission is missing and the refused flag set by requestCameraAndShow is
     * true, only the settings dialog is shown and no request is made. Otherwise the reusable
     * explanation dialog is shown, and confirming it starts requestCameraAndShow.
     */
    public void showCameraPermissionDialog(View anchorView) {
        boolean isRefuse = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            // 相机权限未授予且曾被拒绝 引导去设置
            if (isRefuse) {
                LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                return;
            }
        }
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getCameraPermissionTip());
        }
        // The listener is set on each call so onConfirm uses the current anchorView even though
        // the dialog object is reused.
        cameraPermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraAndShow(anchorView);
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        });
        cameraPermissionDialog.show();
    }

    /**
     * Requests the camera permission and handles each result after closing the explanation dialog.
     * Granted opens the popup. Denied with a rationale allowed sets the count to 1 and the refused
     * flag. Denied with no rationale, as Android reports after the user picks "don't ask again",
     * adds one to the count, sets the flag and opens the settings dialog. On an error the popup is
     * still shown at anchorView.
     */
    public final void requestCameraAndShow(View anchorView) {
        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (cameraPermissionDialog != null) {
                            cameraPermissionDialog.dismiss();
                        }
                        if (permission.granted) {
                            // 用户已经同意该权限
                            view.showRegisterCameraPermissionsSuccess(anchorView);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ConfigManager.putSpValue("permission_camera_granted", 1);
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                        } else {
                            int nums = (int) (ConfigManager.getSpValue("permission_camera_granted", 0));
                            // Pre-increment stores the raised value: a stored count of 2 is saved
                            // as 3.
                            ConfigManager.putSpValue("permission_camera_granted", ++nums);
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showPopupAt(anchorView);
                    }
                }));
    }

    /**
     * Confirming closes the tip dialog and starts requestCameraAndShow; cancelling only closes it.
     */
    public void showCameraTipDialog(View anchorView) {
        if (cameraTipDialog == null) {
            cameraTipDialog = new MessageDialog(view.getViewContext(), view.getViewContext().getString(R.string.permission_camera), "取消", "好的");
        }

        cameraTipDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                cameraTipDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                cameraTipDialog.dismiss();
                // 请求成功后打开相机
                requestCameraAndShow(anchorView);
            }
        });
        cameraTipDialog.show();
    }

    /**
     * Emits true once the delete call returns; an exception from it is routed by Observable.create
     * to the observer's onError instead.
     */
    public static void deleteDocumentsAsync(List<DocumentBean> list, ObservableEmitter emitter) throws Exception {
        DBDocumentUtils.delDocuments(list);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Only the folder link of the document changes, so its files and paths stay as they are.
     */
    public static void moveDocumentAsync(long fromDocumentId, Long moveDocumentId, ObservableEmitter emitter) throws Exception {
        DBDocumentUtils.updataDocumentFolder(fromDocumentId, moveDocumentId);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Same emit pattern as deleteDocumentsAsync, for a single document id.
     */
    public static void deleteDocumentAsync(long fromDocumentId, ObservableEmitter emitter) throws Exception {
        DBDocumentUtils.delDocumentBeanById(fromDocumentId);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * registerEventBus runs after the base class attaches the view that the handlers call. Each
     * call adds a new set of subscriptions, so attaching twice runs every handler twice.
     */
    @Override
    public void attachView(FileSelectContract.FileSelectView fileSelectView) {
        super.attachView(fileSelectView);
        registerEventBus();
    }

    /**
     * Seven subscriptions, one per event type, each moved to the main thread before it touches the
     * view and tracked through addDisposable like the other chains.
     */
    public final void registerEventBus() {
        addDisposable(EventBus.getDefault().ofType(FolderSwitchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onFolderSwitch(event);
                }));

        addDisposable(EventBus.getDefault().ofType(FolderUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onFolderUpdate(event);
                }));

        addDisposable(EventBus.getDefault().ofType(AddNewFolderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onAddNewFolder(event);
                }));

        addDisposable(EventBus.getDefault().ofType(UpdataDocumentListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onDocumentListUpdate(event);
                }));
        addDisposable(EventBus.getDefault().ofType(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onLogout(event);
                }));
        addDisposable(EventBus.getDefault().ofType(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onLogin(event);
                }));
        addDisposable(EventBus.getDefault().ofType(FileEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onFileEdit(event);
                }));
    }

    private void onFileEdit(FileEditEvent event) throws Exception {
        view.setSelectAll(event.isEdit());
    }

    private void onLogin(LoginEvent event) throws Exception {
        view.onDocumentChanged();
    }

    private void onLogout(LogoutEvent event) throws Exception {
        view.showEmpty();
    }

    private void onDocumentListUpdate(UpdataDocumentListEvent event) throws Exception {
        // The event's refresh flag becomes the view's edit mode, as in the
        // UpdataDocumentListEvent(true) posted by importAlbumFiles.
        view.setEditMode(event.isRefreshFolder());
    }

    private void onAddNewFolder(AddNewFolderEvent event) throws Exception {
        view.onAddFolderRequested();
    }

    private void onFolderUpdate(FolderUpdateEvent event) throws Exception {
        view.onFolderUpdate(event);
    }

    private void onFolderSwitch(FolderSwitchEvent event) throws Exception {
        // Only events with fromType 0 reach the view; events with any other fromType are ignored
        // here.
        if (event.getFromType() == 0) view.onFolderSwitched(event);
    }
}
