/*
 * Runs PDF and image file jobs for a path view on a background thread and hands each resulting
 * path to a view callback. renamePath copies a PDF into the output directory under a title-based
 * name. movePath builds an image-and-text watermarked PDF, first downloading a logo if it is not
 * cached. copyPath writes a tiled-text watermarked PDF. sharePath puts a file into the gallery,
 * through MediaStore on API 30 and later or by a plain copy on older versions. attachView also
 * subscribes to user-info updates and login events, and both of them make the view hide the path.
 */
package app.document;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.ui.base.BasePresenter;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;

import app.ocr.FileConstants;

import app.contract2.PathContract;

import io.reactivex.ObservableEmitter;

import pdf.export.PdfUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;

import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

public class DocumentSavePresenter extends BasePresenter<PathContract.PathView> implements PathContract.PathPresenter {
    /**
     * The logo is cached at FileConstants.qrcodeFilePath, and filePath is used as the download
     * source only when that file is missing. Later calls reuse the cached logo even if filePath
     * changes. Each call writes to a new output path from getOutputPdfPath, and itemPath is the
     * PDF that gets the watermark.
     */
    public static void savePdfDocument(String filePath, String itemPath, String title, ObservableEmitter emitter) throws Exception {
        String dstPath = FilePathUtils.getOutputPdfPath();
        String logoPath = FileConstants.qrcodeFilePath;
        if (!FileUtils.isFileExists(logoPath)) {
            LinkUtils.saveImageFromUrl(filePath, logoPath);
        }
        PdfUtils.addImageAndTextWatermark(itemPath, dstPath, logoPath, title);
        emitter.onNext(dstPath);
        emitter.onComplete();
    }

    /**
     * fileA is the input PDF and fileB is passed unchanged as the third argument to
     * addTiledTextWatermark. The emitted value is the new output path, not either input.
     */
    public static void exportFileToPath(String fileA, String fileB, ObservableEmitter emitter) throws Exception {
        String dstPath = FilePathUtils.getOutputPdfPath();
        PdfUtils.addTiledTextWatermark(fileA, dstPath, fileB);
        emitter.onNext(dstPath);
        emitter.onComplete();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.hidePath();
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        view.hidePath();
    }

    /**
     * desPath is made by plain concatenation, so folderpath must end with a separator: "/x/Scans/"
     * plus "a.jpg" gives "/x/Scans/a.jpg". The same desPath is returned on both branches. On API
     * 30 and later, MediaStore decides where the file is actually stored from RELATIVE_PATH and
     * DISPLAY_NAME.
     */
    private String saveImageToGallery(String folderpath, String fileName, String data, String outPath)
            throws Exception {
        String desPath = folderpath + fileName;
        // API 30 and later take the MediaStore branch. There the file is written through a content
        // Uri instead of a direct path.
        if (Build.VERSION.SDK_INT >= 30) {
            //组装插入图库content数据
            Uri imageUri = MediaStore.Files.getContentUri("external");
            ContentValues values = new ContentValues();
            //存储路径
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    folderpath.replace(Environment.getExternalStorageDirectory() + File.separator, ""));
            //文件名
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            // This needs an attached view, because the ContentResolver comes from the view's
            // context.
            ContentResolver mContentResolver = view.getViewContext().getContentResolver();
            Uri mUri = mContentResolver.insert(imageUri, values);
            //创建图库文件
            // If insert returned null, opening the stream fails and the error reaches the
            // observer's onError.
            OutputStream outputStream = mContentResolver.openOutputStream(mUri);
            BufferedOutputStream bis = new BufferedOutputStream(outputStream);
            // The bytes are read from the data path. The outPath parameter is not used on this
            // branch.
            bis.write(com.blankj.utilcode.util.FileIOUtils.readFile2BytesByStream(data));
            // Closing flushes the buffer into the MediaStore stream. Without it, the last buffered
            // bytes may never be written.
            bis.close();
            new StringBuilder().append("FileUtils.isFileExists(outPath):").append(FileUtils.isFileExists(desPath));
        } else {
            // On older versions the target folder is created first, because the copy needs an
            // existing parent directory.
            FileUtils.createOrExistsDir(folderpath);
            boolean rs = FileUtils.copy(outPath, desPath);
        }
        return desPath;
    }

    /**
     * The target name is built from the title. For example, "Report" gives getOutPathDir() +
     * "Report.pdf". Any file already at that path is deleted first, so the copy replaces it
     * instead of meeting an existing file.
     */
    public static String copyToPdfFile(String title, String afterPath) throws Exception {
        String filePath = FilePathUtils.getOutPathDir() + title + ".pdf";
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath);
        }
        FileUtils.copy(afterPath, filePath);
        return filePath;
    }

    @Override
    public void attachView(PathContract.PathView view) {
        super.attachView(view);
        //监听事件
        subscribeUserEvents();
    }


    public final void subscribeUserEvents() {
        // Both subscriptions lead to hidePath, so a profile update and a login reset the view in
        // the same way.
        addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));
        addDisposable(EventBus.getDefault().toObservable(LoginEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent));
    }

    @Override
    public void renamePath(String path, String title) {
        view.showLoadingDialog();
        // The map step runs copyToPdfFile on the scheduler chosen by ioMainTransformer. The
        // showPathTitle callback receives the new path, not the original one.
        addDisposable(io.reactivex.Observable.just(path).map(filePath -> DocumentSavePresenter.copyToPdfFile(title, filePath))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
                    @Override
                    public void onNext(String filePath) {
                        view.dismissLoadingDialog();
                        view.showPathTitle(filePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void movePath(String itemPath, String filePath, String title) {
        // Unlike the other actions, this one shows no loading dialog, so neither callback has a
        // dialog to dismiss.
        addDisposable(io.reactivex.Observable.<String>create(s -> DocumentSavePresenter.savePdfDocument(filePath, itemPath, title, s))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                    @Override
                    public void onNext(String path) {
                        view.showPathB(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void copyPath(String fileA, String fileB) {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.<String>create(s -> DocumentSavePresenter.exportFileToPath(fileA, fileB, s))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        view.showPathC(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void sharePath(String folderpath, String fileName, String data) {
        view.showLoadingDialog();
        // Both the stream value and the captured data are the same string. So on older versions
        // the copy source (outPath) and on newer ones the byte source (data) are the same file.
        addDisposable(io.reactivex.Observable.just(data)
                .map(path -> saveImageToGallery(folderpath, fileName, data, path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
                    @Override
                    public void onNext(String savedPath) {
                        view.dismissLoadingDialog();
                        view.showPathA(savedPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }
}
