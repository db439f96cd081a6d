/*
 * Saves a list of remote images into a folder, gates that on storage permission, and loads
 * repair-order details. saveImages runs downloadImages, which fetches every bean's URL one after
 * another into a temporary directory. When the last download completes it emits the list with
 * local paths filled in. onImagesDownloaded then runs saveImagesToFolder, which emits one String
 * per saved file followed by Boolean true. The observer shows each String and navigates back on
 * the final marker. onSaveClick starts the permission flow: an explanation dialog leads to
 * requestWritePermission, and a refusal is stored so later clicks open settings instead.
 */
package app.idphoto;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.config.ConfigManager;
import app.contract.RepairOrderContract;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.tbruyelle.rxpermissions2.Permission;
import app.ui.base.BasePresenter;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageSavePresenter extends BasePresenter<RepairOrderContract.View2> implements RepairOrderContract.Presenter
{
    /**
     * Created on the first showStoragePermissionDialog call and reused; requestWritePermission
     * dismisses it when a result arrives.
     */
    public PermissionDialog storageDialog;

    /**
     * Builds one download task per bean, each with a unique file name in the temporary directory.
     * The counter comes from saveImages starting at 0 and counts completed downloads, so the
     * emitter fires only after all of them finish.
     */
    private void downloadImages(final List<IdcBean> paramList, final AtomicInteger paramAtomicInteger, final ObservableEmitter<List<IdcBean>> paramEmitter)
        throws Exception
    {
        String str = FilePathUtils.getIdcTmpDir();
        ArrayList localArrayList = new ArrayList();
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("idcBeanList.size():");
        localStringBuilder.append(paramList.size());
        int i = 0;
        while (i < paramList.size())
        {
            // the tag is the 1-based position of the bean in the list
            localArrayList.add(DownloadManager.getInstance().create(paramList.get(i).getUrl()).setPath( str + LinkUtils.generateRequestId() + ".jpg").setTag(Integer.valueOf(i + 1)));
            i += 1;
        }
       
        DownloadQueue downloadQueue = new DownloadQueue( new DownloadListener()
        {
            @Override
            public void completed(DownloadTask paramDownloadTask)
            {
                // The tag maps the task back to its bean. For example, tag 3 writes the path into
                // paramList.get(2).
                int i = ((Integer)paramDownloadTask.getTag()).intValue();
                paramAtomicInteger.set(1 + paramAtomicInteger.get());
                paramList.get(i - 1).setPath(paramDownloadTask.getPath());
                // With 4 tasks, only the fourth completion makes the counter equal 4. That is when
                // the whole list, now holding local paths, is emitted once and the stream ends.
                if (paramAtomicInteger.get() == localArrayList.size())
                {
                    paramEmitter.onNext(paramList);
                    paramEmitter.onComplete();
                }
            }
    
            @Override
            public void error(DownloadTask paramDownloadTask, Throwable paramThrowable)
            {
                // A single failed download errors the whole stream, so no images are copied, even
                // those already downloaded.
                paramEmitter.onError(new LocalDisposeException("下载失败"));
                paramEmitter.onComplete();
            }
    
            @Override
            public void paused(DownloadTask paramDownloadTask, int paramInt1, int paramInt2)
            {
            }
    
            @Override
            public void progress(DownloadTask paramDownloadTask, int paramInt1, int paramInt2)
            {
            }
    
            @Override
            public void started(DownloadTask paramDownloadTask)
            {
            }
    
            @Override
            public void pending(DownloadTask paramDownloadTask, int paramInt1, int paramInt2)
            {
            }
        });
        // One download at a time keeps the downloads in order and serializes the completion
        // callbacks.
        downloadQueue.disableCallbackProgress(); 
        downloadQueue.downloadSequentially(localArrayList);
        downloadQueue.start();
    }

    public void onImagesDownloaded(final List<IdcBean> paramList, final String paramString)
    {
        // saveImagesToFolder runs inside Observable.create, so any exception it throws, such as an
        // IO failure, reaches onError and shows the save-failed toast.
        addDisposable(Observable.<Object>create(paramAnonymousEmitter -> ImageSavePresenter.this.saveImagesToFolder(paramString, paramList, paramAnonymousEmitter)).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<Object>(view) {

            @Override
            public void onError(Throwable paramThrowable)
            {
                super.onError(paramThrowable);
                ImageSavePresenter.this.view.dismissLoadingDialog();
                ImageSavePresenter.this.view.showToast("保存失败");
            }
    
            @Override
            public void onNext(Object paramObject) {
                // Values are told apart by type: each String is a saved file path to show, and the
                // Boolean sent last means every file is done.
                if ((paramObject instanceof String))
                {
                    ImageSavePresenter.this.view.showMessage((String)paramObject);
                    return;
                }
                ImageSavePresenter.this.view.navigateBack();
            }
        }));
    }

    /**
     * paramString must be a folder path ending in a separator. It is joined directly with the file
     * name, and on API 30 and above its last character is cut off to form the relative path. A
     * bean whose downloaded file does not exist is skipped without emitting anything.
     */
    private void saveImagesToFolder(String paramString, List<IdcBean> paramList, ObservableEmitter<Object> paramEmitter)
        throws Exception
    {
        FileUtils.createOrExistsDir(paramString);
        int i = 0;
        while (i < paramList.size())
        {
            if (FileUtils.isFileExists(paramList.get(i).getPath()))
            {
                String str = FilePathUtils.generateJpgName();
                String outPath = paramString + str;
                // Android 11 and later: write through MediaStore
                if (Build.VERSION.SDK_INT >= 30)
                {
                    Uri localUri = MediaStore.Images.Media.getContentUri("external");
                    ContentValues localContentValues = new ContentValues();
                    StringBuilder localStringBuilder = new StringBuilder();
                    localStringBuilder.append("folderpath:");
                    localStringBuilder.append(paramString);

                    // For example, if the external storage directory is /storage/emulated/0 and
                    // paramString is /storage/emulated/0/Pictures/X/, the relative path becomes
                    // Pictures/X/ and is stored as Pictures/X.
                    String relativePath = paramString.replace(Environment.getExternalStorageDirectory() + File.separator, "");
                    // If stripping the prefix leaves an empty string, substring(0, -1) throws, and
                    // the stream ends in onError.
                    localContentValues.put("relative_path", relativePath.substring(0, relativePath.length() - 1));
                    localContentValues.put("_display_name", str);
                    ContentResolver localContentResolver = AppInit.getApplication().getContentResolver();
                    Uri insertedUri = localContentResolver.insert(localUri, localContentValues);
                    StringBuilder localStringBuilder2 = new StringBuilder();
                    localStringBuilder2.append("insert:");
                    localStringBuilder2.append(insertedUri);
                    // The downloaded file is read fully into memory and written into the new
                    // MediaStore entry. The stream is closed here so the bytes are flushed before
                    // the next file.
                    OutputStream outputStream = localContentResolver.openOutputStream(insertedUri);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                    bufferedOutputStream.write(FileIOUtils.readFile2BytesByStream(paramList.get(i).getPath()));
                    bufferedOutputStream.close();
                    StringBuilder localStringBuilder3 = new StringBuilder();
                    localStringBuilder3.append("FileUtils.isFileExists(outPath):");
                    localStringBuilder3.append(FileUtils.isFileExists(outPath));
                }
                else
                {
                    // Before API 30 the temporary file is copied directly to outPath. outPath is
                    // emitted next whatever copy returns.
                    boolean bool = FileUtils.copy(paramList.get(i).getPath(), outPath);
                    StringBuilder localStringBuilder = new StringBuilder();
                    localStringBuilder.append("saveFile: ");
                    localStringBuilder.append(bool);
                }
                // On API 30 and above this is the file-system path built from the folder and name,
                // not the content URI that was actually written.
                paramEmitter.onNext(outPath);
            }
            i += 1;
        }
        // Sent after the loop so the observer navigates back only once all beans have been
        // handled.
        paramEmitter.onNext(Boolean.valueOf(true));
        paramEmitter.onComplete();
    }

    public void loadRepairOrderDetail(String paramString)
    {
        // The non-cancelable loading dialog is dismissed on both success and error, so the screen
        // is never left blocked.
        this.view.showLoadingDialogOfNoCancelable();
        addDisposable(dataManager.getRepairOrderDetail(paramString).compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<RepairOrderDetailBean>(this.view) {

            @Override
            public void onError(Throwable paramThrowable)
            {
                super.onError(paramThrowable);
                paramThrowable.printStackTrace();
                ImageSavePresenter.this.view.dismissLoadingDialogOfNoCancelable();
            }
    
            @Override
            public void onNext(RepairOrderDetailBean paramRepairOrderDetailBean) {
                ImageSavePresenter.this.view.dismissLoadingDialogOfNoCancelable();
                ImageSavePresenter.this.view.showRepairDetail(paramRepairOrderDetailBean);
            }
            
        }));
    }

    public void saveImages(final List<IdcBean> paramList, final String paramString)
    {
        this.view.showNote("正在保存，请稍后");
        DownloadManager.setup(this.view.getViewContext());
        // A new counter is made per call, so two save requests never share completion counts.
        AtomicInteger downloadedCount = new AtomicInteger(0);
        addDisposable(Observable.<List<IdcBean>>create(paramEmitter -> downloadImages(paramList, downloadedCount, paramEmitter)).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<List<IdcBean>>(this.view) {

            @Override
            public void onError(Throwable paramThrowable)
            {
                super.onError(paramThrowable);
                paramThrowable.printStackTrace();
                ImageSavePresenter.this.view.dismissLoadingDialogOfNoCancelable();
            }
    
            // The downloaded list, with local paths filled in, is chained straight into the copy
            // step with the same target folder.
            @Override
            public void onNext(List<IdcBean> paramList) {
                ImageSavePresenter.this.onImagesDownloaded(paramList, paramString);
            }
            
        }));
    }

    public void onSaveClick(View paramView)
    {
        // With storage permission already granted, it goes straight to success; otherwise the
        // explanation or settings path runs.
        if (PermissionHelper.hasStoragePermission())
        {
            this.view.showRegisterWritePermissionsSuccess(paramView);
            return;
        }
        showStoragePermissionDialog(paramView);
    }

    public final void requestWritePermission(final View paramView)
    {
        // A stream error is reported to the view through showRegisterWritePermissionsErro with the
        // same clicked view as success.
        addDisposable(rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {

            @Override
            public void onError(Throwable paramThrowable)
            {
                super.onError(paramThrowable);
                ImageSavePresenter.this.view.showRegisterWritePermissionsErro(paramView);
            }
    
            @Override
            public void onNext(Permission paramPermission) {
                if (ImageSavePresenter.this.storageDialog != null)
                {
                    ImageSavePresenter.this.storageDialog.dismiss();
                }
                
                if (paramPermission.granted)
                {
                    ImageSavePresenter.this.view.showRegisterWritePermissionsSuccess(paramView);
                    return;
                }
                
                // A denial that can be asked again stores the refusal flag and returns silently.
                // The next showStoragePermissionDialog call will then send the user to settings if
                // read access is still missing.
                if (paramPermission.shouldShowRequestPermissionRationale)
                {
                    ConfigManager.putSpValue("is_refuse_write_permission", Boolean.valueOf(true));
                    return;
                }
                
                // A permanent denial stores the same flag and opens the go-to-settings dialog
                // immediately.
                ConfigManager.putSpValue("is_refuse_write_permission", Boolean.valueOf(true));
                LinkUtils.showGoSettingDialog(ImageSavePresenter.this.view.getViewContext(), ImageSavePresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            }
            
        }));
    }

    public void showStoragePermissionDialog(final View paramView)
    {
        boolean bool = ConfigManager.getSpValue("is_refuse_write_permission", Boolean.valueOf(false)).booleanValue();
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):");
        localStringBuilder.append(rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE"));
        // Settings are offered only when read access is missing and a refusal was recorded
        // earlier; in every other case the explanation dialog is shown.
        if ((!rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE")) && (bool))
        {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        
        if (this.storageDialog == null)
        {
            this.storageDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }
        
        // The listener is reattached on each call so that confirming requests permission for the
        // paramView of this click, not an earlier one.
        this.storageDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener()
        {
            @Override
            public void onConfirm() {
                ImageSavePresenter.this.requestWritePermission(paramView);
            }

            @Override
            public void onCancel()
            {
            }
        });
        
        this.storageDialog.show();
    }
}
