/*
 * Presenter for an ID-photo order screen. It loads order details, downloads every photo in an
 * order to a temporary folder, renders previews, and copies photos into a device folder, with
 * storage permission checked first. exportPhotos wraps downloadImages in an Observable. Downloads
 * run one by one, and the last one to complete triggers compressImages and a single emission to
 * showIdcList. savePhoto wraps saveImagesToGallery, which emits each written path as a String and
 * then Boolean.TRUE, and the observer treats the Boolean as the finish signal. Saving starts at
 * onSaveClicked, goes through showPermissionDialog, then requestWritePermission, and the shared
 * dialog field is dismissed by whichever request result arrives.
 */
package app.idphoto;

import app.config.ConfigManager;
import app.contract.IdcListContract;
import cn.zalmevex.ocr.scanner.R;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadQueue;
import app.download.DownloadTask;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IdPhotoPresenter2 extends BasePresenter<IdcListContract.View2> implements IdcListContract.Presenter {


    public PermissionDialog dialog;


    @Override
    public void onFilePicked(String filePath) {
        // The non-cancelable loader is dismissed on both success and error, so it never stays on
        // screen after the request ends.
        view.showLoadingDialogOfNoCancelable();
        addDisposable(dataManager.getIdcOrderDetail(filePath)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdcOrdeDetailBean>(view) {
                    @Override
                    public void onNext(IdcOrdeDetailBean idcBean) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showIdcOrderDetail(idcBean);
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

    @Override
    public void onRefresh() {
        // requestEach emits once for each of the two permissions, and each result runs this branch
        // on its own. If both are granted, showRetry runs twice. If one is granted and the other
        // denied, showRetry and onFinish both run.
        addDisposable(rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {

                        if (null != dialog) dialog.dismiss();
                        if (permission.granted) {
                            view.showRetry();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                           view.onFinish();
                        } else {
                            LinkUtils.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_camera));

                            // Denied permission with ask never again
                            // Need to go to the settings

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onFinish();
                    }
                })
        );
    }





    /**
     * Updates the given list in place and returns that same list. For each bean whose path decodes
     * to a bitmap, a preview is rendered and saved to a new temporary path, which is stored
     * through setX8path. Beans that fail to decode keep their earlier value. This runs on
     * whichever thread calls it, which is the download completion callback when called from
     * downloadImages.
     */
    public List<IdcBean> compressImages(List<IdcBean> idcBeanList, PhotoSizeBean photoSizeBean) {
        for (int i = 0; i < idcBeanList.size(); i++) {
            Bitmap compressBitmap = ImageUtils.getBitmap(idcBeanList.get(i).getPath());
            if (compressBitmap != null) {
                Bitmap bitmap = BitmapUtil.makeIdPhotoPreview(view.getViewContext(), compressBitmap, photoSizeBean);
                String tmpPath = FilePathUtils.getIdcTmpPath();
                // Quality 100 is the top JPEG setting, so the preview loses as little as possible
                // on save.
                BitmapUtil.saveBitmapToPath(bitmap, tmpPath, 100);
                BitmapUtil.recycleBitmap(compressBitmap);
                idcBeanList.get(i).setX8path(tmpPath);
            }
        }

        return idcBeanList;
    }



    /**
     * Creates one download task per bean, each aimed at a freshly named .jpg in the temporary
     * folder. Results reach the caller only through the emitter, and downloadImages returns as
     * soon as the queue has started.
     */
    private void downloadImages(List<IdcBean> idcBeanList, PhotoSizeBean photoSizeBean, ObservableEmitter<List<IdcBean>> emitter) throws Exception {

        String folderpath = FilePathUtils.getIdcTmpDir();

        List<DownloadTask> downloadTaskList = new ArrayList<>();
        new StringBuilder().append("idcBeanList.size():").append(idcBeanList.size());
        for (int i = 0; i < idcBeanList.size(); i++) {

            String downLoadFileName = LinkUtils.generateRequestId() +".jpg" ;//重命名，下载之后的文件名
            String downloadPath = folderpath + downLoadFileName;

            DownloadTask downloadTask = DownloadManager.getInstance().create(idcBeanList.get(i).getUrl()).setPath(downloadPath);
            // Tags are 1-based positions in the list. With three beans, the tags are 1, 2 and 3,
            // and completed maps each tag back to index tag-1.
            downloadTaskList.add(downloadTask.setTag(i+1));
        }


        DownloadListener downLoadListener= new DownloadListener(){


            @Override
            public void started(DownloadTask task) {

            }
            @Override
            public void completed(DownloadTask task) {

                int i = (int) task.getTag();
                // The bean's remote-sourced path is replaced with the local file, so
                // compressImages and later saves read the downloaded copy.
                idcBeanList.get(i - 1).setPath(task.getPath());

                // Only the task with the highest tag emits. For example, with 3 beans the
                // completion of tag 3 calls compressImages on all three and then completes the
                // stream. The check depends on that task finishing last.
                if (i == idcBeanList.size()) {
                    List<IdcBean> finalIdcOrderInfo = compressImages(idcBeanList, photoSizeBean);
                    emitter.onNext(finalIdcOrderInfo);
                    emitter.onComplete();
                }
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                // Any single download error emits the list as it stands, without previews. Beans
                // downloaded before the error carry local paths, and the rest keep their previous
                // ones.
                try {
                    emitter.onNext(idcBeanList);
                    emitter.onComplete();
                    return;
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void paused(DownloadTask task, int progress, int index) {

            }

            @Override
            public void pending(DownloadTask task, int progress, int index) {

            }

            @Override
            public void progress(DownloadTask task, int progress, int index) {

            }
        };

        DownloadQueue rootQueue = new DownloadQueue(downLoadListener);
        // Progress callbacks are switched off, which is why the progress, paused and pending
        // handlers can stay empty.
        rootQueue.disableCallbackProgress();
        // One download at a time keeps completion in tag order, which the last-tag check in
        // completed relies on. Downloading together could emit before earlier files finish.
        rootQueue.downloadSequentially(downloadTaskList);
        rootQueue.start();
    }


    /**
     * Copies each bean's local file into folderpath under a new jpg name and emits that path. When
     * shouldExportX8 is set, it also renders and emits a preview. After all beans, it emits
     * Boolean.TRUE and completes. Any exception thrown here ends the stream through the observer's
     * onError.
     */
    private void saveImagesToGallery(String folderpath, List<IdcBean> idcBeanList, boolean shouldExportX8, PhotoSizeBean photoSizeBean, ObservableEmitter<Object> emitter) throws Exception {

        FileUtils.createOrExistsDir(folderpath);

        for (int i = 0; i < idcBeanList.size(); i++) {

            // A bean whose file is missing is skipped entirely, with neither a path nor a preview
            // emitted for it.
            if (!FileUtils.isFileExists(idcBeanList.get(i).getPath())){
                continue;
            }
            // seavfile(最终图)
            String filename = FilePathUtils.generateJpgName() ;
            String outPath = folderpath + filename;
            // On Android 11 and above, the file goes through a MediaStore insert. On older
            // versions it is a plain file copy to outPath.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

                final Uri external = MediaStore.Images.Media.getContentUri("external");



                ContentValues values = new ContentValues();
                // Produces the relative path MediaStore expects. folderpath must begin with the
                // external storage root plus a separator and must end with a separator, because
                // the last character is cut off. For example, root /storage/emulated/0 and
                // folderpath /storage/emulated/0/DCIM/Idc/ give DCIM/Idc/, which is stored as
                // DCIM/Idc.
                String  targetPath = folderpath.replace(Environment.getExternalStorageDirectory()+File.separator,"");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, targetPath.substring(0,targetPath.length()-1));
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);

                ContentResolver resolver = view.getViewContext().getContentResolver();
                Uri insertUri = resolver.insert(external, values);
                OutputStream out = null;
                out = resolver.openOutputStream(insertUri);

                BufferedOutputStream bos = new BufferedOutputStream(out);
                // The whole source file is read into memory and written in one call, and closing
                // the buffered stream flushes it.
                byte[] buffer = FileIOUtils.readFile2BytesByStream(idcBeanList.get(i).getPath());
                bos.write(buffer);
                bos.close();

                new StringBuilder().append("FileUtils.isFileExists(outPath):").append(FileUtils.isFileExists(outPath));
            }else {

                boolean isSaveToMobile= FileUtils.copy(idcBeanList.get(i).getPath(), outPath);
                new StringBuilder().append("saveFile: ").append(isSaveToMobile) ;
            }

            // The same folderpath-plus-filename string is emitted in both branches. savePhoto
            // shows it as status text.
            emitter.onNext(outPath);


            // preview(缩略图)
            Bitmap compressBitmap = ImageUtils.getBitmap(idcBeanList.get(i).getPath());
            // The preview is saved next to the full image under its own generated name. It is
            // emitted only when the source decodes and previews were requested.
            if (null != compressBitmap && shouldExportX8) {
                String previewpath = folderpath + FilePathUtils.generateJpgName();
                Bitmap bitmap = BitmapUtil.makeIdPhotoPreview(view.getViewContext(), compressBitmap, photoSizeBean);
                String a= BitmapUtil.saveBitmapToPath(bitmap, previewpath, 100);
                BitmapUtil.recycleBitmap(compressBitmap);
                emitter.onNext(previewpath);
            }
        }

        // Any non-String value tells savePhoto's observer to finish, so this TRUE must come after
        // every path.
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    public void exportPhotos(List<IdcBean> idcBeanList, PhotoSizeBean photoSizeBean){
        // Without a view context, nothing is downloaded and the view receives no callback.
        if (view.getViewContext()==null){
            return;
        }
        // DownloadManager is set up here, before downloadImages creates its tasks through the
        // shared instance.
        DownloadManager.setup(view.getViewContext());
        addDisposable(Observable.<List<IdcBean>>create(emitter -> downloadImages(idcBeanList, photoSizeBean, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<IdcBean>>(view) {
                    @Override
                    public void onNext(List<IdcBean> idcBeanList) {

                        // onRetry is called before the list is shown, on both success and error,
                        // so the view always gets one onRetry after an export.
                        view.onRetry();
                        view.showIdcList(idcBeanList);

                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        view.onRetry();
                    }
                }));

    }
    /**
     * The empty state is shown first. A failure does not fetch again. It only calls view.onRetry
     * one second later, posted through the given View.
     */
    public void fetchDetailWithRetry(String orderId, View v) {

        view.showEmptyState();

        addDisposable(
                dataManager.getIdcOrderDetailById(orderId)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<IdcOrdeDetailBean>(view) {

                            private void retry() {
                                view.onRetry();

                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                e.printStackTrace();
                                // The 1000 ms delay is posted through v, so retry runs on the
                                // thread that owns that View.
                                v.postDelayed(this::retry, 1000);
                            }
                            @Override
                            public void onNext(IdcOrdeDetailBean bean) {
                                view.onRetry();
                                view.showIdcOrderDetail(bean);

                            }



                        })
        );


    }

    /**
     * @desc: 保存照片按钮直接点击
     * @param: btnSaveImage 保存照片按钮操作控件
     */
    public void onSaveClicked(View btnSaveImage){
        // When storage access is already held, the save goes ahead directly with no explanation
        // dialog.
        if (PermissionHelper.hasStoragePermission()){
            view.showRegisterWritePermissionsSuccess(btnSaveImage);
        }else{
            showPermissionDialog(btnSaveImage);
        }
    }


    /**
     * @desc: 首次产生权限校验，弹出选择框
     */
    public final void requestWritePermission(View btnSaveImage) {
        // Only WRITE_EXTERNAL_STORAGE is requested, so one result arrives, and it replays the same
        // three outcomes as the camera flow, using the write-refusal flag.
        addDisposable(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {

                        if(null != dialog) dialog.dismiss();
                        if (permission.granted) {
                            // 操作保存照片
                            view.showRegisterWritePermissionsSuccess(btnSaveImage);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ConfigManager.putSpValue("is_refuse_write_permission",true);
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            ConfigManager.putSpValue("is_refuse_write_permission",true);

                            LinkUtils.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed permission request ends the screen through onFinish rather than
                        // only reporting the error.
                        view.onFinish();
                    }
                })
        );
    }


    public void showPermissionDialog(View btnSaveImage) {

        boolean isRefuseWritePermission = (boolean) ConfigManager.getSpValue("is_refuse_write_permission",false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The settings shortcut is taken only when READ_EXTERNAL_STORAGE is not granted and the
        // write-refusal flag stored by requestWritePermission is set.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuseWritePermission){
            LinkUtils.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));

            return;
        }
        if (dialog == null) {
            // The dialog is built once with the storage tip and reused on every click. The
            // onRefresh and requestWritePermission results both dismiss this same instance.
            dialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }

        // The listener is replaced on each call so that confirm carries the latest button into
        // requestWritePermission.
        dialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestWritePermission(btnSaveImage);
            }

            @Override
            public void onCancel() {

            }


        });

        dialog.show();


    }

    /**
     * @desc: 保存照片缓冲操作
     * @param: idcOrderInfo 订单信息
     */
    @Override
    public void savePhoto(List<IdcBean> idcOrderInfo, String path, PhotoSizeBean photoSizeBean, boolean shouldExportX8) {
        // The stream is typed as Object because it carries String paths followed by one Boolean
        // end marker.
        addDisposable(Observable.create(emitter -> saveImagesToGallery(path, idcOrderInfo, shouldExportX8, photoSizeBean, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // UI calls are skipped once the view's context is destroyed, because
                        // results can arrive after the screen is gone.
                        if (view != null && !view.getViewContext().isDestroyed()) {
                            view.onRetry();
                            view.showToast("保存失败");
                        }
                    }
                    @Override
                    public void onNext(Object object) {

                        if (view != null && !view.getViewContext().isDestroyed()) {

                            // A String is a saved file path and only updates the status text. Any
                            // other value is the final marker and closes the screen.
                            if (object instanceof String){
                                view.showStatusText((String) object);
                            }else{
                                view.onRetry();
                                view.navigateBack();
                            }

                        }
                    }
                }));

    }


}
