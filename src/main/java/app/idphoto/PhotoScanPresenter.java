/*
 * Handles a photo result screen. processImageBytes rotates, compresses and saves captured JPEG
 * bytes. recognizeAndUpload fetches temporary storage credentials, uploads an image to Alibaba OSS
 * and passes the URL to recognizeCode, which asks the server to process the photo and shows the
 * result. Saving depends on storage permission: onSaveClick checks it, and showPermissionDialog
 * either opens the settings dialog or shows a PermissionDialog whose confirm runs
 * requestWritePermission. Those steps share the permissionDialog field and the
 * is_refuse_write_permission preference.
 */
package app.idphoto;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;

import app.ui.base.BasePresenter;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.config.ConfigManager;
import app.contract.PhotoResultViewContract;
import app.setup.OssClientSetup;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;

import com.alibaba.sdk.android.oss.OSSClient;

import io.reactivex.ObservableSource;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class PhotoScanPresenter extends BasePresenter<PhotoResultViewContract.View2> implements PhotoResultViewContract.Presenter {

    // 压缩图片，保存
    public static ObservableSource<FileBean> compressAndSaveImage(int width, byte[] imgbyte) throws Exception {
        Bitmap originalBitmap = ImageUtils.getBitmap(imgbyte, 0);

        // The width argument is used as the rotation angle in degrees, pivoting at (0,0).
        Bitmap newBitmap = ImageUtils.rotate(originalBitmap, width, 0.0F, 0.0F);
        // compressByQuality lowers the JPEG quality until the encoding fits in 2048*1024 =
        // 2,097,152 bytes. Decoding it again makes finalBitmap carry that quality.
        Bitmap finalBitmap = ImageUtils.getBitmap(ImageUtils.compressByQuality(newBitmap, 2048L * 1024L), 0);

        String savePath = FilePathUtils.getCameraImagePath();
        boolean saveFileOk = ImageUtils.save(finalBitmap, savePath, Bitmap.CompressFormat.JPEG, false);
        // Creates the file at savePath whatever the save result; on failure the chain still errors
        // with LocalDisposeException.
        FileUtils.createOrExistsFile(savePath);
        if (!saveFileOk) {
            return io.reactivex.Observable.error(new LocalDisposeException("图片保存失败", -10));
        }

        FileBean fileBean = new FileBean();
        fileBean.setSrcImgPath(savePath);
        // The crop JSON is left empty, so the bean carries only the saved source path.
        fileBean.setCrop4PointsJson("");


        BitmapUtil.recycleBitmap(originalBitmap);
        BitmapUtil.recycleBitmap(finalBitmap);

        return io.reactivex.Observable.just(fileBean);
    }


    /**
     * Runs compressAndSaveImage in flatMap under ioMainTransformer and passes the FileBean to
     * showSavedFile, closing the loading dialog on either outcome.
     */
    public void processImageBytes(byte[] imgbyte, int width) {
        addDisposable(io.reactivex.Observable.just(imgbyte)
                .flatMap(image -> compressAndSaveImage(width, image))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<FileBean>(view) {
                    @Override
                    public void onNext(FileBean fileBean) {
                        view.dismissLoadingDialog();
                        view.showSavedFile(fileBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Builds a fresh OSSClient from the STS endpoint and temporary key, secret and token. It
     * uploads the local file with putObject under file_dir plus a random request id and ".jpg",
     * then emits res_base_url plus that object path. Exceptions from the upload reach the caller's
     * onError through flatMap.
     */
    public static ObservableSource<String> uploadImageToOss(String filename, GetStsAccountBean ossAccountBean) throws Exception {
        OSSClient ossClient = new OSSClient(AppInit.getApplication(),
                ossAccountBean.getEndpoint(),
                OssClientSetup.createCredentialProvider(ossAccountBean.getAccesskey(), ossAccountBean.getAccesskeysecret(), ossAccountBean.getSecuritytoken()),
                OssClientSetup.createOptions());

        // 构造上传请求
        String objectKey = LinkUtils.generateRequestId() + ".jpg";
        String saveFullPath = ossAccountBean.getFile_dir() + objectKey;
        ossClient.putObject(new PutObjectRequest(ossAccountBean.getBucketname(), saveFullPath, filename));

        return io.reactivex.Observable.just(ossAccountBean.getRes_base_url() + saveFullPath);
    }

    /**
     * Fetches STS credentials, unwraps them with baseResponseTransformer and uploads imageFile
     * through uploadImageToOss inside flatMap, then hands the URL to recognizeCode. This chain
     * closes the loading dialog only on failure.
     */
    public void recognizeAndUpload(int codeId, String imageFile) {
        addDisposable(dataManager.getStsAccount("124")
                .compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(codeBean -> uploadImageToOss(imageFile, codeBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                        recognizeCode(codeId, path);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Sends the uploaded URL and codeId to processPhoto and shows the result. onError replaces the
     * parent handling instead of calling super, so a failure appears only as a toast with the
     * exception message.
     */
    public void recognizeCode(int codeId, String path) {
        addDisposable(dataManager.processPhoto(path, codeId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<PhotoResultBean>(view) {
                    @Override
                    public void onNext(PhotoResultBean resultBean) {
                        view.hideProgress();
                        view.showPhotoResult(resultBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideProgress();
                        new StringBuilder().append("onError: ").append(t.getMessage());
                        view.showToast("制作失败：" + t.getMessage());
                    }
                }));
    }

    /**
     * Null until showPermissionDialog first needs it, then reused. requestWritePermission
     * dismisses it once a permission result arrives.
     */
    public PermissionDialog permissionDialog;

    /**
     * The parameter shadows the presenter's view field: this.view is the contract view, and view
     * is the clicked Android View passed back on success.
     */
    public void onSaveClick(final View view) {
        if (PermissionHelper.hasStoragePermission()) {
            this.view.showRegisterWritePermissionsSuccess(view);
        } else {
            showPermissionDialog(view);
        }
    }






    /**
     * Requests WRITE_EXTERNAL_STORAGE, and requestEach emits one Permission per requested name, so
     * onNext runs once. Any result closes the explanation dialog. A denial stores true under
     * is_refuse_write_permission, and a denial without a rationale also shows the go-to-settings
     * dialog.
     */
    public final void requestWritePermission(final View view) {
        addDisposable(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<com.tbruyelle.rxpermissions2.Permission>(this.view) {
                    @Override
                    public void onNext(com.tbruyelle.rxpermissions2.Permission permission) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        if (permission.granted) {

                            PhotoScanPresenter.this.view.showRegisterWritePermissionsSuccess(view);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings

                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                            LinkUtils.showGoSettingDialog(PhotoScanPresenter.this.view.getViewContext(), PhotoScanPresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                })
        );
    }

    public void showPermissionDialog(final View view) {
        // The settings dialog appears only when the stored refusal flag is true and
        // READ_EXTERNAL_STORAGE is not granted. Otherwise the explanation dialog is created once
        // and gets a new listener on every call: confirm runs requestWritePermission and cancel
        // does nothing.
        boolean isRefuseWritePermission = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)&&isRefuseWritePermission){
            LinkUtils.showGoSettingDialog(this.view.getViewContext(),this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        }else{
            if (permissionDialog == null){
                permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
            }
            permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    requestWritePermission(view);
                }

                @Override
                public void onCancel() {
                }
            });
            permissionDialog.show();
        }
    }
}
