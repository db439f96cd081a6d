/*
 * Produces image files from a document's pages for the file-list view. It can watermark each page
 * in place, or join all pages into one long vertical or horizontal picture saved as JPEG. Each job
 * runs in an Observable.create passed through RxResponseTransformers.ioMainTransformer(). It shows
 * a loading dialog first and closes the matching dialog on success or error. attachView also
 * subscribes to UpdataUserInfoEvent on the EventBus, so a user-info update hides the view's empty
 * state.
 */
package app.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;

import app.common.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.init2.AppInit;

import app.ocr.FileConstants;

import app.contract2.FileListContract;

import app.ui.base.BasePresenter;

import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.RxResponseTransformers;
import app.util4.WatermarkUtil;

import java.io.File;
import java.util.List;

public class ImageSavePresenter extends BasePresenter<FileListContract.FileListView> implements FileListContract.FileListPresenter {

    /**
     * Watermarks every page with the folder text, using the processed image when its path is set
     * and the source image otherwise. Success sends the same list, with updated opImgPath values,
     * to showFiles, while errors only close the dialog.
     */
    public void saveImages(List<FileBean> files, String folder) {
        view.showLoadingDialog();
        addDisposable(Observable.create(e -> {
                    for (FileBean file : files) {
                        Bitmap bitmap = null;
                        if (!TextUtils.isEmpty(file.getOpImgPath())) {
                            bitmap = ImageUtils.getBitmap(file.getOpImgPath());
                        } else {
                            bitmap = ImageUtils.getBitmap(file.getSrcImgPath());
                        }
                        Bitmap bitmap2 = WatermarkUtil.applyWatermark(AppInit.getApplication(), bitmap, folder);
                        String savePath = FilePathUtils.getCameraImagePath();
                        boolean saved = ImageUtils.save(bitmap2, savePath, Bitmap.CompressFormat.JPEG);
                        // Only a successful save replaces the processed image: the old opImgPath
                        // file is deleted and the bean points at the new JPEG, and srcImgPath is
                        // never changed. A failed save leaves the bean as it was.
                        if (saved) {
                            FileUtils.delete(file.getOpImgPath());
                            file.setOpImgPath(savePath);
                        }
                        // Both bitmaps are recycled after each page, so memory does not build up
                        // across a long list.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (bitmap2 != null) {
                            bitmap2.recycle();
                        }
                    }
                    e.onNext(files);
                    e.onComplete();
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(object -> {
                            view.dismissLoadingDialog();
                            view.showFiles((List<FileBean>) object);
                        },
                        throwable -> {
                            view.dismissLoadingDialog();
                        }));
    }

    @Override
    public void attachView(FileListContract.FileListView view) {
        // Each attachView call adds another event subscription through addDisposable.
        super.attachView(view);
        subscribeUserInfoEvent();
    }

    public final void subscribeUserInfoEvent() {
        addDisposable(EventBus.getDefault()
                .toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    view.hideEmpty();
                }));
    }

    public void saveImagesToFile(Context context, String folderId, List<FileBean> files, int type, String prefix, String relFileLong, String relFileHorlong) {
        view.showLoadingDialog();
        addDisposable(Observable.<String>create(e -> {
                    Bitmap bitmap = null;
                    // Type 0 joins pages top to bottom using relFileLong, and any other value
                    // joins them side by side using relFileHorlong; both pass
                    // FileConstants.qrcodeFilePath.
                    if (type == 0) {
                        bitmap = BitmapUtil.spliceFilesVertical(context, files, relFileLong, FileConstants.qrcodeFilePath);
                    } else {
                        bitmap = BitmapUtil.spliceFilesHorizontal(context, files, relFileHorlong, FileConstants.qrcodeFilePath);
                    }
                    String prefixPath = FilePathUtils.getCameraDir();
                    // The name comes from folderId alone, so saving the same folder again writes
                    // to the same path; folderId "12" gives getCameraDir() + "/12.jpg".
                    String folderPath = prefixPath + "/" + folderId + ".jpg";
                    ImagePathResolver.saveBitmapToFile(bitmap, new File(folderPath), Bitmap.CompressFormat.JPEG, false);
                    // The joined bitmap is recycled right after saving, and only the path goes to
                    // showSearchResult.
                    bitmap.recycle();
                    e.onNext(folderPath);
                    e.onComplete();
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(null) {
                    @Override
                    public void onNext(String folderId) {
                        ImageSavePresenter.this.view.dismissLoadingDialog();
                        ImageSavePresenter.this.view.showSearchResult(folderId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ImageSavePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    public void saveImagesWithDialog(Context context, List<FileBean> files, int type, String relFolder, String relFileLong, String relFileHorlong, String prefix) {
        // Uses the custom-message dialog, so both callbacks close it with
        // dismissLoadingCustomDialog rather than dismissLoadingDialog.
        view.showLoadingCustomMsgDialog("正在保存图片，请稍等...");

        addDisposable(Observable.<String>create(e -> {
                    Bitmap bitmap = null;
                    // prefix is joined straight to the generated JPEG name with no separator
                    // added, so if it names a directory it must already end with one.
                    String folderPath = prefix + FilePathUtils.generateJpgName();
                    if (type == 0) {
                        bitmap = BitmapUtil.spliceFilesVertical(context, files, relFileLong, FileConstants.qrcodeFilePath);
                    } else {
                        bitmap = BitmapUtil.spliceFilesHorizontal(context, files, relFileHorlong, FileConstants.qrcodeFilePath);
                    }
                    // The last argument is true here but false in saveImagesToFile, which is the
                    // only difference between the two save calls.
                    ImagePathResolver.saveBitmapToFile(bitmap, new File(folderPath), Bitmap.CompressFormat.JPEG, true);
                    bitmap.recycle();
                    e.onNext(folderPath);
                    e.onComplete();
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(null) {
                    @Override
                    public void onNext(String fileBeanFolder) {
                        ImageSavePresenter.this.view.dismissLoadingCustomDialog();
                        ImageSavePresenter.this.view.showFolder(fileBeanFolder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ImageSavePresenter.this.view.dismissLoadingCustomDialog();
                    }
                }));
    }
}
